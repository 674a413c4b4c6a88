/*
 * Fills each DecodeFormats set on its first call and leaves an existing set untouched on later
 * calls. Every method is static synchronized on the class, so concurrent first calls build each
 * set only once.
 */
package com.gartavex.shoping.barcode;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;

/**
 * Fills the DecodeFormats sets on first use.
 */
final class DecodeOptions {

  /**
   * Until this runs, primaryFormats stays null.
   */
  static synchronized void primary() {
    if (DecodeFormats.primaryFormats == null) {
      DecodeFormats.primaryFormats = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
          BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
          BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    }
  }

  static synchronized void secondary() {
    if (DecodeFormats.secondaryFormats == null) {
      DecodeFormats.secondaryFormats = EnumSet.of(BarcodeFormat.QR_CODE);
    }
  }

  static synchronized void tertiary() {
    if (DecodeFormats.tertiaryFormats == null) {
      DecodeFormats.tertiaryFormats = EnumSet.of(BarcodeFormat.DATA_MATRIX);
    }
  }

}
