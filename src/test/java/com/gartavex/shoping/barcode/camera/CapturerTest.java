package com.gartavex.shoping.barcode.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.registry.ValueStack;

import com.gartavex.shoping.barcode.Capturer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;
import com.ixnolin.mobilebank.R;

import net.gartavex.Clipboard;
import net.gartavex.objectmodel.billing.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

/**
 * The bill scanner: camera frames go through the decode thread, and a bill comes back to the bill
 * screens of both generations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CapturerTest {

	private static Capturer startWithSurface(ActivityController<Capturer> controller) {
		Capturer capturer = controller.setup().get();
		SurfaceView preview = (SurfaceView) capturer.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(preview.getHolder());
		}
		shadowOf(Looper.getMainLooper()).idle();
		return capturer;
	}

	/** An NV21 preview frame whose luminance plane shows the bars (or nothing for null). */
	private static byte[] frame(String digits) throws Exception {
		byte[] data = new byte[640 * 480 * 3 / 2];
		java.util.Arrays.fill(data, (byte) 128);
		BitMatrix bars = digits == null ? new BitMatrix(640, 480) : new ITFWriter().encode(digits, BarcodeFormat.ITF, 640, 480);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				data[y * 640 + x] = (byte) (bars.get(x, y) ? 20 : 235);
			}
		}
		return data;
	}

	@Test
	public void billFrameComesBackWithBillingAndPaymentId() throws Exception {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		ActivityController<Capturer> controller = Robolectric.buildActivity(Capturer.class);
		Capturer capturer = startWithSurface(controller);
		ShadowCamera camera = shadowOf(capturer.getCameraManager().camera);

		// A frame without a barcode first: the scanner must ask for the next one.
		camera.invokePreviewCallback(frame(null));
		byte[] bill = frame("7748317800142" + "0000000160620");
		for (int i = 0; i < 250 && !capturer.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			camera.invokePreviewCallback(bill);
		}
		assertTrue(capturer.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capturer).getResultCode());
		Barcode mb = (Barcode) ValueStack.peek().getValue();
		Barcode mobilebank = (Barcode) Clipboard.lastClipData().getValue();
		assertEquals("7748317800142", mb.getBillingId());
		assertEquals("160620", mb.getPaymentId());
		assertEquals(mb, mobilebank);
		controller.pause().stop().destroy();
		assertTrue(camera.isReleased());
	}

	@Test
	public void withoutCameraTheScannerSaysSoAndCloses() {
		ShadowCamera.clearCameraInfo();
		Capturer capturer = startWithSurface(Robolectric.buildActivity(Capturer.class));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(capturer.isFinishing());
	}
}
