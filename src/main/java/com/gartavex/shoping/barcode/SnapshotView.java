/*
 * Keeps the last decoded result and draws its text over the preview: handleResult stores it and
 * invalidates the view, and onDraw then shades the view and centres the text. Nothing is drawn
 * before the first result.
 */
package com.gartavex.shoping.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.Result;

/**
 * Lies over the camera preview and shows the text of the last barcode read.
 */
public final class SnapshotView extends View {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Result lastResult;

  public SnapshotView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.WHITE);
    paint.setTextAlign(Paint.Align.CENTER);
    // 18 times scaledDensity gives 18 sp in pixels, so the text follows the user's font scale; a
    // scaledDensity of 2.0 gives 36 px.
    paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
  }

  final void handleResult(final Result result) {
    lastResult = result;
    invalidate();
  }

  @Override
  protected final void onDraw(final Canvas canvas) {
    if (lastResult != null) {
      canvas.drawColor(0x80000000);
      // The y argument is the text baseline, so the text sits just above the vertical centre;
      // Align.CENTER centres it on x.
      canvas.drawText(lastResult.getText(), getWidth() / 2f, getHeight() / 2f, paint);
    }
  }

}
