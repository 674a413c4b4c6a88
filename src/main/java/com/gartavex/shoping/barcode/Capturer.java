package com.gartavex.shoping.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.registry.ValueStack;

import com.gartavex.shoping.barcode.camera.CameraManager;
import com.google.zxing.Result;
import com.ixnolin.mobilebank.R;

import net.gartavex.Clipboard;
import net.gartavex.objectmodel.billing.Barcode;

import java.io.IOException;

/**
 * The bill scanner. It reads preview frames until one holds a bill barcode, then hands the bill
 * (billing id and payment id) back under "KeyNameData" both on ValueStack, where the bill screen of
 * the mb generation looks, and on the Clipboard, where the mobilebank one looks, and finishes with
 * RESULT_OK. Leaving it without a bill leaves both untouched.
 */
public final class Capturer extends Activity implements SurfaceHolder.Callback, Handler.Callback {

  private CameraManager cameraManager;
  private Handler handler;
  private DecodeThread decodeThread;
  private InactivityTimer inactivityTimer;
  private SnapshotForwarder snapshotForwarder;
  private boolean hasSurface;

  public final CameraManager getCameraManager() {
    return cameraManager;
  }

  /**
   * Null while no decode thread runs.
   */
  public final Handler getHandler() {
    return handler;
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.capturer);
    inactivityTimer = new InactivityTimer(this);
    snapshotForwarder = new SnapshotForwarder((SnapshotView) findViewById(R.id.snapshot_view));
  }

  @Override
  protected final void onResume() {
    super.onResume();
    cameraManager = new CameraManager();
    final SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
    if (hasSurface) {
      initCamera(holder);
    } else {
      holder.addCallback(this);
    }
    inactivityTimer.start();
  }

  @Override
  protected final void onPause() {
    if (decodeThread != null) {
      cameraManager.stopPreview();
      Message.obtain(decodeThread.getHandler(), ResourceIdTableB.quit).sendToTarget();
      try {
        decodeThread.join(500L);
      } catch (final InterruptedException e) {
        // continue
      }
      decodeThread = null;
      handler.removeMessages(ResourceIdTableB.decodeSucceeded);
      handler.removeMessages(ResourceIdTableB.decodeFailed);
      handler = null;
    }
    inactivityTimer.stop();
    cameraManager.closeDriver();
    if (!hasSurface) {
      ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
    }
    super.onPause();
  }

  @Override
  protected final void onDestroy() {
    inactivityTimer.cancel();
    super.onDestroy();
  }

  @Override
  public final void surfaceCreated(final SurfaceHolder holder) {
    if (!hasSurface) {
      hasSurface = true;
      initCamera(holder);
    }
  }

  @Override
  public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
  }

  @Override
  public final void surfaceDestroyed(final SurfaceHolder holder) {
    hasSurface = false;
  }

  private void initCamera(final SurfaceHolder holder) {
    try {
      cameraManager.openDriver(holder);
    } catch (final IOException | RuntimeException e) {
      // No camera, or one that is busy or broken: say so and close on any answer.
      final FinishListener finish = new FinishListener(this);
      new AlertDialog.Builder(this).setMessage(R.string.capturer_camera_problem)
          .setPositiveButton(android.R.string.ok, finish).setOnCancelListener(finish).show();
      return;
    }
    handler = new Handler(this);
    decodeThread = new DecodeThread(this, null, null, null);
    decodeThread.start();
    cameraManager.startPreview();
    cameraManager.requestPreviewFrame(decodeThread.getHandler(), ResourceIdTableB.decode);
  }

  @Override
  public final boolean handleMessage(final Message message) {
    if (message.what == ResourceIdTableB.decodeSucceeded) {
      inactivityTimer.restartTask();
      final Result result = (Result) message.obj;
      snapshotForwarder.onResult(result);
      final Barcode bill = readBill(result.getText());
      if (bill != null) {
        ValueStack.push("KeyNameData", bill);
        Clipboard.add("KeyNameData", bill);
        setResult(RESULT_OK);
        finish();
        return true;
      }
    }
    // No barcode, or one that is not a bill: read the next frame.
    if (decodeThread != null) {
      cameraManager.requestPreviewFrame(decodeThread.getHandler(), ResourceIdTableB.decode);
    }
    return true;
  }

  /**
   * A bill barcode holds 26 digits: the billing id and then the payment id, each padded to 13
   * digits with leading zeros, which the ids do not keep. Anything else is no bill (null).
   */
  static Barcode readBill(final String text) {
    if (text == null || !text.matches("[0-9]{26}")) {
      return null;
    }
    return new Barcode(Long.toString(Long.parseLong(text.substring(0, 13))), Long.toString(Long.parseLong(text.substring(13))));
  }

}
