/*
 * Callbacks a bill payment reports to: insert and update each have success, failure and done
 * methods.
 */
package app.payment;

public interface BillPaymentListener {
    public void onInsertDone();

    public void onInsertFailed(Exception exception);

    public void onInserted(BillPayment billPayment);

    public void onUpdateDone();

    public void onUpdateFailed(Exception exception);

    public void onUpdated(BillPayment billPayment);
}
