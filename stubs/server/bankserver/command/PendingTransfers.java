package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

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
    /** The owner's name the sender gave with the IBAN. */
    String ownerName;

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

    /**
     * A deposit by its number as either program sends it: mobilebank drops the zeros that lead the
     * number and each of its parts ("201-810-9988776-2" for "0201-810-9988776-02").
     */
    static Bank.Deposit find(Bank bank, String number) {
        Bank.Deposit deposit = number == null ? null : bank.deposits.get(number);
        for (Bank.Deposit each : bank.deposits.values()) {
            if (deposit == null && number != null && trim(each.number).equals(trim(number))) {
                deposit = each;
            }
        }
        return deposit;
    }

    private static String trim(String number) {
        return number.replaceAll("(^|[-.])0+", "$1");
    }

    /** One of the signed-in user's deposits, by number in either form. */
    static Bank.Deposit own(Call call, String number) throws Refusal {
        Bank.Deposit deposit = find(call.bank, number);
        if (deposit == null || deposit.owner != call.user()) {
            throw new Refusal(ErrorHandler.getInvalidDeposit());
        }
        return deposit;
    }
}
