package bankserver.command;

import bankserver.Bank;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Transfers announced by `at` (to a deposit) or `achTransfer` (to an IBAN) or `AUTOTRANSFER` (a standing order) and not yet confirmed by
 * `tar`, by request id.
 */
final class PendingTransfers {
    static final AtomicLong NEXT_ID = new AtomicLong(1000);
    static final Map<Long, PendingTransfers> BY_ID = new ConcurrentHashMap<>();

    final Bank.Deposit source;
    final Bank.Deposit target;
    final long amount;
    /** The IBAN of an ACH transfer, null for a deposit transfer. */
    final String iban;

    PendingTransfers(Bank.Deposit source, Bank.Deposit target, long amount) {
        this(source, target, amount, null);
    }

    /** The standing order an `AUTOTRANSFER` asks for, null for a one-off transfer. */
    final Bank.StandingOrder order;

    PendingTransfers(Bank.Deposit source, Bank.Deposit target, long amount, String iban) {
        this(source, target, amount, iban, null);
    }

    PendingTransfers(Bank.Deposit source, Bank.Deposit target, long amount, String iban, Bank.StandingOrder order) {
        this.source = source;
        this.target = target;
        this.amount = amount;
        this.iban = iban;
        this.order = order;
    }
}
