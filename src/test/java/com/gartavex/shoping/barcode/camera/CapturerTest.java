/*
 * Runs the bill scanner under Robolectric with a shadow camera. A bill screen of either program
 * starts Capturer, and the test hands it a preview surface by hand. It then feeds NV21 frames
 * built from an ITF barcode until the scanner finishes with RESULT_OK. Last it checks that the
 * camera is released and both bill fields are filled. A third test removes every camera and
 * expects an alert whose button closes the scanner.
 */
package com.gartavex.shoping.barcode.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gartavex.shoping.barcode.Capturer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mobilebank.R;
import com.telvavex.android.widget.TextEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

/**
 * The bill scanner: camera frames go through the decode thread, and a bill comes back into the bill
 * screen of each generation that started it (mb through ValueStack, mobilebank through Clipboard).
 */
@RunWith(RobolectricTestRunner.class)
public class CapturerTest {

	/**
	 * The preview surface is announced by calling each registered surfaceCreated directly. The
	 * callbacks are copied to an array first, so a callback that changes the registrations cannot
	 * disturb the loop. Idling the main looper then runs whatever the scanner posted.
	 */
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
		// NV21 is a 640x480 luminance plane followed by chroma at half its size: 307200 + 153600 =
		// 460800 bytes; filling with 128 leaves the chroma neutral.
		byte[] data = new byte[640 * 480 * 3 / 2];
		java.util.Arrays.fill(data, (byte) 128);
		BitMatrix bars = digits == null ? new BitMatrix(640, 480) : new ITFWriter().encode(digits, BarcodeFormat.ITF, 640, 480);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				// Only luminance is rewritten, with bar pixels at 20 and spaces at 235; for null
				// the empty BitMatrix leaves every pixel light, so that frame holds no barcode.
				data[y * 640 + x] = (byte) (bars.get(x, y) ? 20 : 235);
			}
		}
		return data;
	}

	/** Feeds the scanner started by `form` a frame without a barcode, then the bill's frame, and goes back. */
	private static void scanBill(ActivityController<? extends Activity> form) throws Exception {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Camera 0 is registered as back-facing so the scanner has a camera to open.
		ShadowCamera.addCameraInfo(0, info);
		Intent started = shadowOf(form.get()).getNextStartedActivity();
		assertEquals(Capturer.class.getName(), started.getComponent().getClassName());
		// The form is paused as if the scanner covered it, and the scanner is built from the
		// intent the form fired, so that intent's extras reach it.
		form.pause();
		ActivityController<Capturer> controller = Robolectric.buildActivity(Capturer.class, started);
		Capturer capturer = startWithSurface(controller);
		ShadowCamera camera = shadowOf(capturer.getCameraManager().camera);
		// A frame without a barcode first: the scanner must ask for the next one.
		camera.invokePreviewCallback(frame(null));
		// ITF encodes digits in pairs, so the 26 digits are an even count. The tests expect the
		// first 13 as the bill id, and the last 13 without their leading zeros as 160620.
		byte[] bill = frame("7748317800142" + "0000000160620");
		// At most 250 rounds of 20 ms, about five seconds. Each sleep gives the decode thread
		// time, idling delivers its result to the main thread, and the bill frame is offered again
		// for the next preview request.
		for (int i = 0; i < 250 && !capturer.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			camera.invokePreviewCallback(bill);
		}
		assertTrue(capturer.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capturer).getResultCode());
		controller.pause().stop().destroy();
		// Destroying the scanner must have released the camera before the form resumes and reads
		// the bill.
		assertTrue(camera.isReleased());
		form.resume();
	}

	@Test
	public void scannedBillFillsTheMbBillScreen() throws Exception {
		ActivityController<com.ixnolin.mb.account.viewers.BillPaymentView> form = Robolectric.buildActivity(com.ixnolin.mb.account.viewers.BillPaymentView.class).setup();
		form.get().findViewById(ViewIds.scanButton).performClick();
		scanBill(form);
		assertEquals("7748317800142", ((TextEdit) form.get().findViewById(ViewIds.billIdInput)).getText2());
		assertEquals("160620", ((TextEdit) form.get().findViewById(ViewIds.amountInput)).getText2());
	}

	@Test
	public void scannedBillFillsTheMobilebankBillScreen() throws Exception {
		// Only the mobilebank screen is granted the camera permission before its scan button is
		// pressed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ActivityController<com.ixnolin.mobilebank.ac.viewers.BillPaymentView> form = Robolectric.buildActivity(com.ixnolin.mobilebank.ac.viewers.BillPaymentView.class).setup();
		form.get().findViewById(R.id.btnBarcode).performClick();
		scanBill(form);
		assertEquals("7748317800142", ((TextEdit) form.get().findViewById(R.id.txtBillingId)).getValue());
		assertEquals("160620", ((TextEdit) form.get().findViewById(R.id.txtPaymentId)).getValue());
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
