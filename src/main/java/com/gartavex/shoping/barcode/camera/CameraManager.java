package com.gartavex.shoping.barcode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.gartavex.shoping.barcode.camera.open.CameraOpener;
import com.gartavex.shoping.barcode.camera.open.GingerbreadCameraOpenerFactory;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Owns the camera: opens and configures it, runs the preview, and hands single preview frames to
 * the decoder on request.
 */
public final class CameraManager {

    private final CameraConfigurationManager configManager = new CameraConfigurationManager();

    private final PreviewCallbackHandler previewCallback = new PreviewCallbackHandler(configManager);

    Camera camera;

    private AutoFocusManager autoFocusManager;

    private boolean initialized;

    private boolean previewing;

    /**
     * Opens the camera on first call and shows its preview on the given surface. Throws
     * IOException when there is no camera or the surface cannot take the preview.
     */
    public final synchronized void openDriver(final SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = ((CameraOpener) new GingerbreadCameraOpenerFactory().build()).open();
            if (theCamera == null) {
                throw new IOException("No camera to open");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(theCamera);
        }
        configManager.setDesiredCameraParameters(theCamera);
    }

    public final synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public final synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            autoFocusManager = new AutoFocusManager(camera);
        }
    }

    public final synchronized void stopPreview() {
        if (autoFocusManager != null) {
            autoFocusManager.stopAutoFocus();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.setPreviewHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as a message with the given what, the frame bytes
     * in obj and its width and height in arg1 and arg2.
     */
    public final synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            previewCallback.setPreviewHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The preview comes in the default YUV format (NV21), whose first width * height bytes are the
     * luminance plane. The whole frame is searched.
     */
    public final PlanarYUVLuminanceSource buildLuminanceSource(final byte[] data, final int width, final int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
