/*
 * Hands one preview frame at a time to a Handler. setPreviewHandler arms it, and the next
 * onPreviewFrame sends a message carrying the resolution width as arg1, the height as arg2 and the
 * frame bytes as obj, then disarms it. Frames that arrive while it is unarmed, or before the
 * configuration manager reports a resolution, are dropped.
 */
package com.gartavex.shoping.barcode.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class PreviewCallbackHandler implements Camera.PreviewCallback {
    private static final Logger log = LoggerFactory.getLogger(PreviewCallbackHandler.class);

    private final CameraConfigurationManager configManager;

    private Handler previewHandler;

    private int previewMessage;

    PreviewCallbackHandler(final CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    final void setPreviewHandler(final Handler previewHandler, final int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public final void onPreviewFrame(final byte[] data, final Camera camera) {
        final Point cameraResolution = configManager.getCameraResolution();
        // Read once into a local, so the null test and the send use the same Handler even if
        // setPreviewHandler runs concurrently.
        final Handler thePreviewHandler = previewHandler;
        if (cameraResolution != null && thePreviewHandler != null) {
            final Message message = thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
            previewHandler = null;
        }
    }
}
