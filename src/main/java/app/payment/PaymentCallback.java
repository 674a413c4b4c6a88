/*
 * Receives the start, success and error of each of PaymentRequest's two steps, submit and confirm.
 */
package app.payment;

public interface PaymentCallback {
    void onSubmitStarted();
    void onSubmitted(PaymentRequest request);
    void onSubmitError(Exception exc);
    void onConfirmStarted();
    void onConfirmed(PaymentRequest request);
    void onConfirmError(Exception exc);
}
