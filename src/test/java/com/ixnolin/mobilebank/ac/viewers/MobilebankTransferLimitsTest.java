/*
 * Opens each transfer type's limits screen from the transfer screen's menu and waits for the
 * refreshed maximum-amount row to show the figure the server returns for that type. openLimits
 * goes from the drawer to a transfer screen and then to its constraints screen. refreshTab selects
 * a tab, idles, refreshes and returns that tab's maximum row. Every check uses startsWith on the
 * grouped text, so anything after the number does not matter.
 */
package com.ixnolin.mobilebank.ac.viewers;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.TabActivity;
import com.telvavex.ui.gadget.LableValue;

import org.junit.Test;
import org.robolectric.Shadows;

public class MobilebankTransferLimitsTest extends MobilebankTransfersTest {
	@Test
	public void achLimitsAreFetchedFromTheTransferScreen() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
		TransferDposACH ach = openTransfer(home, TransferDposACH.class);
		// The constraints screen is reached only through the transfer screen's options menu, so
		// the transfer screen is opened first.
		Shadows.shadowOf(ach).clickMenuItem(R.id.action_constraint);
		TransferDposACHConstraints limits = MobilebankFlow.next(ach, TransferDposACHConstraints.class);
		Shadows.shadowOf(limits).clickMenuItem(R.id.action_refresh);
		LableValue max = (LableValue) limits.findViewById(R.id.aaTransferMaxAmount);
		// Compares only the start of the grouped text, so "1,500,000,000" followed by anything
		// passes.
		await(() -> max.getText2().startsWith("1,500,000,000"));
	}

	/** Opens the limits screen from a transfer screen's menu. */
	private static <T extends android.app.Activity> T openLimits(NavigationDrawer home, Class<? extends android.app.Activity> transfer, Class<T> limits) throws Exception {
		android.app.Activity screen = openTransfer(home, transfer);
		Shadows.shadowOf(screen).clickMenuItem(R.id.action_constraint);
		return MobilebankFlow.next(screen, limits);
	}

	/** Shows a tab of a two-tab limits screen, refreshes it from the menu and returns its maximum row. */
	private static LableValue refreshTab(TabActivity limits, int tab) throws InterruptedException {
		((android.support.design.widget.TabLayout) limits.findViewById(R.id.tablayout)).getTabAt(tab).select();
		// Idles after the tab switch so the switch settles before the refresh is sent.
		MobilebankFlow.idle();
		Shadows.shadowOf(limits).clickMenuItem(R.id.action_refresh);
		// Looks the row up inside the tab's own fragment view, because both tabs carry a view with
		// the same id.
		return (LableValue) limits.getTabLayoutAdapter().getItem(tab).getView().findViewById(R.id.aaTransferMaxAmount);
	}

	/** Each screen asks the stand-in for its own transfer types (seed: NTI/NTO, SOI/SOO and RTG differ). */
	@Test
	public void depositStandingOrderAndRtgsLimitsShowTheirOwnTypes() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
		TransferDposNFTConstraints nft = openLimits(home, TransferDposNFT.class, TransferDposNFTConstraints.class);
		// Each tab is refreshed and awaited before the next one, so one tab's response cannot
		// satisfy the other tab's check.
		LableValue toMyself = refreshTab(nft, 0);
		await(() -> toMyself.getText2().startsWith("1,000,000,000"));
		LableValue toOthers = refreshTab(nft, 1);
		await(() -> toOthers.getText2().startsWith("500,000,000"));
		TransferDposSOTConstraints sot = openLimits(home, TransferDposSOT.class, TransferDposSOTConstraints.class);
		LableValue sotToMyself = refreshTab(sot, 0);
		await(() -> sotToMyself.getText2().startsWith("400,000,000"));
		LableValue sotToOthers = refreshTab(sot, 1);
		await(() -> sotToOthers.getText2().startsWith("200,000,000"));
		TransferDposRTGConstraints rtg = openLimits(home, TransferDposRTG.class, TransferDposRTGConstraints.class);
		// The RTGS limits screen is refreshed directly and its one maximum row is read from the
		// activity without selecting a tab.
		Shadows.shadowOf(rtg).clickMenuItem(R.id.action_refresh);
		LableValue max = (LableValue) rtg.findViewById(R.id.aaTransferMaxAmount);
		await(() -> max.getText2().startsWith("10,000,000,000"));
	}
}
