package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoanDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * T LOAN: one of the user's loans in detail. Installments fall due monthly from the first due date;
 * those due and not yet paid are overdue, with the delay counted from the first of them.
 */
public class LoanDetail implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Loan loan = call.bank.loans.get(call.arg(0));
        if (loan == null || loan.owner != call.user()) {
            throw new Refusal(ErrorHandler.getGeneralPermission());
        }
        Date now = new Date();
        Calendar due = Calendar.getInstance();
        due.setTime(loan.firstDue);
        int matured = 0;
        while (matured < loan.installments && !due.getTime().after(now)) {
            matured++;
            due.add(Calendar.MONTH, 1);
        }
        int overdue = Math.max(0, matured - loan.paid);
        LoanDto dto = new LoanDto();
        dto.setLoanNumber(loan.number);
        dto.setAmount(loan.amount);
        dto.setStatus(loan.status);
        dto.setCountOfPaid(loan.paid);
        dto.setCountOfMaturedUnpaid(overdue);
        dto.setCountOfImmatureUnpaid(loan.installments - loan.paid - overdue);
        if (overdue > 0) {
            Calendar firstUnpaid = Calendar.getInstance();
            firstUnpaid.setTime(loan.firstDue);
            firstUnpaid.add(Calendar.MONTH, loan.paid);
            dto.setDelayForFirstUnpaid((int) TimeUnit.MILLISECONDS.toDays(now.getTime() - firstUnpaid.getTimeInMillis()));
        }
        dto.setPenalty(loan.penalty);
        dto.setTotalMaturedUnpaidAmount((double) overdue * loan.installment);
        dto.setAutomaticPaymentAccountNumber(loan.autoPay);
        dto.setMine(true);
        dto.setPayable(loan.paid < loan.installments);
        dto.setLoanListStatus(loan.paid < loan.installments ? "Open" : "Settled");
        dto.setCurrency("IRR");
        return dto;
    }
}
