/*
 * Keeps a Camera refocusing in a loop. The constructor turns the loop on only when the current
 * focus mode is auto or macro, then starts the first cycle. Each onAutoFocus callback hands an
 * AutoFocusTask to the executor, which waits and then restarts focusing, and stopAutoFocus ends
 * the loop. The focusing flag and pendingTask are shared with that task under this object's
 * monitor.
 */
package com.gartavex.shoping.barcode.camera;

import android.hardware.Camera;

import com.gartavex.shoping.barcode.CameraSupport;
import com.gartavex.shoping.barcode.common.executor.AsyncTaskExecutor;
import com.gartavex.shoping.barcode.common.executor.HoneycombExecutorFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The purpose of this component is to trigger Camera.autoFocus() every now and
 * then, as long as the current focus mode supports it.
 */
final class AutoFocusManager implements Camera.AutoFocusCallback {
    private static final Logger log = LoggerFactory.getLogger(AutoFocusManager.class);

    private static final Collection FOCUS_MODES = new ArrayList(2);

    static {
        FOCUS_MODES.add("auto");
        FOCUS_MODES.add("macro");
    }

    private final AsyncTaskExecutor executor;

    private final boolean autoFocusEnabled;

    private final Camera camera;

    boolean focusing;

    private AutoFocusTask pendingTask;

    AutoFocusManager(Camera camera) {
        this.camera = camera;
        this.executor = (AsyncTaskExecutor) new HoneycombExecutorFactory().build();

        String currentFocusMode = camera.getParameters().getFocusMode();
        CameraSupport.checkAutoFocus();
        // Fixed at construction. With any other mode, start and stop skip the camera calls, but
        // stop still cancels the pending task and clears the flag.
        autoFocusEnabled = FOCUS_MODES.contains(currentFocusMode);
        String focusMessage = "Current focus mode '" + currentFocusMode + "'; use auto focus? " + autoFocusEnabled;

        startAutoFocus();
    }

    final synchronized void startAutoFocus() {
        if (autoFocusEnabled) {
            focusing = true;
            try {
                camera.autoFocus(this);
            } catch (RuntimeException e) {
                // Camera.autoFocus() can throw RuntimeException on occasion
            }
        }
    }

    final synchronized void stopAutoFocus() {
        if (autoFocusEnabled) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                // Camera.cancelAutoFocus() can throw RuntimeException on occasion
            }
        }
        // Cancelling with interruption wakes a task sleeping in its wait. Because focusing is
        // cleared before this lock is released, that task then skips its restart.
        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }
        focusing = false;
    }

    @Override
    public final synchronized void onAutoFocus(boolean success, Camera camera) {
        // The success flag is not consulted, so the next cycle is scheduled whether or not focus
        // locked; only the newest task is kept for cancellation.
        if (focusing) {
            pendingTask = new AutoFocusTask(this);
            executor.execute(pendingTask);
        }
    }
}
