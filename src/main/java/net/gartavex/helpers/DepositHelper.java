package net.gartavex.helpers;

import java.util.ArrayList;
import java.util.List;

import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.FinancialAccount;
import net.gartavex.objectmodel.Ownership;

/**
 * Deposit lists for the account pickers of the filter dialogs.
 */
public final class DepositHelper {

	/**
	 * Deposits that may be chosen as a source: all but those the user added without owning them,
	 * in DepositRepository's sorted order.
	 */
	public static List<FinancialAccount.Wrapper> getAsSource() {
		final List<FinancialAccount.Wrapper> list = new ArrayList<>();
		for (Deposit deposit : DepositRepository.getCurrent().getSortedArray()) {
			if (deposit.getOwnership() != Ownership.AddedByUserNotOwned)
				list.add(new FinancialAccount.Wrapper(deposit));
		}
		return list;
	}
}
