/*
 * Builds the titled account groups a list screen shows, from the live deposits in
 * DepositRepository. create makes three groups in a fixed order: current accounts and general
 * accounts, each leaving out accounts whose status is AddedByUserNotOwned or Client, then a
 * non-selectable group holding only AddedByUserNotOwned accounts. Each group keeps the list it was
 * given and returns it from getItems. countIrrAccounts counts the owned IRR accounts within one
 * group.
 */
package app.payment;

import android.content.Context;
import android.content.res.Resources;

import app.common.ItemGroup;
import com.ixnolin.mb.ResourceIds3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AccountGroup extends ItemGroup {
	private List accounts;
	private boolean selectable;

	/**
	 * Groups built through this constructor are selectable.
	 */
	private AccountGroup(String s, List list) {
		this(s, list, true);
	}

	private AccountGroup(String str, List list, boolean selectable) {
		setTitle(str);
		accounts = list;
		this.selectable = selectable;
	}

	private static List accountsOfType(AccountType accountType) {
		ArrayList accounts = new ArrayList();
		// getRecords already drops removed accounts, so a removed account never lands in any
		// group.
		Iterator iterator = ((ArrayList) DepositRepository.getInstance().getRecords()).iterator();

		while (iterator.hasNext()) {
			Account account = (Account) iterator.next();
			if (account.getType() == accountType) {
				ProfileOrigin status = account.getStatus();
				if (status != app.payment.ProfileOrigin.AddedByUserNotOwned
						&& status != app.payment.ProfileOrigin.Client) {
					accounts.add(account);
				}
			}
		}

		return accounts;
	}

	public static List create(Context context) {
		ArrayList accountGroups = new ArrayList();
		Resources resources = context.getResources();
		accountGroups.add(new AccountGroup(resources.getString(ResourceIds3.currentAccountsTitle),
				accountsOfType(AccountType.CurrentAccount)));
		accountGroups.add(new AccountGroup(resources.getString(ResourceIds3.generalAccountsTitle),
				accountsOfType(AccountType.GeneralAccount)));
		accountGroups.add(new AccountGroup(resources.getString(ResourceIds3.notOwnedAccountsTitle),
				getUnownedAccounts(), false));
		return accountGroups;
	}

	/**
	 * Only the status is checked here, so an unowned account of either type can appear in this
	 * group.
	 */
	private static List getUnownedAccounts() {
		ArrayList accounts;

		accounts = new ArrayList();
		Iterator iterator = ((ArrayList) DepositRepository.getInstance().getRecords()).iterator();

		while (iterator.hasNext()) {
			Account account = (Account) iterator.next();
			if (account.getStatus() == app.payment.ProfileOrigin.AddedByUserNotOwned) {
				accounts.add(account);
			}
		}

		return accounts;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final List getItems() {
		return accounts;
	}

	/**
	 * Compares currency codes against the currency found for IRR and skips the same two statuses
	 * as accountsOfType; an empty group returns 0.
	 */
	public final int countIrrAccounts() {
		Currency currency = CurrencyRepository.getInstance().findByNameOrCode("IRR");
		Iterator iterator = accounts.iterator();
		int i = 0;
		do {
			if (!iterator.hasNext()) {
				return i;
			}
			Account account = (Account) iterator.next();
			if (account.getCurrency().getCode().equals(currency.getCode())) {
				ProfileOrigin status = account.getStatus();
				if (status != app.payment.ProfileOrigin.AddedByUserNotOwned
						&& status != app.payment.ProfileOrigin.Client) {
					i++;
				}
			}
		} while (true);
	}

	public final boolean isSelectable() {
		return selectable;
	}
}
