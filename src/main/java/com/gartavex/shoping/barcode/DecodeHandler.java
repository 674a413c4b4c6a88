/*
 * Decodes camera preview frames on a worker looper and reports each outcome to the capturer's
 * handler. A decode message carries the frame bytes in obj, the width in arg1 and the height in
 * arg2. The camera manager turns these into a luminance source, which is binarized and given to
 * one reused MultiFormatReader. A hit is sent back as decodeSucceeded with the result and a
 * thumbnail bitmap, and a miss as decodeFailed. A quit message stops all later handling and ends
 * the looper.
 */
package com.gartavex.shoping.barcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;

import java.util.Map;

/**
 * 解码的Handler
 */
final class DecodeHandler extends Handler {

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(DecodeHandler.class);

    private final Capturer capturer;
    private final com.google.zxing.MultiFormatReader multiFormatReader;
    /**
     * Once quit sets this false, decode messages still queued are dropped at the top of
     * handleMessage instead of being decoded.
     */
    private boolean running = true;

    DecodeHandler(final Capturer capturer, final Map hints) {
        multiFormatReader = new com.google.zxing.MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.capturer = capturer;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (!running) {
            return;
        }
        if (message.what == ResourceIdTableB.decode) {
            byte[] data = (byte[]) message.obj;
            int width = message.arg1;
            int height = message.arg2;
            long start = System.currentTimeMillis();
            // buildLuminanceSource may return null; then no decode is tried, rawResult stays null
            // and decodeFailed is reported.
            com.google.zxing.PlanarYUVLuminanceSource source = capturer.getCameraManager().buildLuminanceSource(data, width, height);
            com.google.zxing.Result rawResult = null;
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
                try {
                    // Only ReaderException is caught, and it means no barcode in this frame. Any other
                    // exception leaves handleMessage.
                    rawResult = multiFormatReader.decodeWithState(bitmap);
                } catch (com.google.zxing.ReaderException re) {
                    // no barcode in this frame
                } finally {
                    // Reset sits in finally so the reader's state is cleared after a hit and after
                    // a miss, and the next frame starts fresh.
                    multiFormatReader.reset();
                }
            }
            // When the capturer has no handler, the result of this frame is dropped and nothing is
            // sent.
            Handler handler = capturer.getHandler();
            /** 解码并传播结果*/
            if (rawResult != null) {
                long end = System.currentTimeMillis();
                String timing = "Found barcode in " + (end - start) + " ms";
                if (handler != null) {
                    Message m = Message.obtain(handler, ResourceIdTableB.decodeSucceeded, rawResult);
                    Bundle bundle = new Bundle();
                    // source is non-null here, because rawResult can only be set inside the source
                    // != null branch.
                    int[] pixels = source.renderThumbnail();
                    int pixelWidth = source.getThumbnailWidth();
                    int pixelHeight = source.getThumbnailHeight();
                    Bitmap bitmaps = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888);
                    // The pixel array is row-major, so the stride equals pixelWidth and the whole
                    // thumbnail is copied from offset 0.
                    bitmaps.setPixels(pixels, 0, pixelWidth, 0, 0, pixelWidth, pixelHeight);
                    bundle.putParcelable("barcode_bitmap", bitmaps);
                    m.setData(bundle);
                    m.sendToTarget();
                }
            } else {
                if (handler != null) {
                    Message m = Message.obtain(handler, ResourceIdTableB.decodeFailed);
                    m.sendToTarget();
                }
            }
        } else if (message.what == ResourceIdTableB.quit) {
            running = false;
            // This handler is built on the decode thread after Looper.prepare, so myLooper is that
            // thread's looper and quitting it ends its loop.
            Looper.myLooper().quit();
        }
    }
}
