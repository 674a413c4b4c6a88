package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositBillPaymentDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Bill payments asked for (DBP, cbp) and waiting for their confirmation, by request id. Settling
 * one takes the amount from its deposit (a card's own deposit), books it in the statement and
 * marks the bill paid.
 */
public final class BillPayments {
    /** One asked-for payment. */
    public static final class Pending {
        public final long requestId;
        public final Bank.User user;
        public final Bank.Bill bill;
        public final Bank.Deposit deposit;
        /** Asked by DBP: confirmed by tar with the second password. */
        boolean secondPassword;

        Pending(long requestId, Bank.User user, Bank.Bill bill, Bank.Deposit deposit) {
            this.requestId = requestId;
            this.user = user;
            this.bill = bill;
            this.deposit = deposit;
        }
    }

    private static final Map<Long, Pending> PENDING = new HashMap<>();
    // far from the transfers' request ids, which tar also confirms
    private static long nextRequestId = 900000;

    private BillPayments() {
    }

    /** The unpaid bill under this bill id and payment id. */
    static Bank.Bill bill(Call call, String billId, String payId) throws Refusal {
        Bank.Bill bill = call.bank.bills.get(billId + "/" + payId);
        if (bill == null) {
            throw new Refusal(billId != null && call.bank.bills.keySet().stream().anyMatch(k -> k.startsWith(billId + "/"))
                    ? ErrorHandler.getIllegalPayId() : ErrorHandler.getIllegalBillId());
        }
        if (bill.paid) {
            throw new Refusal(ErrorHandler.getIllegalPayId());
        }
        return bill;
    }

    /**
     * One of the user's deposits, by its number as the mb program writes it or as mobilebank keeps
     * it, without the zeros that lead each part ("201-810-3452871-1").
     */
    static Bank.Deposit deposit(Call call, String number) throws Refusal {
        for (Bank.Deposit deposit : call.user().deposits) {
            if (deposit.number.replaceAll("(^|[-.])0+(?=[0-9])", "$1").equals(number)) {
                return deposit;
            }
        }
        return call.deposit(number);
    }

    static synchronized Pending ask(Bank.User user, Bank.Bill bill, Bank.Deposit deposit) {
        Pending pending = new Pending(nextRequestId++, user, bill, deposit);
        PENDING.put(pending.requestId, pending);
        return pending;
    }

    /** Whether a deposit bill payment (DBP) waits under this request id, for tar to confirm. */
    static synchronized boolean waitsForSecondPassword(String requestId) {
        try {
            Pending pending = PENDING.get(Long.parseLong(requestId));
            return pending != null && pending.secondPassword;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * tar &lt;request id&gt; &lt;second password&gt; &lt;ticket&gt; &lt;otp&gt; for a deposit bill payment: pays it
     * when the second password is right; the reply carries the reference number.
     */
    static DepositBillPaymentDto confirmOnDeposit(Call call) throws Refusal {
        if (!call.user().password2.equals(call.arg(1))) {
            throw new Refusal(ErrorHandler.getGeneralSecondPassword());
        }
        Pending pending = settle(call, call.arg(0));
        DepositBillPaymentDto dto = new DepositBillPaymentDto();
        dto.setRequestId(pending.requestId);
        dto.setPayId(Long.parseLong(pending.bill.payId));
        dto.setReferenceNumber(String.valueOf(pending.requestId));
        dto.setAmount((double) pending.bill.amount);
        dto.setCurrency(pending.deposit.currency);
        dto.setPayTime(new Date());
        return dto;
    }

    /** Pays the payment asked under the request id, for the user who asked it. */
    public static synchronized Pending settle(Call call, String requestId) throws Refusal {
        Pending pending;
        try {
            pending = PENDING.get(Long.parseLong(requestId));
        } catch (NumberFormatException e) {
            pending = null;
        }
        if (pending == null || pending.user != call.session.user && call.session.user != null) {
            throw new Refusal(ErrorHandler.getGeneralExpireRequest());
        }
        if (pending.bill.paid) {
            throw new Refusal(ErrorHandler.getIllegalPayId());
        }
        if (pending.deposit.available() < pending.bill.amount) {
            throw new Refusal(ErrorHandler.getGeneralInsufficientFunds());
        }
        pending.deposit.post(-pending.bill.amount, "Bill payment " + pending.bill.billId, new Date());
        pending.bill.paid = true;
        PENDING.remove(pending.requestId);
        return pending;
    }
}
