/*
 * Callbacks for fetching a hot bill and for confirming it, each reporting start, completion, or an
 * exception together with the bill involved.
 */
package net.gartavex.objectmodel.billing;

import net.gartavex.objectmodel.HotBilling;

public interface HotBillingEventHandler {
	public void onGetBillStarted();
	public void onGetBillCompleted(HotBilling bill);
	public void onGetBillException(HotBilling bill, Exception err);
	
	public void onConfirmStarted();
	public void onConfirmCompleted(HotBilling bill);
	public void onConfirmException(HotBilling bill, Exception err);
}
