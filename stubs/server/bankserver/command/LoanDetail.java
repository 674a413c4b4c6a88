package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoanDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Calendar;

/**
 * T &lt;loan&gt;: one of the user's loans with its instalments counted as of today (one falls due each
 * month from the first due date): paid, due and unpaid, not yet due, and the unpaid sum with the
 * penalty.
 */
public class LoanDetail implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Loan loan = call.bank.loans.get(call.arg(0));
        if (loan == null || loan.owner != call.user()) {
            throw new Refusal(ErrorHandler.getGeneralInvalidAccount());
        }
        Calendar due = Calendar.getInstance();
        due.setTime(loan.firstDue);
        Calendar now = Calendar.getInstance();
        int matured = 0;
        while (matured < loan.installments && !due.after(now)) {
            matured++;
            due.add(Calendar.MONTH, 1);
        }
        int maturedUnpaid = Math.max(0, matured - loan.paid);
        int delay = 0;
        if (maturedUnpaid > 0) {
            Calendar firstUnpaid = Calendar.getInstance();
            firstUnpaid.setTime(loan.firstDue);
            firstUnpaid.add(Calendar.MONTH, loan.paid);
            delay = (int) ((now.getTimeInMillis() - firstUnpaid.getTimeInMillis()) / 86400000L);
        }
        LoanDto dto = new LoanDto();
        dto.setLoanNumber(loan.number);
        dto.setAmount((double) loan.amount);
        dto.setStatus(loan.status);
        dto.setCountOfPaid(loan.paid);
        dto.setCountOfMaturedUnpaid(maturedUnpaid);
        dto.setCountOfImmatureUnpaid(loan.installments - Math.max(loan.paid, matured));
        dto.setDelayForFirstUnpaid(delay);
        dto.setPenalty((double) loan.penalty);
        dto.setTotalMaturedUnpaidAmount((double) maturedUnpaid * loan.installment + loan.penalty);
        dto.setAutomaticPaymentAccountNumber(loan.autoPay);
        dto.setMine(true);
        dto.setPayable(loan.paid < loan.installments);
        dto.setLoanListStatus(loan.paid < loan.installments ? "Open" : "Settled");
        dto.setCurrency("IRR");
        return dto;
    }
}
