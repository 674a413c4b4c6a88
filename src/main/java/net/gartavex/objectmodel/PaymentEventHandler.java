package net.gartavex.objectmodel;

/**
 * Callbacks for the command and confirm steps of a Payment.
 */
public interface PaymentEventHandler
{
    void onCommandStarted();

    void onCommandCompleted(Payment payment);

    void onCommandException(Payment payment, Exception exception);

    void onConfirmStarted();

    void onConfirmCompleted(Payment payment);

    void onConfirmException(Payment payment, Exception exception);
}
