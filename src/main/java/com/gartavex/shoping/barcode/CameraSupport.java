package com.gartavex.shoping.barcode;

import android.os.Build;

/**
 * What the platform's camera API offers.
 */
public final class CameraSupport {

    /**
     * Whether the camera can also keep itself in focus between autoFocus calls (the
     * continuous-picture focus mode came with API 14).
     */
    public static boolean checkAutoFocus() {
        return Build.VERSION.SDK_INT >= 14;
    }

}
