package net.gartavex.objectmodel.billing;

/**
 * Billing id and payment id read from a bill's barcode.
 */
public final class Barcode {
	private final String _billingId;
	private final String _paymentId;

	public Barcode(String billingId, String paymentId) {
		_billingId = billingId;
		_paymentId = paymentId;
	}

	public String getBillingId() {
		return _billingId;
	}

	public String getPaymentId() {
		return _paymentId;
	}
}
