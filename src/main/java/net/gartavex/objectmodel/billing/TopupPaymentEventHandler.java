/*
 * Callbacks for a top-up command and for its confirmation, each reporting start, completion, or an
 * exception together with the top-up involved.
 */
package net.gartavex.objectmodel.billing;

import net.gartavex.objectmodel.Topup;

public interface TopupPaymentEventHandler {

	public void onCommandStarted();
	public void onCommandCompleted(Topup topup);
	public void onCommandException(Topup topup, Exception e);
	
	public void onConfirmStarted();
	public void onConfirmCompleted(Topup topup);
	public void onConfirmException(Topup topup, Exception e);
}
