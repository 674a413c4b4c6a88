/*
 * Runs card jobs from the drawer's cards page against a BankServer started for each test: block,
 * rename, add and remove, PIN change, balance and statement, and the start of a card transfer. The
 * @Before method starts the server, signs in, opens the cards page and waits until the seeded
 * card's row is listed, so every test starts from that list. menu long-presses that card's row and
 * picks an entry by its MenuItem name, and security fills the card security dialog that most jobs
 * open next. Results are checked on the server's Bank.Card record or in CardRepository. The two
 * failure tests stop the server before confirming, then leave the screen and check that nothing
 * changed.
 */
package com.ixnolin.mobilebank.fragments;

import static com.ixnolin.mb.MbFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnolin.ebank.mobilebanking.api.dto.CardDto;
import com.ixnolin.mb.MbFlow;
import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.viewers.CardAdd;
import com.ixnolin.mobilebank.ac.viewers.CardInfo;
import com.ixnolin.mobilebank.ac.viewers.CardPin;
import com.ixnolin.mobilebank.ac.viewers.StatementInfo;
import com.ixnolin.mobilebank.ac.viewers.TransferOnCard;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.gadget.Updown;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.menu.MenuItem;

import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.CardRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bankserver.Bank;
import bankserver.BankServer;

/**
 * The mobilebank card jobs, from the drawer's cards fragment against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsFragmentJobsTest {
    /**
     * The card that every menu-based test works on; its row must be listed before any test begins.
     */
    private static final String PAN = "9999012000007897";
    private BankServer server;
    private NavigationDrawer home;

    @Before
    public void signIn() throws Exception {
        server = MobilebankFlow.startServer();
        home = MobilebankFlow.signIn("sara", "Sara#5678");
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(CardsFragment.ID, 0);
        // Waits both for the fragment swap and for the card list to fill, because the list fills
        // only after a server response.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof CardsFragment && row(PAN) >= 0);
    }

    @After
    public void stop() {
        Session.Shut();
        server.stop();
    }

    private ListView cardList() {
        return ((ListViewOverlay) home.findViewById(R.id.loListViewOverlay)).getListView();
    }

    /**
     * Returns the position of the card with that number, or -1 when it is not listed; tests use
     * the -1 to assert that a card is gone.
     */
    private int row(String pan) {
        ListView list = cardList();
        for (int i = 0; i < list.getCount(); i++) {
            if (((net.gartavex.objectmodel.Card) list.getItemAtPosition(i)).getNumber().equals(pan)) {
                return i;
            }
        }
        return -1;
    }

    /** Long-presses the card's row and picks the menu entry of the name. */
    private void menu(String name) {
        ListView list = cardList();
        int at = row(PAN);
        // Calls the long-click listener directly, with a null view, at the found position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, at, at);
        LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.menu_menuview_listView);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Entries are matched through the MenuItem stored in each child's tag, so their order
            // does not matter; children with any other tag are skipped.
            if (items.getChildAt(i).getTag() instanceof MenuItem && ((MenuItem) items.getChildAt(i).getTag()).getName().equals(name)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // An absent entry fails the test with the entry's name.
        throw new AssertionError("no menu entry " + name);
    }

    private Bank.Card bankCard() {
        return server.bank().cards.get(PAN);
    }

    /** Fills the open card security checker (PIN, CVV2, expiry picked when given) and confirms. */
    private void security(String pin, String cvv2, int year, int month) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextEdit) dialog.findViewById(R.id.txtPin)).setText(pin);
        ((TextEdit) dialog.findViewById(R.id.txtCvv)).setText(cvv2);
        // A year of 0 skips the expiry picker and leaves the expiry empty, which the validation
        // test relies on.
        if (year > 0) {
            dialog.findViewById(R.id.bnExpiresAt).performClick();
            Dialog chooser = ShadowDialog.getLatestDialog();
            // A maximum above 2000 marks a Gregorian year range, so a yy of 27 becomes 2027;
            // otherwise it becomes 1427.
            Updown years = (Updown) chooser.findViewById(R.id.dateChooser_updownY);
            // the chooser runs in the language's calendar: the card's yy is the same digits in either
            years.setValue(years.getMaxValue() > 2000 ? 2000 + year : 1400 + year);
            ((Updown) chooser.findViewById(R.id.dateChooser_updownM)).setValue(month);
            chooser.findViewById(R.id.dateChooser_positiveButton).performClick();
        }
        // The dialog's own positive button is pressed after the chooser has closed, so the expiry
        // is set before validation runs.
        dialog.findViewById(R.id.DialogPositiveButton).performClick();
    }

    @Test
    public void blockHotsTheCard() throws Exception {
        menu("Block");
        security("5678", "789", 27, 9);
        // Waits for the server to mark the card HOT, and then for the card's row to leave the
        // list.
        await(() -> bankCard().status == CardDto.HOT);
        await(() -> row(PAN) == -1);
    }

    /** Shows the drawer's page of that id at once. */
    private void page(int id) {
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(id, 0);
        // Executing the pending transactions makes the page switch happen at once, so the next
        // step sees the new fragment.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void blockFailingAfterTheCardsPageIsLeft() throws Exception {
        // the cards page opened from another page than home is dropped once left
        page(DepositsFragment.ID);
        // Opening the cards page from the deposits page, rather than from home, is the path under
        // test.
        page(CardsFragment.ID);
        await(() -> row(PAN) >= 0);
        menu("Block");
        // the bank cannot be reached, and the deposits page is opened before that is known
        server.stop();
        security("5678", "789", 27, 9);
        page(DepositsFragment.ID);
        // Fifty idle rounds give the failed request time to return. The card must still be OK on
        // the server and still present in the local repository.
        for (int i = 0; i < 50; i++)
            MobilebankFlow.idle();
        assertEquals(CardDto.OK, bankCard().status);
        assertTrue(CardRepository.getCurrent().get(PAN) != null);
    }

    @Test
    public void securityCheckerWithoutExpiryShowsItsError() throws Exception {
        menu("Block");
        security("5678", "789", 0, 0);
        // A missing expiry is caught locally: the error dialog is shown and the server status
        // stays OK.
        assertTrue(MbFlow.shownDialog().contains(home.getString(R.string.expires_at_empty)));
        assertEquals(CardDto.OK, bankCard().status);
    }

    @Test
    public void openCardShowsBalanceAndStatement() throws Exception {
        ListView list = cardList();
        // the issuer's card (its first six digits are usrConfig_issuer_card_prefix) shows the issuer icon
        android.widget.ImageView icon = (android.widget.ImageView) list.getAdapter().getView(row(PAN), null, list).findViewById(R.id.imgIcon);
        // getCreatedFromResId reports which drawable resource the icon was built from.
        assertEquals(R.drawable.icon_card, shadowOf(icon.getDrawable()).getCreatedFromResId());
        list.getOnItemClickListener().onItemClick(list, null, row(PAN), 0);
        CardInfo info = MobilebankFlow.next(home, CardInfo.class);
        shadowOf(info).clickMenuItem(R.id.action_refresh);
        security("5678", "789", 27, 9);
        // The expected figure is available() on the card's deposit. The label is stripped to
        // digits before comparing, so "1,234,000" followed by any text becomes "1234000".
        String available = String.valueOf(bankCard().deposit.available());
        LableValue withdrawable = (LableValue) info.findViewById(R.id.aaWithdrawable);
        await(() -> withdrawable.getText2().replaceAll("[^0-9]", "").startsWith(available));
        ((ViewPager) info.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idling the main looper lets the pager's move to the statement page settle before its
        // refresh.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(info).clickMenuItem(R.id.action_refresh);
        // The statement list is found in the pager's second child, through that page's own
        // overlay.
        ListView rows = ((ListViewOverlay) ((ViewPager) info.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.loListViewOverlay)).getListView();
        // The row count must equal the number of entries on the server-side deposit.
        await(() -> rows.getCount() == bankCard().deposit.entries.size());
        rows.getOnItemClickListener().onItemClick(rows, null, 0, 0);
        MobilebankFlow.next(info, StatementInfo.class);
    }

    private CardAdd add(String number, String name) throws Exception {
        shadowOf(home).clickMenuItem(R.id.action_add);
        // The add screen is opened from home's options menu; each caller decides what to wait for
        // afterwards.
        CardAdd add = MobilebankFlow.next(home, CardAdd.class);
        ((TextEdit) add.findViewById(R.id.txtNumber)).setText(number);
        ((TextEdit) add.findViewById(R.id.txtName)).setText(name);
        add.findViewById(R.id.btnAdd).performClick();
        return add;
    }

    @Test
    public void addThenRemoveACard() throws Exception {
        CardAdd add = add("9999011000004565", "Ali's card");
        // isFinishing shows that the add screen accepted the card and closed itself.
        await(() -> add.isFinishing());
        await(() -> row("9999011000004565") >= 0);
        String pan = "9999011000004565";
        ListView list = cardList();
        list.getOnItemLongClickListener().onItemLongClick(list, null, row(pan), 0);
        LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.menu_menuview_listView);
        // The first row-menu entry is taken as removal. The checks below expect the card to be
        // gone from the list and marked removed in the repository.
        items.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
        // The row is checked without an await, because removal takes effect locally at once.
        assertEquals(-1, row(pan));
        assertTrue(CardRepository.getCurrent().get(pan).isRemoved());
    }

    @Test
    public void addWithEmptyNumberIsRefused() throws Exception {
        int cards = cardList().getCount();
        CardAdd add = add("", "nothing");
        // An empty number keeps the add screen open and adds nothing to the repository.
        assertTrue(!add.isFinishing());
        assertEquals(cards, CardRepository.getCurrent().toArray().size());
    }

    @Test
    public void renameKeepsTheName() throws Exception {
        menu("NameSet");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextEdit) dialog.findViewById(R.id.txtName)).setText("Salary card");
        dialog.findViewById(R.id.DialogPositiveButton).performClick();
        // After cleanCurrent, getCurrent is read again, so the new name must outlast the cleared
        // current instance.
        CardRepository.cleanCurrent();
        assertEquals("Salary card", CardRepository.getCurrent().get(PAN).getName());
    }

    @Test
    public void changePinMakesTheNewPinTheOneNeeded() throws Exception {
        menu("ChangePin");
        security("5678", "789", 27, 9);
        CardPin pin = MobilebankFlow.next(home, CardPin.class);
        ((TextEdit) pin.findViewById(R.id.txtPassword)).setText("8765");
        // a repeat that differs from the new PIN is refused
        ((TextEdit) pin.findViewById(R.id.txtPazzword)).setText("8766");
        // A repeat that does not match is refused locally with the card_new_pin_differs message.
        pin.findViewById(R.id.btnChange).performClick();
        assertTrue(MbFlow.shownDialog().contains(pin.getString(R.string.card_new_pin_differs)));
        ((TextEdit) pin.findViewById(R.id.txtPazzword)).setText("8765");
        pin.findViewById(R.id.btnChange).performClick();
        // Once the repeat matches, the PIN stored on the server becomes the new one.
        await(() -> bankCard().pin.equals("8765"));
    }

    @Test
    public void blockFromTheOpenCardsMenu() throws Exception {
        ListView list = cardList();
        list.getOnItemClickListener().onItemClick(list, null, row(PAN), 0);
        CardInfo info = MobilebankFlow.next(home, CardInfo.class);
        // From the open card, the block action first asks for a confirmation and only then shows
        // the security dialog.
        shadowOf(info).clickMenuItem(R.id.action_block);
        ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
        security("5678", "789", 27, 9);
        await(() -> bankCard().status == CardDto.HOT);
    }

    @Test
    public void blockFailingAfterTheOpenCardIsLeft() throws Exception {
        ListView list = cardList();
        list.getOnItemClickListener().onItemClick(list, null, row(PAN), 0);
        org.robolectric.android.controller.ActivityController<CardInfo> screen =
                org.robolectric.Robolectric.buildActivity(CardInfo.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(screen.get()).clickMenuItem(R.id.action_block);
        ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
        // the bank cannot be reached, and the card's screen is left before that is known
        server.stop();
        security("5678", "789", 27, 9);
        // Destroys the screen before the failing request returns; afterwards the card must be
        // unchanged on the server and still present locally.
        screen.pause().stop().destroy();
        for (int i = 0; i < 50; i++)
            MobilebankFlow.idle();
        assertEquals(CardDto.OK, bankCard().status);
        assertTrue(CardRepository.getCurrent().get(PAN) != null);
    }

    @Test
    public void transferStartsFromTheCard() throws Exception {
        menu("TransferOn");
        // Checks only that TransferOnCard is the next screen started.
        MobilebankFlow.next(home, TransferOnCard.class);
    }
}
