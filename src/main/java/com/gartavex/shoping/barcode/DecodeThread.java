/*
 * Runs a dedicated looper thread for decoding and builds the ZXing hint map its DecodeHandler
 * uses. The constructor fills the hints with the allowed formats, an optional character set and
 * the result point callback. run prepares the looper, creates the handler, releases the latch and
 * then loops. getHandler blocks on that latch, so a caller never sees the handler before run has
 * created it.
 */
package com.gartavex.shoping.barcode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程
 */
final class DecodeThread extends Thread {

  private final Capturer capturer;
  private final Map hints;
  private Handler handler;
  private final CountDownLatch handlerLatch;

  DecodeThread(final Capturer capturer, Collection decodeFormats, final String characterSet, final com.google.zxing.ResultPointCallback resultPointCallback) {
    this.capturer = capturer;
    handlerLatch = new CountDownLatch(1);
    hints = new EnumMap(DecodeHintType.class);
    // A null or empty collection falls back to the union of the primary, secondary and tertiary
    // format sets.
    if (decodeFormats == null || decodeFormats.isEmpty()) {
      decodeFormats = EnumSet.noneOf(com.google.zxing.BarcodeFormat.class);
      DecodeOptions.primary();
      decodeFormats.addAll(DecodeFormats.primaryFormats);
      DecodeOptions.secondary();
      decodeFormats.addAll(DecodeFormats.secondaryFormats);
      DecodeOptions.tertiary();
      decodeFormats.addAll(DecodeFormats.tertiaryFormats);
    }
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
  }

  final Handler getHandler() {
    try {
      // If the wait is interrupted, the handler is returned anyway and may still be null.
      handlerLatch.await();
    } catch (final InterruptedException ie){}
    return handler;
  }

  @Override
  public final void run() {
    Looper.prepare();
    handler = new DecodeHandler(capturer, hints);
    // countDown must come after the handler is assigned and before Looper.loop, which blocks for
    // the thread's life.
    handlerLatch.countDown();
    Looper.loop();
  }

}
