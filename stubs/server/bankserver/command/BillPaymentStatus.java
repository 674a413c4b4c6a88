package bankserver.command;

import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.CardBillPaymentDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

import java.util.Date;

/**
 * ar &lt;request id&gt; &lt;pay id&gt;: confirms a card bill payment asked with cbp; the money leaves the
 * card's deposit and the reply carries the reference number. A top-up's request id (TOPUP) is
 * confirmed the same way.
 */
public class BillPaymentStatus implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        if (CardTransfer.holds(call.arg(0))) {
            return CardTransfer.confirm(call);
        }
        if (Topup.waits(call.arg(0))) {
            return Topup.confirm(call);
        }
        BillPayments.Pending pending = BillPayments.settle(call, call.arg(0));
        CardBillPaymentDto dto = new CardBillPaymentDto();
        dto.setRequestId(pending.requestId);
        dto.setPayId(Long.parseLong(pending.bill.payId));
        dto.setReferenceNumber(String.valueOf(pending.requestId));
        dto.setAmount((double) pending.bill.amount);
        dto.setPayTime(new Date());
        return dto;
    }
}
