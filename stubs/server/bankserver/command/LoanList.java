package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.BaseLoanDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoansDto;

/**
 * li: the user's loans; one is payable while installments remain.
 */
public class LoanList implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.User user = call.user();
        BaseLoanDto[] loans = new BaseLoanDto[user.loans.size()];
        for (int i = 0; i < loans.length; i++) {
            Bank.Loan loan = user.loans.get(i);
            loans[i] = new BaseLoanDto();
            loans[i].setLoanNumber(loan.number);
            loans[i].setAmount((double) loan.amount);
            loans[i].setStatus(loan.status);
            loans[i].setPayable(loan.paid < loan.installments);
            loans[i].setListStatus(loan.paid < loan.installments ? "Open" : "Settled");
            loans[i].setDetailAvailable(true);
            loans[i].setCurrency("IRR");
        }
        LoansDto dto = new LoansDto();
        dto.setUserId(user.id);
        dto.setLoans(loans);
        return dto;
    }
}
