/*
 * Receives progress of a two-step payment: the Payment methods cover the first request and the
 * Transfer methods cover the confirm step.
 */
package app.payment;

public interface PaymentListener
{
    void onPaymentStarted();

    void onPaymentSucceeded(TransferRequest transaction);

    void onPaymentFailed(Exception exception);

    void onTransferStarted();

    void onTransferSucceeded(TransferRequest transaction);

    void onTransferFailed(Exception exception);
}
