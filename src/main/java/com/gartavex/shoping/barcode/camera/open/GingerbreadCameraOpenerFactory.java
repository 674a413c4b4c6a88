/*
 * Builds a VersionedFactory for CameraOpener with a DefaultCameraOpener instance, and registers
 * one class name under the number 9.
 */
package com.gartavex.shoping.barcode.camera.open;

import com.gartavex.shoping.barcode.common.VersionedFactory;

public final class GingerbreadCameraOpenerFactory extends VersionedFactory {

    public GingerbreadCameraOpenerFactory() {
        super(CameraOpener.class, new DefaultCameraOpener());
        register(9, "com.gartavex.shoping.barcode.camera.open.GingerbreadOpenableCamera");
    }

}
