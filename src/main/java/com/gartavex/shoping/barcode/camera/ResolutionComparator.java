/*
 * Orders Camera.Size objects by pixel area, largest first; for example 1920x1080 (2073600) against
 * 1280x720 (921600) returns -1, and 640x480 against 480x640 returns 0 since their areas match.
 */
package com.gartavex.shoping.barcode.camera;

import android.hardware.Camera;

import java.util.Comparator;

final class ResolutionComparator implements Comparator {
    final CameraConfigurationManager configManager;

    ResolutionComparator(final CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        // Raw Comparator: an element that is not a Camera.Size throws ClassCastException here.
        final Camera.Size firstSize = (Camera.Size) o1;
        final Camera.Size secondSize = (Camera.Size) o2;
        final int firstArea = firstSize.height * firstSize.width;
        final int secondArea = secondSize.height * secondSize.width;
        // Larger areas sort first
        return secondArea < firstArea ? -1 : secondArea > firstArea ? 1 : 0;
    }
}
