/*
 * Keeps per-transfer-type limits in the shared Registry and refreshes them through an asynchronous
 * exchange. getConstraints reads a stored string under a key built from the transfer type, and
 * persist writes one under the same key. update(TransferType) fetches a TransferConstraintDto,
 * persists the result, and then notifies observers. They receive either a ChangeNotifyAvecSuccess
 * tagged with the new TransactionConstraints or a ChangeNotifyAvecFailure. A single in-progress
 * flag lets only one fetch run at a time, whatever its type.
 */
package net.gartavex.objectmodel;

import app.payment.TransferType;
import com.ixnolin.ebank.mobilebanking.api.dto.TransferConstraintDto;

import java.util.Observable;

import net.gartavex.Registry;
import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import app.registry.database.ChangeType;
import net.gartavex.data.Updatable;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

public final class TransferConstraints extends Observable implements Updatable {
    private static TransferConstraints _Current;

    /**
     * Lazily creates the one shared instance on the first call, so every caller shares that object
     * and its observers.
     */
    public static TransferConstraints getCurrent() {
        if (_Current == null)
            _Current = new TransferConstraints();

        return _Current;
    }

    /**
     * Maps the six listed transfer types to their own names. Any other value, including types
     * added to the enum later, yields "NON", so all such types share one registry key.
     */
    private static String getTransferTypeName(TransferType transferType) {
        String name;
        switch (transferType) {
            case NTI:
                name = "NTI";
                break;
            case NTO:
                name = "NTO";
                break;
            case ACH:
                name = "ACH";
                break;
            case RTG:
                name = "RTG";
                break;
            case SOI:
                name = "SOI";
                break;
            case SOO:
                name = "SOO";
                break;
            default:
                name = "NON";
        }
        return name;
    }

    public static TransactionConstraints getConstraints(TransferType transferType) {
        // The key is "TransferConstraints-" plus the type name; for example, NTI gives
        // "TransferConstraints-NTI". persist builds the same key, so a value it wrote is what this
        // reads back.
        final String name = "TransferConstraints-" + TransferConstraints.getTransferTypeName(transferType);
        final String data = Registry.getCurrent().getValue(name);

        // With nothing stored under the key, the type-only constructor is used; otherwise the
        // stored string goes to the constructor that takes it.
        return null == data ?
                new TransactionConstraints(transferType)
                : new TransactionConstraints(data, transferType);
    }

    public void persist(TransactionConstraints transactionConstraints) {
        final String name = "TransferConstraints-" + TransferConstraints.getTransferTypeName(transactionConstraints.getTransferType());

        final String transferTypeName = TransferConstraints.getTransferTypeName(transactionConstraints.getTransferType());
        final String minAmount = transactionConstraints.getTransferMinAmount().toString();
        final String maxAmount = transactionConstraints.getTransferMaxAmount().toString();
        final String maxAmountParJour = transactionConstraints.getMaxAmountParJour().toString();
        final String maxAmountParMois = transactionConstraints.getMaxAmountParMois().toString();
        final long updatedAtTime = transactionConstraints.getUpdatedAt().getTime();

        // Stored as six '#'-separated fields: type name, minimum, maximum, per-day maximum,
        // per-month maximum and the update time in epoch milliseconds. getConstraints hands this
        // whole string back to TransactionConstraints, so changing the order or the separator
        // changes what that constructor receives.
        Registry.getCurrent().setValue(name, transferTypeName + "#" + minAmount + "#" + maxAmount + "#" + maxAmountParJour + "#" + maxAmountParMois + "#" + updatedAtTime);
    }


    public synchronized boolean isExchangeInProgress() {
        return _isExchangeInProgress;
    }

    public synchronized void update() {
    }

    public synchronized void update(final TransferType transferType) {
        // A call made while any fetch is running returns at once without queuing, even for a
        // different transfer type, and observers hear nothing about it.
        if (_isExchangeInProgress) return;

        _isExchangeInProgress = true;

        ExchangeTask et = new ExchangeTask(
                new ExchangeSubscriber() {
                    // Returns true unconditionally, so the subscriber never asks to stop the
                    // exchange.
                    public boolean isStillWillingToExchange() {
                        return true;
                    }

                    public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                        try {
                            ChangeNotifyAvecSuccess<TransactionConstraints> changeEventArgs =
                                    new ChangeNotifyAvecSuccess<TransactionConstraints>(ChangeType.ChangeOnUpdate);

                            // If the response object is of another type, the cast throws and the
                            // catch below reports it to observers as a failure. The same happens
                            // if building or persisting the constraints throws.
                            TransferConstraintDto dto = (TransferConstraintDto) e.getRespond().getDataObject();
                            TransactionConstraints tc = new TransactionConstraints(dto, transferType);
                            persist(tc);
                            changeEventArgs.setTag(tc);

                            // Observable delivers a notification only after setChanged, which is
                            // why each notify in both callbacks is preceded by it.
                            setChanged();
                            notifyObservers(changeEventArgs);
                        } catch (Exception exception) {
                            setChanged();
                            notifyObservers(new ChangeNotifyAvecFailure(exception));
                        }

                        // Cleared on the success path and on the failure path alike, so the next
                        // update call is not ignored.
                        _isExchangeInProgress = false;
                    }

                    public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                        setChanged();
                        notifyObservers(new ChangeNotifyAvecFailure(e.getError()));

                        _isExchangeInProgress = false;
                    }
                },
                RequestFactory.getTransferConstraintsRequest(transferType));
        // Runs asynchronously, so update returns before either callback fires. Callers learn the
        // outcome only through observers.
        Session.getCurrent().runExchangeTaskAsync(et);
    }

    private boolean _isExchangeInProgress;
}
