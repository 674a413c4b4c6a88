/*
 * Robolectric tests drive the cards page of the home screen after a sign-in and check card jobs
 * through the UI and the server's card records. @Before starts the server, signs in and waits
 * until the PAN appears in the list; @After logs out and stops the server. cardList and row find
 * the card on the card page, and menu long-presses its row and picks an entry by key. credentials
 * fills and confirms the PIN, CVV2 and expiry dialog that several jobs open. Assertions read
 * server.bank().cards or the CardRepository singleton, using await where the work is asynchronous.
 */
package com.ixnolin.mb.cards;

import static com.ixnolin.mb.MbFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.bank.request.SessionManager;
import app.payment.CardRepository;

import com.ixnolin.ebank.mobilebanking.api.dto.CardDto;
import com.ixnolin.mb.MbFlow;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.PanoActivity;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ResourceIds;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.android.gadget.Updown;
import com.telvavex.ui.gadget.choice.DialogItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bankserver.Bank;
import bankserver.BankServer;

/**
 * The mb card jobs, from the cards page of the home screen against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
	/**
	 * The card every test works on; bankCard looks it up in the server's card map by this number.
	 */
	private static final String PAN = "9999011000001231";
	private BankServer server;
	private Square square;

	@Before
	public void signIn() throws Exception {
		server = MbFlow.startServer();
		square = MbFlow.signIn("ali", "ali1234");
		// Cards load after sign-in, so setup waits until this PAN is listed.
		await(() -> row(PAN) >= 0);
	}

	@After
	public void stop() {
		SessionManager.logout();
		server.stop();
	}

	private ListView cardList() {
		for (Object page : square.pages) {
			if (page instanceof CardListView) {
				// Makes the card page the pager's current item as a side effect of finding it.
				square.getPager().setCurrentItem(square.pages.indexOf(page));
				return ((ListViewOverlay) ((View) page).findViewById(ViewIds.da)).getList();
			}
		}
		throw new AssertionError("no cards page");
	}

	private int row(String pan) {
		ListView list = cardList();
		for (int i = 0; i < list.getCount(); i++) {
			// Compares each item's toString with the number; -1 means absent, which
			// removeDropsTheCard checks for.
			if (list.getItemAtPosition(i).toString().equals(pan)) {
				return i;
			}
		}
		return -1;
	}

	/** Long-presses the card's row and picks the menu entry with the key. */
	private void menu(String key) {
		ListView list = cardList();
		int at = row(PAN);
		// Calls the listener directly with a null view, so the handler must work from the position
		// alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, at, at);
		LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(ResourceIds.choiceItemContainer);
		for (int i = 0; i < items.getChildCount(); i++) {
			// Entries are matched by their DialogItem tag's key, not by position or label.
			if (items.getChildAt(i).getTag() instanceof DialogItem && ((DialogItem) items.getChildAt(i).getTag()).getKey().equals(key)) {
				items.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no menu entry " + key);
	}

	/** Fills the open credential dialog with the card's PIN, CVV2 and expiry (picked), and confirms. */
	private void credentials(String pin, String cvv2, int year, int month) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextEdit) dialog.findViewById(ViewIds.passwordInput)).setText(pin);
		((TextEdit) dialog.findViewById(ViewIds.pinInput)).setText(cvv2);
		dialog.findViewById(ViewIds.dateButton).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		Updown years = (Updown) picker.findViewById(ResourceIds.yearUpdown);
		// the picker runs in the language's calendar: the card's yy is the same digits in either
		years.setValue(years.getMax() > 2000 ? 2000 + year : 1400 + year);
		((Updown) picker.findViewById(ResourceIds.monthUpdown)).setValue(month);
		picker.findViewById(ResourceIds.okButton).performClick();
		// The picker's OK comes before the dialog's OK, so the expiry is set when the dialog is
		// confirmed.
		dialog.findViewById(ViewIds.okButton).performClick();
	}

	private Bank.Card bankCard() {
		return server.bank().cards.get(PAN);
	}

	/** Clicks the card's row: with no credentials yet, the credential dialog comes first. */
	private com.ixnolin.mb.account.viewers.CardInfo openCard() throws Exception {
		ListView list = cardList();
		int at = row(PAN);
		list.getOnItemClickListener().onItemClick(list, null, at, at);
		// PIN 1234 is the one the server card holds, as other tests assert.
		credentials("1234", "123", 29, 12);
		return MbFlow.next(square, com.ixnolin.mb.account.viewers.CardInfo.class);
	}

	private static View page(PanoActivity activity, String className) {
		for (Object page : activity.pages) {
			// Pages are matched by simple class name, so a renamed page class must be renamed here
			// too.
			if (page.getClass().getSimpleName().equals(className)) {
				activity.getPager().setCurrentItem(activity.pages.indexOf(page));
				return (View) page;
			}
		}
		throw new AssertionError("no page " + className);
	}

	@Test
	public void openCardShowsBalanceAndStatement() throws Exception {
		com.ixnolin.mb.account.viewers.CardInfo info = openCard();
		View balance = page(info, "CardBalanceView");
		balance.findViewById(ViewIds.refresh).performClick();
		LableValue withdrawable = (LableValue) balance.findViewById(ViewIds.withdrawable);
		String available = String.valueOf(bankCard().deposit.available());
		// Only digits are compared, as a prefix, so separators and decimals in the shown text
		// don't matter. For example, "1,500,000.00" becomes 150000000, which starts with
		// "1500000".
		await(() -> withdrawable.getText2().replaceAll("[^0-9]", "").startsWith(available));
		View statement = page(info, "CardStatementView");
		statement.findViewById(ViewIds.refresh).performClick();
		ListView rows = ((ListViewOverlay) statement.findViewById(ViewIds.listOverlay)).getList();
		// The statement must list as many rows as the server deposit has entries.
		await(() -> rows.getAdapter() != null && rows.getCount() == bankCard().deposit.entries.size());
		rows.getOnItemClickListener().onItemClick(rows, null, 0, 0);
		MbFlow.next(info, com.ixnolin.mb.account.viewers.StatementInfo.class);
	}

	@Test
	public void cardStatementWithinADateRange() throws Exception {
		// Set before openCard, so the range dialog opens in English.
		com.ixnolin.mb.AppSettings.setLanguage(com.telvavex.Language.English); // Gregorian days
		View statement = page(openCard(), "CardStatementView");
		statement.findViewById(ViewIds.filter).performClick();
		Dialog range = ShadowDialog.getLatestDialog();
		com.ixnolin.mb.account.viewers.MbDepositsTest.pickRange(range, 2024, 4, 21, 30);
		range.findViewById(ViewIds.okButton).performClick();
		ListView rows = ((ListViewOverlay) statement.findViewById(ViewIds.listOverlay)).getList();
		// The filter button is enabled again and an adapter is set only after the filtered load.
		await(() -> statement.findViewById(ViewIds.filter).isEnabled() && rows.getAdapter() != null);
		assertEquals(1, rows.getCount());
		// Exactly one statement line, a change of -2300000, must fall in the picked range.
		assertEquals(-2300000, ((app.payment.Statement) rows.getItemAtPosition(0)).getChangeAmount().intValue());
	}

	@Test
	public void addCardKeepsItInTheList() throws Exception {
		// Called first to make the card page current before its add button is found.
		cardList();
		page(square, "CardListView").findViewById(ViewIds.cC).performClick();
		Activity add = MbFlow.next(square, com.ixnolin.mb.account.viewers.CardAdd.class);
		((TextEdit) add.findViewById(ViewIds.cardNumberInput)).setText("6037991234567890");
		((TextEdit) add.findViewById(ViewIds.cardNameInput)).setText("Sara's card");
		add.findViewById(ViewIds.ownCard).performClick();
		add.findViewById(ViewIds.addButton).performClick();
		// Finishing at once means the card was accepted.
		assertTrue(add.isFinishing());
		// back on the home screen
		new android.app.Instrumentation().callActivityOnResume(square);
		assertEquals("Sara's card", CardRepository.getInstance().findCard("6037991234567890").getNameValue());
		// ownCard was clicked, so the stored origin must be AddedByUserHisOwned.
		assertEquals(app.payment.ProfileOrigin.AddedByUserHisOwned, CardRepository.getInstance().findCard("6037991234567890").getStatus());
		assertTrue(row("6037991234567890") >= 0);
	}

	@Test
	public void addCardWithEmptyNumberIsRefused() throws Exception {
		cardList();
		page(square, "CardListView").findViewById(ViewIds.cC).performClick();
		Activity add = MbFlow.next(square, com.ixnolin.mb.account.viewers.CardAdd.class);
		int cards = CardRepository.getInstance().size();
		add.findViewById(ViewIds.addButton).performClick();
		// An empty number keeps the screen open and adds nothing to the repository.
		assertTrue(!add.isFinishing());
		assertEquals(cards, CardRepository.getInstance().size());
	}

	@Test
	public void refreshedCardsStayStoredAsNotRemoved() throws Exception {
		// a new run of the program, so that its sign-in stores the cards in this test's database
		MbFlow.forget(app.payment.DepositRepository.class, CardRepository.class);
		SessionManager.logout();
		square = MbFlow.signIn("ali", "ali1234");
		await(() -> row(PAN) >= 0);
		// The count before the refresh click, so the wait needs a later load and not just the
		// sign-in's.
		int loads = CardRepository.getInstance().getLoadCount();
		page(square, "CardListView").findViewById(ViewIds.cJ).performClick();
		await(() -> CardRepository.getInstance().getLoadCount() > loads && row(PAN) >= 0);
		// the cards as the next run reads them from the database
		java.lang.reflect.Constructor<CardRepository> nextRun = CardRepository.class.getDeclaredConstructor();
		nextRun.setAccessible(true);
		assertFalse(nextRun.newInstance().findCard(PAN).isRemoved());
	}

	@Test
	public void removeDropsTheCard() throws Exception {
		menu("Remove");
		// Confirms the removal, after which the row must be gone.
		ShadowDialog.getLatestDialog().findViewById(ResourceIds.dialog_ok_button).performClick();
		assertEquals(-1, row(PAN));
	}

	@Test
	public void renameKeepsTheName() throws Exception {
		menu("NameSet");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextEdit) dialog.findViewById(ViewIds.eH)).setText("Salary card");
		dialog.findViewById(ViewIds.h).performClick();
		// The typed name must be stored in the repository.
		assertEquals("Salary card", CardRepository.getInstance().findCard(PAN).getNameValue());
	}

	@Test
	public void changePinMakesTheNewPinTheOneNeeded() throws Exception {
		menu("ChangePin");
		credentials("1234", "123", 29, 12);
		Activity pin = MbFlow.next(square, com.ixnolin.mb.account.viewers.CardPin.class);
		((TextEdit) pin.findViewById(ViewIds.pinInput)).setText("8765");
		((TextEdit) pin.findViewById(ViewIds.pinConfirmInput)).setText("8766");
		pin.findViewById(ViewIds.pinSubmitButton).performClick(); // a differing repeat is not sent
		MbFlow.idle();
		// The mismatch message shows, and the server PIN stays 1234.
		assertTrue(MbFlow.shownDialog().contains(pin.getString(com.ixnolin.mobilebank.R.string.pinNotEqual)));
		assertEquals("1234", bankCard().pin);
		((TextEdit) pin.findViewById(ViewIds.pinConfirmInput)).setText("8765");
		pin.findViewById(ViewIds.pinSubmitButton).performClick();
		// With a matching repeat, the server's PIN becomes the new one.
		await(() -> bankCard().pin.equals("8765"));
	}

	@Test
	public void changePinWithWrongPinShowsTheError() throws Exception {
		menu("ChangePin");
		// The wrong PIN 9999 is only found at submit: the card|card_data error must show and the
		// PIN must stay.
		credentials("9999", "123", 29, 12);
		Activity pin = MbFlow.next(square, com.ixnolin.mb.account.viewers.CardPin.class);
		((TextEdit) pin.findViewById(ViewIds.pinInput)).setText("8765");
		((TextEdit) pin.findViewById(ViewIds.pinConfirmInput)).setText("8765");
		pin.findViewById(ViewIds.pinSubmitButton).performClick();
		await(() -> MbFlow.shownDialog().contains(MbFlow.errorText(pin, "card|card_data")));
		assertEquals("1234", bankCard().pin);
	}

	@Test
	public void credentialsWithoutExpiryShowTheError() throws Exception {
		menu("Block");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextEdit) dialog.findViewById(ViewIds.passwordInput)).setText("1234");
		((TextEdit) dialog.findViewById(ViewIds.pinInput)).setText("123");
		// With no expiry picked, OK must show expiry_required and leave the card status OK.
		dialog.findViewById(ViewIds.okButton).performClick();
		assertTrue(MbFlow.shownDialog().contains(square.getString(com.ixnolin.mobilebank.R.string.expiry_required)));
		assertEquals(CardDto.OK, bankCard().status);
	}

	@Test
	public void transferStartsFromTheCard() throws Exception {
		menu("TransferOn");
		MbFlow.next(square, com.ixnolin.mb.account.viewers.TransferOnCard.class);
	}

	@Test
	public void blockHotsTheCard() throws Exception {
		menu("Block");
		credentials("1234", "123", 29, 12);
		// Blocking with valid credentials must set the server card's status to HOT.
		await(() -> bankCard().status == CardDto.HOT);
	}
}
