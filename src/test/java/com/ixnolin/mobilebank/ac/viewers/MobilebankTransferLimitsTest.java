package com.ixnolin.mobilebank.ac.viewers;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.telvavex.ui.gadget.LableValue;

import org.junit.Test;
import org.robolectric.Shadows;

public class MobilebankTransferLimitsTest extends MobilebankTransfersTest {
	@Test
	public void achLimitsAreFetchedFromTheTransferScreen() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
		TransferDposACH ach = openTransfer(home, TransferDposACH.class);
		Shadows.shadowOf(ach).clickMenuItem(R.id.action_constraint);
		TransferDposACHConstraints limits = MobilebankFlow.next(ach, TransferDposACHConstraints.class);
		Shadows.shadowOf(limits).clickMenuItem(R.id.action_refresh);
		LableValue max = (LableValue) limits.findViewById(R.id.aaTransferMaxAmount);
		await(() -> max.getText2().startsWith("1,500,000,000"));
	}
}
