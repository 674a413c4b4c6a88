package bankserver.command;

import bankserver.Bank;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Deposit transfers announced by `at` and not yet confirmed by `tar`, by request id.
 */
final class PendingTransfers {
    static final AtomicLong NEXT_ID = new AtomicLong(1000);
    static final Map<Long, PendingTransfers> BY_ID = new ConcurrentHashMap<>();

    final Bank.Deposit source;
    final Bank.Deposit target;
    final long amount;

    PendingTransfers(Bank.Deposit source, Bank.Deposit target, long amount) {
        this.source = source;
        this.target = target;
        this.amount = amount;
    }
}
