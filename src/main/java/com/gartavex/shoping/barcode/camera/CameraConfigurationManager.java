package com.gartavex.shoping.barcode.camera;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chooses the preview size and focus mode, and remembers the chosen preview size for the frames.
 */
final class CameraConfigurationManager {

    /**
     * Decoding time grows with the frame's area, so larger previews are not used.
     */
    private static final int MAX_PREVIEW_PIXELS = 1280 * 720;

    private Point cameraResolution;

    /**
     * Takes the largest supported preview size within MAX_PREVIEW_PIXELS, or the camera's current
     * size when none is listed or none fits.
     */
    final void initFromCameraParameters(final Camera camera) {
        final Camera.Parameters parameters = camera.getParameters();
        Camera.Size chosen = parameters.getPreviewSize();
        final List supported = parameters.getSupportedPreviewSizes();
        if (supported != null) {
            final List sizes = new ArrayList(supported);
            Collections.sort(sizes, new ResolutionComparator(this));
            for (final Object size : sizes) {
                final Camera.Size candidate = (Camera.Size) size;
                if (candidate.width * candidate.height <= MAX_PREVIEW_PIXELS) {
                    chosen = candidate;
                    break;
                }
            }
        }
        cameraResolution = new Point(chosen.width, chosen.height);
    }

    final void setDesiredCameraParameters(final Camera camera) {
        final Camera.Parameters parameters = camera.getParameters();
        final List focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
    }

    /**
     * Null until initFromCameraParameters has run.
     */
    final Point getCameraResolution() {
        return cameraResolution;
    }
}
