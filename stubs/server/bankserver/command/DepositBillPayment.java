package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositBillPaymentDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

/**
 * DBP &lt;bill id&gt; &lt;pay id&gt; &lt;deposit&gt;: asks to pay the bill from one of the user's deposits; the
 * reply gives the amount, the request id and the second password the confirmation needs
 * (tar confirms it through BillPayments.confirmOnDeposit).
 */
public class DepositBillPayment implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Deposit deposit = BillPayments.deposit(call, call.arg(2));
        Bank.Bill bill = BillPayments.bill(call, call.arg(0), call.arg(1));
        BillPayments.Pending pending = BillPayments.ask(call.user(), bill, deposit);
        pending.secondPassword = true;
        DepositBillPaymentDto dto = new DepositBillPaymentDto();
        dto.setRequestId(pending.requestId);
        dto.setPayId(Long.parseLong(bill.payId));
        dto.setType(bill.billId.substring(bill.billId.length() - 2, bill.billId.length() - 1));
        dto.setAmount((double) bill.amount);
        dto.setCurrency(deposit.currency);
        dto.setSecondPasswordConstraint(true);
        return dto;
    }
}
