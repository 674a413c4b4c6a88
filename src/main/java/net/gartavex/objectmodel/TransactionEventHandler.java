package net.gartavex.objectmodel;

/**
 * Callbacks for the command and confirm steps of a Transaction.
 */
public interface TransactionEventHandler
{
    void onCommandStarted();

    void onCommandCompleted(Transaction transaction);

    void onCommandException(Transaction transaction, Exception exception);

    void onConfirmStarted();

    void onConfirmCompleted(Transaction transaction);

    void onConfirmException(Transaction transaction, Exception exception);
}
