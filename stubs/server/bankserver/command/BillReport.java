package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.BillReportageDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

/**
 * BRP &lt;bill id&gt; &lt;payment id&gt;: whether the bill is paid, and when paid (DBP or cbp), the
 * payment's date and reference (its statement line).
 */
public class BillReport implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Bill bill = call.bank.bills.get(call.arg(0) + "/" + call.arg(1));
        if (bill == null) {
            throw new Refusal(ErrorHandler.getIllegalBillId());
        }
        BillReportageDto dto = new BillReportageDto();
        dto.setAmount(String.valueOf(bill.amount));
        dto.setCurrency("IRR");
        dto.setSubCompanyCode(bill.billId.substring(bill.billId.length() - 5, bill.billId.length() - 2));
        dto.setType(bill.billId.substring(bill.billId.length() - 2, bill.billId.length() - 1));
        dto.setTitle("Bill " + bill.billId);
        dto.setPaid(bill.paid);
        for (Bank.Deposit deposit : call.bank.deposits.values()) {
            for (Bank.Entry entry : deposit.entries) {
                if (entry.description.equals("Bill payment " + bill.billId)) {
                    dto.setPayDate(entry.date);
                    dto.setReferenceNumber(entry.id);
                    dto.setCurrency(deposit.currency);
                }
            }
        }
        return dto;
    }
}
