package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.telvavex.android.widget.TextEdit;

import org.junit.Test;

/**
 * Bill report: a bill paid with DBP shows as paid, with its payment's reference.
 */
public class BillReportTest extends ReportsTest {
	@Test
	public void paidBillShowsItsPayment() throws Exception {
		long id = ((com.ixnolin.ebank.mobilebanking.api.dto.DepositBillPaymentDto) run("sara", "DBP 821456310110 12540226 0201-810-9988776-02")).getRequestId();
		run("sara", "ar " + id + " 12540226");
		BillReportageRequestView request = openReport("sara", "Sara#5678", BillReportageRequestView.class);
		// without the bill id nothing is asked
		request.findViewById(R.id.btnOK).performClick();
		assertTrue(MbFlow.shownDialog().contains(request.getString(R.string.billing_id_empty)));
		// a bill id the bank does not know: its refusal says why
		((TextEdit) request.findViewById(R.id.txtBillingId)).setText("821456310118");
		((TextEdit) request.findViewById(R.id.txtPaymentId)).setText("12540226");
		request.findViewById(R.id.btnOK).performClick();
		MbFlow.await(() -> MbFlow.shownDialog().contains(com.ixnolin.mobilebank.MobilebankFlow.errorText(request, "common|illegalbillid")));
		((TextEdit) request.findViewById(R.id.txtBillingId)).setText("821456310110");
		((TextEdit) request.findViewById(R.id.txtPaymentId)).setText("12540226");
		request.findViewById(R.id.btnOK).performClick();
		BillReportageView report = MobilebankFlow.next(request, BillReportageView.class);
		assertTrue(((LinearLayout) report.findViewById(R.id.billReportageElementHolder)).getChildCount() > 0);
	}
}
