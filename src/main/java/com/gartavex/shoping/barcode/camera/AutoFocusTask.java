/*
 * Waits two seconds off the caller's thread. Then, holding the manager's lock, it restarts
 * focusing only if stopAutoFocus has not cleared the flag meanwhile; an interrupted sleep falls
 * through to that same check.
 */
package com.gartavex.shoping.barcode.camera;

import android.os.AsyncTask;

final class AutoFocusTask extends AsyncTask {
    final AutoFocusManager manager;

    AutoFocusTask(AutoFocusManager manager) {
        this.manager = manager;
    }

    @Override
    protected final Object doInBackground(Object... voids) {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            // continue
        }

        synchronized (manager) {
            if (manager.focusing) {
                manager.startAutoFocus();
            }
        }

        return null;
    }
}
