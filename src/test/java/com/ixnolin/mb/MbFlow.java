package com.ixnolin.mb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.registry.KeyValueRegistry;

import com.ixnolin.mb.cards.SignIn;
import com.ixnolin.mb.cards.Splash;
import com.ixnolin.mb.cards.Square;
import com.telvavex.android.widget.TextEdit;

import org.robolectric.Robolectric;

import bankserver.BankServer;
import java.util.function.BooleanSupplier;

/**
 * Test harness: drives the mb program from its start against the stand-in bank server.
 */
public final class MbFlow {
	private MbFlow() {
	}

	/** Starts the stand-in server and points the program's own "serverurl" setting at it. */
	public static BankServer startServer() throws Exception {
		BankServer server = BankServer.start();
		KeyValueRegistry.getInstance().put("serverurl", server.url());
		return server;
	}

	/** Runs the main looper and lets worker threads post back. */
	public static void idle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the program until the condition holds (about 30 s at most), else fails with what is shown. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out; shown: " + shownDialog(), condition.getAsBoolean());
	}

	/** Drops process-wide singletons (their static "instance"), as a new process starts without them. */
	public static void forget(Class<?>... singletons) throws ReflectiveOperationException {
		for (Class<?> singleton : singletons) {
			java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Waits until {@code from} has started an activity, checks its class and sets it up. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
		Intent intent = null;
		for (int i = 0; i < 1500 && intent == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(from).getNextStartedActivity();
			if (intent == null)
				Thread.sleep(20);
		}
		assertNotNull(expected.getSimpleName() + " was not started; shown: " + shownDialog() + state(from), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The screen's own fields, to tell where it stopped. */
	private static String state(Activity screen) {
		StringBuilder all = new StringBuilder();
		for (java.lang.reflect.Field field : screen.getClass().getDeclaredFields()) {
			try {
				field.setAccessible(true);
				Object value = field.get(screen);
				all.append(' ').append(field.getName()).append('=');
				for (java.lang.reflect.Field inner : value == null || !value.getClass().getName().contains("$") ? new java.lang.reflect.Field[0] : value.getClass().getDeclaredFields()) {
					inner.setAccessible(true);
					all.append(inner.getName()).append(':').append(inner.get(value)).append(',');
				}
				all.append(value);
			} catch (ReflectiveOperationException | RuntimeException e) {
				all.append('?');
			}
		}
		return all.toString();
	}

	/** The texts of the latest dialog, to tell why a step stopped. */
	public static String shownDialog() {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return dialog == null || dialog.getWindow() == null ? "no dialog" : plain(texts(dialog.getWindow().getDecorView()));
	}

	/** The text that the error rules give a "scope|code" of the bank, in the screen's language. */
	public static String errorText(android.content.Context screen, String key) {
		for (String rule : screen.getResources().getStringArray(com.ixnolin.mobilebank.R.array.error_rules))
			if (rule.startsWith(key + "="))
				return rule.substring(key.length() + 1);
		throw new AssertionError(key);
	}

	/** A shown text as its letters: the screens draw Persian in joined (presentation) forms. */
	public static String plain(CharSequence shown) {
		return java.text.Normalizer.normalize(shown, java.text.Normalizer.Form.NFKC);
	}

	private static String texts(android.view.View view) {
		if (view instanceof android.widget.TextView)
			return ((android.widget.TextView) view).getText() + " ";
		StringBuilder all = new StringBuilder();
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
		return all.toString();
	}

	/** Splash, SignIn with the typed credentials, Waiting: returns the home screen. */
	public static Square signIn(String user, String password) throws InterruptedException {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		SignIn signIn = next(splash, SignIn.class);
		((TextEdit) signIn.findViewById(ViewIds.fq)).setTextValue(user);
		((TextEdit) signIn.findViewById(ViewIds.eR)).setTextValue(password);
		signIn.findViewById(ViewIds.aP).performClick();
		return next(next(signIn, com.ixnolin.mb.cards.Waiting.class), Square.class);
	}
}
