/*
 * Lets a caller follow both payment steps, create and then commit, each reporting its start,
 * success or failure.
 */
package app.payment;

public interface LoanPaymentCallback
{
    void onCreateStarted();
    
    void onCreated(final LoanPayment payment);
    
    void onCreateFailed(final Exception exception);
    
    void onCommitStarted();
    
    void onCommitted(final LoanPayment payment);
    
    void onCommitFailed(final Exception exception);
}
