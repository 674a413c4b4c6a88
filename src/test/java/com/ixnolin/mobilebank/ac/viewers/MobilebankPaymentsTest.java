/*
 * Robolectric tests of the payment screens reached from the drawer's payment page, run against a
 * BankServer. setUp starts the server and signs in, and tearDown shuts the session before stopping
 * it. Screens are built as ActivityControllers through the local next, so the tests can pause and
 * resume a form while its confirm screen is up. answer hands a finished screen's result back to
 * the form that started it, and each flow ends by comparing the server's deposit balance before
 * and after.
 */
package com.ixnolin.mobilebank.ac.viewers;

import static com.ixnolin.mb.MbFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;

import bankserver.Bank;
import bankserver.BankServer;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;

import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.PaymentProfile;
import net.gartavex.objectmodel.PaymentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mobilebank program's payments, from the drawer's payment page: a bill by card (PIN, CVV2 and
 * expiry asked) and by deposit (second password on the confirm screen), a service from a deposit;
 * the stand-in takes the money and the result screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilebankPaymentsTest {
	/**
	 * A new server is started for each test.
	 */
	BankServer server;
	/**
	 * This is the drawer returned by sign-in, which openPayment starts from.
	 */
	NavigationDrawer home;

	@Before
	public void signIn() throws Exception {
		server = MobilebankFlow.startServer();
		// read first on this thread: built by a worker while others close the database, it can stay empty
		net.gartavex.objectmodel.CurrencyRepository.getCurrent();
		// Sign-in happens after the currency read, on the same thread.
		home = MobilebankFlow.signIn("sara", "Sara#5678");
	}

	@After
	public void tearDown() {
		Session.Shut();
		server.stop();
	}

	/**
	 * The wait uses peek so the intent is not consumed. getNextStartedActivity then takes it, the
	 * class name is checked, and the activity is built from that same intent and set up.
	 */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) throws InterruptedException {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(expected, started).setup();
	}

	/** Opens the drawer's payment page and taps its entry for the screen. */
	<T extends Activity> ActivityController<T> openPayment(Class<T> screen) throws InterruptedException {
		((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.navigation_drawer_menu_id_payment, 0);
		// Idling the main looper lets the payment page fill its list of services.
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing earlier starts keeps next from picking up an intent left over from sign-in or
		// the drawer.
		shadowOf(home).clearNextStartedActivities();
		ListView services = home.findViewById(R.id.dynamic_list_menu);
		// Every item whose class is the requested screen is clicked. If none matches, no activity
		// starts and the test waits in next.
		for (int i = 0; i < services.getAdapter().getCount(); i++) {
			if (((com.ixnolin.mobilebank.ui.object.ServiceMenuItem) services.getAdapter().getItem(i)).getClazz() == screen) {
				services.performItemClick(null, i, i);
			}
		}
		return next(home, screen);
	}

	/**
	 * The source is written into the contact field as given, null included, as the deposit test
	 * passes.
	 */
	private ActivityController<BillPaymentView> fill(String billId, String payId, String source) throws Exception {
		ActivityController<BillPaymentView> form = openPayment(BillPaymentView.class);
		((TextEdit) form.get().findViewById(R.id.txtBillingId)).setText(billId);
		((TextEdit) form.get().findViewById(R.id.txtPaymentId)).setText(payId);
		((ContactComponent) form.get().findViewById(R.id.contactComponentSource)).setMainContentText(source);
		return form;
	}

	private static ActivityController<BillPaymentResultView> confirmAndSeeTheResult(ActivityController<BillPaymentView> form, String secondPassword) throws Exception {
		// The form is paused while the confirm screen is up and resumed after it finishes, and the
		// result screen is expected to start on that resume.
		form.pause();
		ActivityController<BillConfirmView> confirm = next(form.get(), BillConfirmView.class);
		if (secondPassword != null) {
			((TextEdit) confirm.get().findViewById(R.id.txtSecurityKeyA)).setText(secondPassword);
		}
		confirm.get().findViewById(R.id.btnAccept).performClick();
		// Accepting must finish the confirm screen before the form is resumed.
		assertTrue(confirm.get().isFinishing());
		form.resume();
		return next(form.get(), BillPaymentResultView.class);
	}

	@Test
	public void billPaidByCardTakesTheMoney() throws Exception {
		// The server keys deposits by the padded number.
		Bank.Deposit deposit = server.bank().deposits.get("0201-810-9988776-02");
		long before = deposit.available();
		ActivityController<BillPaymentView> form = fill("992710010334", "7640271", "9999012000007897");
		form.get().findViewById(R.id.btnPayment).performClick();
		// For a card source, the payment button opens the card security dialog, taken here as the
		// latest dialog.
		Dialog security = ShadowDialog.getLatestDialog();
		((TextEdit) security.findViewById(R.id.txtPin)).setText("5678");
		((TextEdit) security.findViewById(R.id.txtCvv)).setText("789");
		// The expiry is held in the button's tag and not typed, so the test sets the tag directly.
		security.findViewById(R.id.bnExpiresAt).setTag("2709");
		security.findViewById(R.id.DialogPositiveButton).performClick();
		// The card path passes no second password to the confirm screen.
		ActivityController<BillPaymentResultView> result = confirmAndSeeTheResult(form, null);
		// the bank's bill type "3" shows as its label
		assertEquals("گاز", com.ixnolin.mb.MbFlow.plain(((com.telvavex.ui.gadget.LableValue) result.get().findViewById(R.id.aaBillType)).getText2()));
		// The server keys bills by the bill id and payment id joined with "/".
		assertTrue(server.bank().bills.get("992710010334/7640271").paid);
		// The bill's amount, 76000, must be taken from the deposit behind the card.
		assertEquals(before - 76000, deposit.available());
	}

	@Test
	public void billPaidFromADepositAsksTheSecondPassword() throws Exception {
		Bank.Deposit deposit = server.bank().deposits.get("0201-700-5544332-02");
		long before = deposit.available();
		ActivityController<BillPaymentView> form = fill("441826510443", "21240252", null);
		java.util.ArrayList<View> option = new java.util.ArrayList<>();
		// The deposit option in the source chooser is found by its text, and its parent view is
		// clicked as the option's row.
		form.get().findViewById(R.id.cobSourceType).findViewsWithText(option, com.telvavex.ui.font.FontHelper.fixText("سپرده"), View.FIND_VIEWS_WITH_TEXT);
		((View) option.get(0).getParent()).performClick();
		((ContactComponent) form.get().findViewById(R.id.contactComponentSource)).setMainContentText("201-700-5544332-2");
		form.get().findViewById(R.id.btnPayment).performClick();
		// A deposit source needs the second password, which is typed into the first key field of
		// the confirm screen.
		confirmAndSeeTheResult(form, "1357");
		assertTrue(server.bank().bills.get("441826510443/21240252").paid);
		assertEquals(before - 212000, deposit.available());
	}

	@Test
	public void emptyBillIdIsRefusedOnTheForm() throws Exception {
		// An empty bill id must be refused on the form: no activity starts, and a dialog shows
		// instead.
		ActivityController<BillPaymentView> form = fill("", "7640271", "9999012000007897");
		form.get().findViewById(R.id.btnPayment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(form.get()).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps the button of the service tree that opens the service or profile of this name (once the tree shows it). */
	static void tap(android.view.ViewGroup tree, String name) throws InterruptedException {
		// A one-slot array lets the lambda store the found button, since locals used in a lambda
		// must be effectively final.
		View[] button = new View[1];
		// await polls until the tree shows the item. Each pass rescans every child, and the last
		// match wins.
		await(() -> {
			for (int i = 0; i < tree.getChildCount(); i++) {
				Object item = tree.getChildAt(i).getTag();
				// Each child's tag is read as a PaymentService, or else cast to PaymentProfile, so
				// a child with any other tag would throw.
				if (name.equals(item instanceof PaymentService ? ((PaymentService) item).getEnglishName() : ((PaymentProfile) item).getEnglishName())) {
					button[0] = tree.getChildAt(i).findViewById(com.telvavex.ResourceIds.arrowLayout);
				}
			}
			return button[0] != null;
		});
		// Clicking the item's arrow opens its next level. A following tap then waits for that
		// level to appear.
		button[0].performClick();
	}

	/** Pays the service on the form from sara's current deposit, confirms, and returns the receipt. */
	private static ActivityController<ShopingItem> payFromSarasDeposit(ActivityController<PaymentCommandView> form) throws Exception {
		java.util.ArrayList<View> option = new java.util.ArrayList<>();
		form.get().findViewById(R.id.cobSourceType).findViewsWithText(option, com.telvavex.ui.font.FontHelper.fixText("سپرده"), View.FIND_VIEWS_WITH_TEXT);
		((View) option.get(0).getParent()).performClick();
		((ContactComponent) form.get().findViewById(R.id.txtSource)).setMainContentText("201-810-9988776-2");
		form.get().findViewById(R.id.btnPayment).performClick();
		// As with bills, the form is paused while the confirm screen runs and resumed after it,
		// and the receipt screen is expected from the resume.
		form.pause();
		ActivityController<PaymentConfirmView> confirm = next(form.get(), PaymentConfirmView.class);
		confirm.get().findViewById(R.id.btnAccept).performClick();
		form.resume();
		return next(form.get(), ShopingItem.class);
	}

	/** A service of a fixed amount asks for no input: Pay takes its amount. */
	@Test
	public void fixedAmountServiceIsPaidFromADeposit() throws Exception {
		Bank.Deposit deposit = server.bank().deposits.get("0201-810-9988776-02");
		long before = deposit.available();
		ActivityController<PaymentCommandView> form = openPayment(PaymentCommandView.class);
		android.view.ViewGroup tree = form.get().findViewById(R.id.formView);
		// The taps go from category to service. No field is filled, so Pay takes the service's own
		// amount.
		tap(tree, "Charity");
		tap(tree, "School building");
		payFromSarasDeposit(form);
		// The fixed amount of this service, 500000, must be taken from the deposit.
		assertEquals(before - 500000, deposit.available());
	}

	@Test
	public void servicePaidFromADepositShowsItsReceipt() throws Exception {
		Bank.Deposit deposit = server.bank().deposits.get("0201-810-9988776-02");
		long before = deposit.available();
		ActivityController<PaymentCommandView> form = openPayment(PaymentCommandView.class);
		android.view.ViewGroup tree = form.get().findViewById(R.id.formView);
		tap(tree, "Insurance");
		tap(tree, "Car insurance");
		tap(tree, "Third-party cover");
		String[] values = {"PN12345", "180000"};
		// The first two children of the tree are the two input fields, and they get the values in
		// order.
		for (int i = 0; i < 2; i++) {
			TextEdit field = tree.getChildAt(i).findViewById(R.id.txtSample);
			field.setText(values[i]);
			// The focus listener is called with false, as if the field lost focus, so the form
			// takes up the typed value.
			field.getOnFocusChangeListener().onFocusChange(field, false);
		}
		ActivityController<ShopingItem> receipt = payFromSarasDeposit(form);
		// The amount typed into the second field, 180000, is what the deposit loses.
		assertEquals(before - 180000, deposit.available());
		// the service's two outputs and the reference
		assertEquals(3, ((android.view.ViewGroup) receipt.get().findViewById(R.id.page_pageView)).getChildCount());
	}

	/** Hands the finished activity's result to the screen that started it for a result. */
	static void answer(ActivityController<? extends Activity> caller, ActivityController<? extends Activity> called) {
		// receiveResult matches the result to the caller's request by the intent that started the
		// called screen, so the called screen must already have finished with its result set.
		assertTrue(called.get().isFinishing());
		shadowOf(caller.get()).receiveResult(called.getIntent(), shadowOf(called.get()).getResultCode(), shadowOf(called.get()).getResultIntent());
	}

	/** Fills the card checker with sara's card, PIN, CVV2 and expiry, and accepts. */
	static void giveCard(ActivityController<PaymentCardSecurityChecker> card) {
		((ContactComponent) card.get().findViewById(R.id.contactComponentSource)).setMainContentText("9999012000007897");
		((TextEdit) card.get().findViewById(R.id.txtPin)).setText("5678");
		((TextEdit) card.get().findViewById(R.id.txtCvv)).setText("789");
		// The expiry is set as the button's tag, as in the bill dialog.
		card.get().findViewById(R.id.bnExpiresAt).setTag("2709");
		card.get().findViewById(R.id.DialogPositiveButton).performClick();
	}

	@Test
	public void topupChargesThePhoneFromTheCard() throws Exception {
		Bank.Deposit deposit = server.bank().deposits.get("0201-810-9988776-02");
		long before = deposit.available();
		ActivityController<TopupView> form = openPayment(TopupView.class);
		((com.telvavex.android.widget.AutoCompleteTextView) form.get().findViewById(R.id.txtPhoneNumber)).setString("09121234567");
		android.view.ViewGroup charges = form.get().findViewById(R.id.topupChargesList);
		// The topup page lists three charges.
		assertEquals(3, charges.getChildCount());
		// no charge chosen: refused on the form
		form.get().findViewById(R.id.btnOK).performClick();
		// With no charge chosen, OK must start nothing, so peek must find no started activity.
		assertNull(shadowOf(form.get()).peekNextStartedActivity());
		// The second charge is chosen, which the final check expects to cost 20000.
		charges.getChildAt(1).performClick();
		form.get().findViewById(R.id.btnOK).performClick();
		ActivityController<PaymentCardSecurityChecker> card = next(form.get(), PaymentCardSecurityChecker.class);
		giveCard(card);
		// The card screen's result is handed back to the form, which is expected to start the
		// confirm screen.
		answer(form, card);
		ActivityController<TopupConfirmView> confirm = next(form.get(), TopupConfirmView.class);
		confirm.get().findViewById(R.id.btnAccept).performClick();
		answer(form, confirm);
		// The flow ends on the receipt screen, and only after that is the deposit checked.
		next(form.get(), TopupReceiptView.class);
		assertEquals(before - 20000, deposit.available());
	}

	@Test
	public void hotBillOfAPhoneIsPaidByCard() throws Exception {
		Bank.Deposit deposit = server.bank().deposits.get("0201-810-9988776-02");
		long before = deposit.available();
		ActivityController<HotBillingView> form = openPayment(HotBillingView.class);
		((TextEdit) form.get().findViewById(R.id.txtCityCode)).setText("021");
		((TextEdit) form.get().findViewById(R.id.txtPhoneNumber)).setText("88776655");
		// OK with a city code and phone number is expected to start the bill screen.
		form.get().findViewById(R.id.btnOK).performClick();
		ActivityController<HotBillingBillView> bill = next(form.get(), HotBillingBillView.class);
		assertEquals(com.telvavex.ui.font.FontHelper.fixText(form.get().getString(R.string.act_hotbilling_main_view_hotbill_item)),
				((com.telvavex.ui.gadget.LableValue) bill.get().findViewById(R.id.txthotBillType)).getText2());
		bill.get().findViewById(R.id.btnAccept).performClick();
		// The accepted bill is handed back to the form, which then asks for the card.
		answer(form, bill);
		ActivityController<PaymentCardSecurityChecker> card = next(form.get(), PaymentCardSecurityChecker.class);
		giveCard(card);
		answer(form, card);
		next(form.get(), HotBillingReceiptView.class);
		// The hot bill's amount, 125000, must be taken from the card's deposit.
		assertEquals(before - 125000, deposit.available());
	}
}
