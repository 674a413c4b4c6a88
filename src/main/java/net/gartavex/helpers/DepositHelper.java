package net.gartavex.helpers;

import java.util.ArrayList;
import java.util.List;

import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.FinancialAccount;

/**
 * Deposit lists for the account pickers of the filter dialogs.
 */
public final class DepositHelper {

	/**
	 * The deposits as the pickers' data source, in DepositRepository's sorted order: those the
	 * user added first, the last one picked (FinancialAccountAdapter remembers it) at the top.
	 */
	public static List<FinancialAccount.Wrapper> getAsSource() {
		final List<FinancialAccount.Wrapper> list = new ArrayList<>();
		for (Deposit deposit : DepositRepository.getCurrent().getSortedArray()) {
			list.add(new FinancialAccount.Wrapper(deposit));
		}
		return list;
	}
}
