/*
 * Keeps per-transfer-type limits in the key-value registry under keys "TransferConstraints-" plus
 * a type code, and refreshes them from the bank. fetchConstraints sends one request at a time,
 * guarded by the package-visible pending flag. ConstraintsCallback clears that flag when the reply
 * or error arrives, after saving the new limits and notifying this Observable's observers.
 */
package app.payment;

import app.registry.KeyValueRegistry;
import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;

import java.util.Observable;

public final class ConstraintsRepository extends Observable {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ConstraintsRepository instance;

    /**
     * Set by fetchConstraints and reset only by ConstraintsCallback, on both result and error.
     */
    boolean pending = false;

    /**
     * Reachable by ConstraintsCallback, which marks the change before notifying.
     */
    @Override
    public void setChanged() {
        super.setChanged();
    }

    /**
     * With no stored value, the limits come back at their default values. A stored string with
     * fewer than six '#'-separated fields makes the parsing constructor throw, and the exception
     * reaches the caller.
     */
    public static TransferConstraints loadConstraints(final TransferType type) {
        final String key = "TransferConstraints-" + typeCode(type);
        TransferConstraints constraints = null;
        String string = KeyValueRegistry.getInstance().get(key);
        if (string == null) {
            constraints = new TransferConstraints(type);
        } else {
            constraints = new TransferConstraints(string, type);
        }
        return constraints;
    }

    public static ConstraintsRepository getInstance() {
        if (ConstraintsRepository.instance == null) {
            ConstraintsRepository.instance = new ConstraintsRepository();
        }
        return ConstraintsRepository.instance;
    }

    /**
     * Writes six fields joined by '#': type code, lower bound, upper bound, daily limit, monthly
     * limit and update time in epoch milliseconds, e.g. "ACH#10#500#2000#9000#<millis>". The
     * parsing constructor skips field 0 and takes the type from its argument.
     */
    public static void saveConstraints(final TransferConstraints constraints) {
        final String key = "TransferConstraints-" + typeCode(constraints.getType());
        final String value = typeCode(constraints.getType()) +
                "#" + constraints.getLowerBound().toString() +
                "#" + constraints.getUpperBound().toString() +
                "#" + constraints.getDailyLimit().toString() +
                "#" + constraints.getMonthlyLimit().toString() +
                "#" + constraints.getUpdatedAt().getTime();
        KeyValueRegistry.getInstance().put(key, value);
    }

    /**
     * Each of the six listed types maps to its own code and every other value falls to "NON"; a
     * null type throws NullPointerException in the switch.
     */
    private static String typeCode(final TransferType type) {
        switch (type) {
            case ACH: {
                return "ACH";
            }
            case RTG: {
                return "RTG";
            }
            case SOI: {
                return "SOI";
            }
            case SOO: {
                return "SOO";
            }
            case NTI: {
                return "NTI";
            }
            case NTO: {
                return "NTO";
            }
            default: {
                return "NON";
            }
        }
    }

    public final synchronized void reset() {
        // The limits without a transfer type (the "NON" key): the stored ones are dropped and
        // fetched anew; observers hear of the reply.
        saveConstraints(new TransferConstraints(TransferType.NON));
        // If a request is already pending this fetch does nothing, even though the stored limits
        // were already overwritten with defaults above.
        fetchConstraints(TransferType.NON);
    }

    public final synchronized void fetchConstraints(
            final TransferType type) {
        // A call made while a request is outstanding is not queued and its type is dropped, so a
        // fetch for a different type has to be repeated after the reply.
        if (!this.pending) {
            this.pending = true;

            final PendingExchange exchange =
                    new PendingExchange(
                            new ConstraintsCallback(this, type),
                            RequestFactory.transferConstraintRequest(type));
            SessionManager.getInstance().enqueueRequest(exchange);
        }
    }
}
