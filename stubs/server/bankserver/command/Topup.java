package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TopupDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * TOPUP &lt;pin&gt; &lt;pan&gt; &lt;cvv2&gt; &lt;expiry&gt; &lt;phone&gt; &lt;amount&gt;: asks to charge the phone from the
 * card's deposit, by the operator whose prefix the number starts with and one of its charge
 * amounts; ar &lt;request id&gt; then takes the money (see confirm).
 */
public class Topup implements Command {
    private static final class Pending {
        Bank.Card card;
        String[] operator;
        String phone;
        long amount;
    }

    private static final Map<Long, Pending> PENDING = new HashMap<>();
    // far from the transfers' and bills' request ids
    private static long nextRequestId = 700000;

    @Override
    public GeneralDto run(Call call) throws Refusal {
        Pending pending = new Pending();
        pending.card = call.card(call.arg(0), call.arg(1), call.arg(2), call.arg(3));
        pending.phone = call.arg(4);
        for (String[] operator : call.bank.operators) {
            for (String prefix : operator[2].split(",")) {
                if (pending.phone != null && pending.phone.startsWith(prefix)) {
                    pending.operator = operator;
                }
            }
        }
        if (pending.operator == null || !Arrays.asList(pending.operator[3].split(",")).contains(call.arg(5))) {
            throw new Refusal(ErrorHandler.getInvalidParameterValue());
        }
        pending.amount = Long.parseLong(call.arg(5));
        long requestId;
        synchronized (PENDING) {
            requestId = nextRequestId++;
            PENDING.put(requestId, pending);
        }
        return reply(pending, requestId);
    }

    private static TopupDto reply(Pending pending, long requestId) {
        TopupDto dto = new TopupDto();
        dto.setRequestId(requestId);
        dto.setTitle(pending.operator[0]);
        dto.setForeignTitle(pending.operator[1]);
        dto.setAmount(String.valueOf(pending.amount));
        dto.setCurrency(pending.card.deposit.currency);
        return dto;
    }

    /** Whether a top-up waits under this request id, for ar to confirm. */
    static boolean waits(String requestId) {
        synchronized (PENDING) {
            try {
                return PENDING.containsKey(Long.parseLong(requestId));
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    /** ar &lt;request id&gt; for a top-up: takes the charge from the card's deposit. */
    static TopupDto confirm(Call call) throws Refusal {
        long requestId = Long.parseLong(call.arg(0));
        Pending pending;
        synchronized (PENDING) {
            pending = PENDING.remove(requestId);
        }
        if (pending == null || pending.card.owner != call.session.user && call.session.user != null) {
            throw new Refusal(ErrorHandler.getGeneralExpireRequest());
        }
        if (pending.card.deposit.available() < pending.amount) {
            throw new Refusal(ErrorHandler.getGeneralInsufficientFunds());
        }
        Bank.Entry entry = pending.card.deposit.post(-pending.amount, "Top-up " + pending.phone, new Date());
        TopupDto dto = reply(pending, requestId);
        dto.setAppliedAmount(String.valueOf(pending.amount));
        dto.setReferenceNumber(String.valueOf(entry.id));
        return dto;
    }
}
