package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositTransferDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * AUTOTRANSFER &lt;amount&gt; &lt;term size&gt; &lt;count&gt; &lt;start&gt; &lt;term type&gt; &lt;from deposit&gt; &lt;to deposit&gt;:
 * checks a standing order and holds it under a new request id until `tar` confirms it, which
 * registers the order.
 */
public class AutoTransfer implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.StandingOrder order = new Bank.StandingOrder();
        try {
            order.amount = Math.round(Double.parseDouble(call.arg(0)));
            order.termSize = Integer.parseInt(call.arg(1));
            order.count = Integer.parseInt(call.arg(2));
        } catch (RuntimeException e) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        order.start = startDate(call.arg(3));
        order.termType = call.arg(4) == null ? "" : call.arg(4);
        if (!order.termType.matches("[DWM]")) {
            throw new Refusal(ErrorHandler.getAutoTransferInvalidTermType());
        }
        Bank.Deposit source = PendingTransfers.own(call, call.arg(5));
        Bank.Deposit target = PendingTransfers.find(call.bank, call.arg(6));
        if (target == null || target == source) {
            throw new Refusal(ErrorHandler.getAutoTransferInvalidAccount());
        }
        if (order.amount <= 0 || order.termSize <= 0 || order.count <= 0) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        order.owner = call.user();
        order.source = source.number;
        order.destination = target.number;
        order.status = "Active";
        // the request id gives the serial, so it goes past the highest serial the bank holds
        for (String serial : call.bank.orders.keySet()) {
            PendingTransfers.NEXT_ID.accumulateAndGet(Long.parseLong(serial.replaceAll("[^0-9]", "")), Math::max);
        }
        long id = PendingTransfers.NEXT_ID.incrementAndGet();
        order.serial = "SO-" + id;
        PendingTransfers.BY_ID.put(id, new PendingTransfers(source, target, 0, null, order));
        DepositTransferDto dto = new DepositTransferDto();
        dto.setUserId(order.owner.id);
        dto.setRequestId(id);
        dto.setSourceDeposit(source.number);
        dto.setDestinationDeposit(target.number);
        dto.setAmount((double) order.amount);
        dto.setDestinationDepositOwner(target.owner == null ? "" : target.owner.name);
        dto.setCurrency(source.currency);
        return dto;
    }

    /**
     * The start as the app shows it (yyyy-MM-dd or yyyy/MM/dd) or as the date filters take it
     * (yyyyMMdd, Jalali before year 1700; mobilebank groups the year's digits: "1,4060925");
     * anything else starts today.
     */
    private static Date startDate(String text) {
        String digits = String.valueOf(text).replaceAll("[^0-9]", "");
        if (StandingOrders.day(digits, false) != null) {
            return StandingOrders.day(digits, false);
        }
        for (String pattern : new String[] {"yyyy-MM-dd", "yyyy/MM/dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text);
            } catch (Exception next) {
                // try the next form
            }
        }
        return new Date();
    }
}
