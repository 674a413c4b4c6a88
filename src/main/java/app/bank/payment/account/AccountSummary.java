package app.bank.payment.account;

import app.registry.ZeroTrimmer;

/**
 * A scanned bill barcode: the bill id in its first 13 digits, then the payment id, which carries
 * the amount and goes to the bill screen's amount field. Both parts are zero-padded.
 */
public final class AccountSummary {

    private final String billId;
    private final String amount;

    public AccountSummary(String barcode) {
        final int split = Math.min(13, barcode.length());
        this.billId = ZeroTrimmer.trimLeadingZeros(barcode.substring(0, split));
        this.amount = ZeroTrimmer.trimLeadingZeros(barcode.substring(split));
    }

    public String getBillId() {
        return this.billId;
    }

    public String getAmount() {
        return this.amount;
    }
}
