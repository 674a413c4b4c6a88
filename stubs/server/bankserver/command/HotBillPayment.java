package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.HotBillingDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Date;

/**
 * AP &lt;request id&gt; PIN&lt;&lt;pin&gt; PAN&lt;&lt;pan&gt; CVV&lt;&lt;cvv2&gt; exp&lt;&lt;expiry&gt;: pays the phone bill looked
 * up by HB from the card's deposit; the reply carries the reference number.
 */
public class HotBillPayment implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Card card = call.card(HotBills.value(call.arg(1)), HotBills.value(call.arg(2)),
                HotBills.value(call.arg(3)), HotBills.value(call.arg(4)));
        HotBills.PhoneBill bill;
        synchronized (HotBills.ASKED) {
            try {
                bill = HotBills.ASKED.get(Long.parseLong(call.arg(0)));
            } catch (NumberFormatException e) {
                bill = null;
            }
            if (bill == null || bill.paid) {
                throw new Refusal(ErrorHandler.getGeneralExpireRequest());
            }
            if (card.deposit.available() < bill.amount) {
                throw new Refusal(ErrorHandler.getGeneralInsufficientFunds());
            }
            bill.paid = true;
            HotBills.ASKED.remove(Long.parseLong(call.arg(0)));
        }
        Bank.Entry entry = card.deposit.post(-bill.amount, "Phone bill " + bill.phone, new Date());
        HotBillingDto dto = new HotBillingDto();
        dto.setRequestId(Long.parseLong(call.arg(0)));
        dto.setBillId(bill.billId);
        dto.setPayId(bill.payId);
        dto.setAmount(String.valueOf(bill.amount));
        dto.setCurrency("IRR");
        dto.setReferenceNumber(entry.id);
        return dto;
    }
}
