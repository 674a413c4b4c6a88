package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * ACH report: an ACH transfer made through achTransfer and tar is listed, shown (with the name sent) and cancelled,
 * which books the amount back.
 */
public class AchReportTest extends ReportsTest {
	@Test
	public void achTransferIsListedAndCancelled() throws Exception {
		bankserver.Bank.Deposit source = server.bank().deposits.get("0201-810-9988776-02");
		long before = source.balance;
		// an ACH transfer of sara's to another bank, as the transfer screens make it
		long id = ((com.ixnolin.ebank.mobilebanking.api.dto.IbanTransferDto) run("sara", "achTransfer 250000 IR120170000000123456789012 Reza 0201-810-9988776-02")).getRequestId();
		run("sara", "tar " + id + " null null null");
		assertEquals(before - 250000, source.balance);
		ACHTransactionList list = openReport("sara", "Sara#5678", ACHTransactionList.class);
		// a filter by a Sheba number of the wrong form is refused before anything is sent
		shadowOf(list).clickMenuItem(R.id.action_filter);
		((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtSheba)).setText("IR12");
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogPositiveButton).performClick();
		assertEquals(true, com.ixnolin.mb.MbFlow.shownDialog().contains(list.getString(R.string.tosan_mb_transfer_target_iban_vv_regex)));
		shadowOf(list).clickMenuItem(R.id.action_refresh);
		ListView rows = rows(list.findViewById(R.id.loListViewOverlay));
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		shadowOf(rows).performItemClick(0);
		AchReportListInfo info = MobilebankFlow.next(list, AchReportListInfo.class);
		assertEquals("Reza", ((com.telvavex.ui.gadget.LableValue) info.findViewById(R.id.aaDestinationOwnerName)).getText2());
		// the bank's "REGISTERED" shows as its label
		assertEquals("ثبت‌شده", com.ixnolin.mb.MbFlow.plain(((com.telvavex.ui.gadget.LableValue) info.findViewById(R.id.aaStatus)).getText2()));
		info.findViewById(R.id.btnCancelACH).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
		await(() -> source.balance == before);
		// the list shows the cancel at once, as its label
		await(() -> "لغوشده".equals(com.ixnolin.mb.MbFlow.plain(((android.widget.TextView) rows.getAdapter()
				.getView(0, null, rows).findViewById(R.id.txtParamA)).getText())));
	}
}
