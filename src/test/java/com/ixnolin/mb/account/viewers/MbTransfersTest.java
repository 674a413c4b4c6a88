package com.ixnolin.mb.account.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.bank.request.SessionError;
import app.bank.request.SessionListener;
import app.bank.request.SessionManager;
import app.payment.CardRepository;
import app.payment.DepositRepository;
import app.registry.database.DatabaseManager;

import bankserver.BankServer;

import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.Square;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mb transfer jobs, run from the home screen's menu against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class MbTransfersTest {
	private BankServer server;

	@Before
	public void startServer() throws Exception {
		server = BankServer.start();
	}

	@After
	public void stopServer() {
		SessionManager.logout();
		server.stop();
	}

	private static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out; shown: " + shown(), condition.getAsBoolean());
	}

	/** The text of the latest message dialog, if one is up. */
	private static String shown() {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.view.View message = dialog == null ? null : dialog.findViewById(com.telvavex.ResourceIds.dialog_message);
		return message == null ? null : ((com.telvavex.android.widget.TextView) message).getText().toString();
	}

	private Square signIn(String user, String password) throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		DatabaseManager.init(context, context.getDatabasePath("gartavex.db").getParent() + "/", false);
		AtomicReference<String> outcome = new AtomicReference<>();
		Hashtable<String, String> info = new Hashtable<>();
		info.put("Version", "1");
		SessionManager.login(server.url(), user, password, new SessionListener() {
			public void onLoggedIn() { outcome.set("in"); }
			public void onError(SessionError error) { outcome.set("error"); }
			public void onSessionExpired() { outcome.set("expired"); }
		}, info);
		await(() -> outcome.get() != null);
		assertEquals("in", outcome.get());
		DepositRepository.getInstance().reload();
		CardRepository.getInstance().reload();
		await(() -> DepositRepository.getInstance().getLoadCount() > 0 && CardRepository.getInstance().getLoadCount() > 0);
		return Robolectric.buildActivity(Square.class).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
		AtomicReference<Intent> started = new AtomicReference<>();
		await(() -> {
			started.set(shadowOf(from).peekNextStartedActivity());
			return started.get() != null;
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** A page of a paged screen by its class (Persian lays the pages out in reverse). */
	private static <T> T page(com.ixnolin.mb.ui.PanoActivity screen, Class<T> type) {
		for (Object page : screen.pages) {
			if (type.isInstance(page)) {
				return type.cast(page);
			}
		}
		throw new AssertionError(type.getName());
	}

	private long balance(String deposit) {
		return server.bank().deposits.get(deposit).balance;
	}

	@Test
	public void depositToDepositMovesTheAmount() throws Exception {
		Square square = signIn("ali", "ali1234");
		long from = balance("0201-810-3452871-01");
		long to = balance("0201-810-9988776-02");
		square.findViewById(ViewIds.bA).performClick();
		TransferOn menu = next(square, TransferOn.class);
		menu.findViewById(ViewIds.depositTransferButton).performClick();
		TransferOnDpos kinds = next(menu, TransferOnDpos.class);
		kinds.findViewById(ViewIds.dposFirstButton).performClick();
		TransferDposNFT nft = next(kinds, TransferDposNFT.class);
		NftTransferView page = page(nft, NftTransferView.class);
		page.accountField.setTextValue("0201-810-3452871-01");
		page.ibanField.setTextValue("0201-810-9988776-02");
		page.amountField.setTextValue("1500");
		page.findViewById(ViewIds.submit).performClick();
		TransferConfirm confirm = next(nft, TransferConfirm.class);
		confirm.findViewById(ViewIds.confirmTransferButton).performClick();
		assertTrue(confirm.isFinishing());
		nft.onResume();
		await(() -> balance("0201-810-9988776-02") == to + 1500);
		assertEquals(from - 1500, balance("0201-810-3452871-01"));
	}

	private long cardBalance(String pan) {
		return server.bank().cards.get(pan).deposit.balance;
	}

	@Test
	public void cardToCardMovesTheAmount() throws Exception {
		Square square = signIn("ali", "ali1234");
		long from = cardBalance("9999011000001231");
		long to = cardBalance("9999012000007897");
		square.findViewById(ViewIds.bA).performClick();
		TransferOn menu = next(square, TransferOn.class);
		menu.findViewById(ViewIds.cardTransferButton).performClick();
		TransferOnCard card = next(menu, TransferOnCard.class);
		card.numberField.setTextValue("9999011000001231");
		card.ibanField.setTextValue("9999012000007897");
		card.amountField.setTextValue("700");
		card.findViewById(ViewIds.submitButton).performClick();
		android.app.Dialog credentials = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((com.telvavex.android.widget.TextEdit) credentials.findViewById(ViewIds.passwordInput)).setTextValue("1234");
		((com.telvavex.android.widget.TextEdit) credentials.findViewById(ViewIds.pinInput)).setTextValue("123");
		credentials.findViewById(ViewIds.dateButton).setTag("2912");
		credentials.findViewById(ViewIds.okButton).performClick();
		TransferConfirm confirm = next(card, TransferConfirm.class);
		((com.telvavex.android.widget.TextEdit) confirm.findViewById(ViewIds.extraField4Edit)).setTextValue("2468");
		confirm.findViewById(ViewIds.confirmTransferButton).performClick();
		card.onResume();
		await(() -> cardBalance("9999012000007897") == to + 700);
		assertEquals(from - 700, cardBalance("9999011000001231"));
	}

	@Test
	public void cardTransferWithoutAmountIsNotSent() throws Exception {
		Square square = signIn("ali", "ali1234");
		square.findViewById(ViewIds.bA).performClick();
		TransferOn menu = next(square, TransferOn.class);
		menu.findViewById(ViewIds.cardTransferButton).performClick();
		TransferOnCard card = next(menu, TransferOnCard.class);
		card.numberField.setTextValue("9999011000001231");
		card.ibanField.setTextValue("9999012000007897");
		card.findViewById(ViewIds.submitButton).performClick();
		idle();
		assertEquals(card.getString(com.ixnolin.mobilebank.R.string.mbc_required), shown());
	}
}
