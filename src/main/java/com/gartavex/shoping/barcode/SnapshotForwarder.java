/*
 * Passes each Result given to onResult straight to the held SnapshotView's handleResult, with no
 * filtering or change of thread.
 */
package com.gartavex.shoping.barcode;

import com.google.zxing.Result;

final class SnapshotForwarder implements ResultCallback {
    private final SnapshotView snapshotView;

    SnapshotForwarder(SnapshotView snapshotView) {
        this.snapshotView = snapshotView;
    }

    @Override
    public final void onResult(Result result) {
        snapshotView.handleResult(result);
    }
}
