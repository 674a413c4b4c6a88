package com.gartavex.shoping.barcode;

import java.util.Collection;

/**
 * The barcode formats the scanner looks for when the caller names none. Each set is filled by its
 * DecodeOptions call, which must come before the set is read.
 */
final class DecodeFormats {

  /** One-dimensional codes: product codes and the industrial ones (bills carry Interleaved 2 of 5). */
  static Collection primaryFormats;

  /** QR codes. */
  static Collection secondaryFormats;

  /** Data Matrix codes. */
  static Collection tertiaryFormats;

}
