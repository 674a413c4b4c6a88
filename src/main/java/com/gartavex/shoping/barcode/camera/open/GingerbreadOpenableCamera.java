package com.gartavex.shoping.barcode.camera.open;

import android.hardware.Camera;

/**
 * Opens the first back-facing camera, or the first camera of any kind when none faces back.
 * Returns null when the device has no camera. Built by name from GingerbreadCameraOpenerFactory.
 */
public final class GingerbreadOpenableCamera implements CameraOpener {

    @Override
    public final Camera open() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return null;
        }
        int index = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        while (index < count) {
            Camera.getCameraInfo(index, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
            index++;
        }
        return Camera.open(index < count ? index : 0);
    }

}
