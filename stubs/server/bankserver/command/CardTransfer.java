package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.CardTransactionDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * tr &lt;pin&gt; &lt;amount&gt; &lt;pan&gt; &lt;cvv2&gt; &lt;expiry&gt; &lt;target card or deposit&gt; and
 * TR ... &lt;target IBAN&gt;: checks a transfer from the card's deposit and holds it under a new request
 * id until `ar &lt;request id&gt; &lt;payment id&gt;` confirms it with the user's second password. The reply
 * names the target's owner; a target IBAN that is none of the bank's deposits is outside the bank.
 */
public class CardTransfer implements Command {
    private static final AtomicLong NEXT_ID = new AtomicLong(500000);
    private static final Map<Long, Pending> PENDING = new ConcurrentHashMap<>();

    private static final class Pending {
        Bank.User user;
        Bank.Deposit source, target;
        String targetName;
        long amount;
    }

    private final boolean iban;

    public CardTransfer(boolean iban) {
        this.iban = iban;
    }

    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Card card = call.card(call.arg(0), call.arg(2), call.arg(3), call.arg(4));
        long amount;
        try {
            amount = Math.round(Double.parseDouble(call.arg(1)));
        } catch (RuntimeException e) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        String to = call.arg(5);
        Pending pending = new Pending();
        pending.user = call.user();
        pending.source = card.deposit;
        pending.amount = amount;
        pending.targetName = to;
        if (iban) {
            if (to == null || !to.matches("IR[0-9]{24}")) {
                throw new Refusal(ErrorHandler.getIllegalDestinationDepositState());
            }
            for (Bank.Deposit deposit : call.bank.deposits.values()) {
                if (to.equals(deposit.iban)) {
                    pending.target = deposit;
                }
            }
        } else {
            Bank.Card targetCard = call.bank.cards.get(to);
            pending.target = targetCard != null ? targetCard.deposit : PendingTransfers.find(call.bank, to);
            if (pending.target == null) {
                throw new Refusal(ErrorHandler.CARD_DESTINATION_ILLEGAL_STATE);
            }
        }
        if (pending.target == card.deposit) {
            throw new Refusal(ErrorHandler.getIllegalDestinationDepositState());
        }
        if (amount <= 0 || amount > card.deposit.available()) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        long id = NEXT_ID.incrementAndGet();
        PENDING.put(id, pending);
        CardTransactionDto dto = reply(pending, id);
        dto.setPaymentIdRequired(true);
        return dto;
    }

    private static CardTransactionDto reply(Pending pending, long id) {
        CardTransactionDto dto = new CardTransactionDto();
        dto.setUserId(pending.user.id);
        dto.setRequestId(id);
        dto.setDestinationDeposit(pending.target != null ? pending.target.number : pending.targetName);
        dto.setAmount((double) pending.amount);
        dto.setOwner(pending.target != null && pending.target.owner != null ? pending.target.owner.name : "");
        dto.setCurrency(pending.source.currency);
        return dto;
    }

    /** Whether the request id is a card transfer waiting for `ar`. */
    static boolean holds(String requestId) {
        try {
            return PENDING.containsKey(Long.parseLong(requestId));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** ar &lt;request id&gt; &lt;payment id&gt; for a held card transfer: books it on both deposits. */
    static GeneralDto confirm(Call call) throws Refusal {
        long id = Long.parseLong(call.arg(0));
        Pending pending = PENDING.get(id);
        if (pending.user != call.user()) {
            throw new Refusal(ErrorHandler.getInvalidTransfer());
        }
        if (!pending.user.password2.equals(call.arg(1))) {
            throw new Refusal(ErrorHandler.getGeneralSecondPassword());
        }
        if (pending.amount > pending.source.available()) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        PENDING.remove(id);
        Date now = new Date();
        Bank.Entry out = pending.source.post(-pending.amount, "Card transfer to " + pending.targetName, now);
        if (pending.target != null) {
            pending.target.post(pending.amount, "Card transfer from " + pending.source.number, now);
        }
        CardTransactionDto dto = reply(pending, id);
        dto.setReferenceNumber(Long.parseLong(out.id, 16));
        return dto;
    }
}
