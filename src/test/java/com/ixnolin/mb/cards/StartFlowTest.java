package com.ixnolin.mb.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mb program's start: Splash, SignIn and Square, run from their own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	@Test
	public void firstStartGoesFromSplashToSignIn() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void signInWithEmptyUsernameIsRejected() {
		SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
		assertFalse(signIn.validate());
	}

	@Test
	public void signInLoadsAndOpensHome() throws Exception {
		bankserver.BankServer server = com.ixnolin.mb.MbFlow.startServer();
		try {
			Square square = com.ixnolin.mb.MbFlow.signIn("ali", "ali1234");
			assertEquals(6, square.getPager().getAdapter().getCount());
			assertEquals(2, app.payment.DepositRepository.getInstance().size());
		} finally {
			app.bank.request.SessionManager.logout();
			server.stop();
		}
	}

	@Test
	public void squareShowsItsSixPages() {
		Square square = Robolectric.buildActivity(Square.class).setup().get();
		assertEquals(6, square.getPager().getAdapter().getCount());
	}
}
