/*
 * Implements CameraOpener by calling Camera.open(), which opens the first back-facing camera.
 */
package com.gartavex.shoping.barcode.camera.open;

import android.hardware.Camera;

final class DefaultCameraOpener implements CameraOpener {

    @Override
    public final Camera open() {
        return Camera.open();
    }

}
