package net.gartavex.objectmodel;

/**
 * Callbacks for the command and confirm steps of a LoanPayment.
 */
public interface LoanPaymentEventHandler
{
    void onCommandStarted();

    void onCommandCompleted(LoanPayment loanPayment);

    void onCommandException(LoanPayment loanPayment, Exception exception);

    void onConfirmStarted();

    void onConfirmCompleted(LoanPayment loanPayment);

    void onConfirmException(LoanPayment loanPayment, Exception exception);
}
