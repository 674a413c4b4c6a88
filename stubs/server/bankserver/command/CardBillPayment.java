package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.CardBillPaymentDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

/**
 * cbp &lt;pin&gt; &lt;pan&gt; &lt;cvv2&gt; &lt;expiry&gt; &lt;bill id&gt; &lt;pay id&gt;: asks to pay the bill from the
 * card's deposit; the reply gives the bill's amount and the request id that ar confirms.
 */
public class CardBillPayment implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Card card = call.card(call.arg(0), call.arg(1), call.arg(2), call.arg(3));
        Bank.Bill bill = BillPayments.bill(call, call.arg(4), call.arg(5));
        BillPayments.Pending pending = BillPayments.ask(card.owner, bill, card.deposit);
        CardBillPaymentDto dto = new CardBillPaymentDto();
        dto.setRequestId(pending.requestId);
        dto.setPayId(Long.parseLong(bill.payId));
        dto.setType(bill.billId.substring(bill.billId.length() - 2, bill.billId.length() - 1));
        dto.setAmount((double) bill.amount);
        dto.setCurrency(card.deposit.currency);
        return dto;
    }
}
