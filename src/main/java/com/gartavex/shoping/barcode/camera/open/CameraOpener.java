/*
 * Declares a single method, open(), that returns an android.hardware.Camera.
 */
package com.gartavex.shoping.barcode.camera.open;

import android.hardware.Camera;

public interface CameraOpener {

    Camera open();

}
