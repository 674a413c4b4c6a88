package net.gartavex.objectmodel;

/**
 * Callbacks for the command and confirm steps of a BillPayment.
 */
public interface BillPaymentEventHandler
{
    void onCommandStarted();

    void onCommandCompleted(BillPayment billPayment);

    void onCommandException(BillPayment billPayment, Exception exception);

    void onConfirmStarted();

    void onConfirmCompleted(BillPayment billPayment);

    void onConfirmException(BillPayment billPayment, Exception exception);
}
