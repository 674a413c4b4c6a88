package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;

import org.junit.Test;

/**
 * Receipts: the payments out of the user's deposits, listed and shown one by one.
 */
public class ReceiptsReportTest extends ReportsTest {
	@Test
	public void receiptsListAndShowOne() throws Exception {
		ReceiptList list = openReport("sara", "Sara#5678", ReceiptList.class);
		shadowOf(list).clickMenuItem(R.id.action_refresh);
		ListView rows = rows(list.findViewById(R.id.loListViewOverlay));
		// the seed's card purchase is the one payment out of sara's deposits
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		shadowOf(rows).performItemClick(0);
		ReceiptItem item = MobilebankFlow.next(list, ReceiptItem.class);
		assertEquals(true, ((LinearLayout) item.findViewById(R.id.receiptItemHolder)).getChildCount() > 0);
	}
}
