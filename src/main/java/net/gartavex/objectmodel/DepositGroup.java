/*
 * Builds named lists of deposits for display from the repository's deposits that are not marked
 * removed. getAll() returns three groups in a fixed order: cheque-enabled deposits, other
 * deposits, and deposits whose ownership is AddedByUserNotOwned. Only the third group is flagged
 * as not multi-currency. The first two exclude the AddedByUserNotOwned and Client ownerships, so
 * between them they cover every remaining deposit.
 */
package net.gartavex.objectmodel;

import android.content.Context;
import android.content.res.Resources;

import com.ixnolin.mobilebank.R;

import java.util.ArrayList;
import java.util.List;

import net.gartavex.ui.EntityGroup;

public final class DepositGroup extends EntityGroup<Deposit> {
    private List<Deposit> _list;
    /**
     * Defaults to true through the two-argument constructor; only the preferred group in getAll()
     * passes false.
     */
    private boolean _isMultipleCurrency;

    public DepositGroup(String name, List<Deposit> list) {
        this(name, list, true);
    }

    public DepositGroup(String name, List<Deposit> list, boolean multipleCurrency) {
        setName(name);
        _list = list;
        _isMultipleCurrency = multipleCurrency;
    }

    @Override
    public List<Deposit> getItems() {
        return _list;
    }

    /**
     * Counts items whose withdrawable currency has the same code as the currency found under "IRR"
     * and whose ownership is neither AddedByUserNotOwned nor Client.
     */
    public int getCountOfTypeA() {
        // Looked up by name or code; if nothing matches, this is null and the comparison below
        // throws as soon as the group has an item.
        final Currency currency = CurrencyRepository.getCurrent().get("IRR");
        int count = 0;
        for (Deposit item : getItems()) {
            if (item.getWithdrawable().getCurrency().getCode().equals(currency.getCode())
                    && item.getOwnership() != Ownership.AddedByUserNotOwned && item.getOwnership() != Ownership.Client)
                count++;
        }
        return count;
    }

    /**
     * The remainder after type A, so it also counts items with excluded ownership; for example, 5
     * items with 3 of type A gives 2.
     */
    public int getCountOfTypeB() {
        return getItems().size() - getCountOfTypeA();
    }

    public boolean isMultipleCurrency() {
        return _isMultipleCurrency;
    }

    public static List<DepositGroup> getAll(Context context) {
        final ArrayList<DepositGroup> list = new ArrayList<>();
        final Resources rs = context.getResources();
        list.add(new DepositGroup(rs.getString(R.string.net_gartavex_objectModel_depositType_current), getCurrentAccount()));
        list.add(new DepositGroup(rs.getString(R.string.net_gartavex_objectModel_depositType_general), getGeneralAccount()));
        list.add(new DepositGroup(rs.getString(R.string.net_gartavex_objectModel_depositType_prefers), getPreferred(), false));
        return list;
    }

    /**
     * Non-removed deposits the user owns that allow cheques as a withdrawal method;
     * getGeneralAccount() takes the same deposits without cheques.
     */
    private static List<Deposit> getCurrentAccount() {
        final ArrayList<Deposit> list = new ArrayList<>();
        for (Deposit item : DepositRepository.getCurrent().toArray()) {
            if (item.getOwnership() != Ownership.AddedByUserNotOwned &&
                    item.getOwnership() != Ownership.Client &&
                    item.isChequeAsWithdrawalMethod()) {
                list.add(item);
            }
        }
        return list;
    }

    private static List<Deposit> getGeneralAccount() {
        final ArrayList<Deposit> list = new ArrayList<>();
        for (Deposit item : DepositRepository.getCurrent().toArray()) {
            if (item.getOwnership() != Ownership.AddedByUserNotOwned &&
                    item.getOwnership() != Ownership.Client &&
                    !item.isChequeAsWithdrawalMethod()) {
                list.add(item);
            }
        }
        return list;
    }

    private static List<Deposit> getByType(DepositType depositType) {
        final ArrayList<Deposit> list = new ArrayList<>();
        for (Deposit item : DepositRepository.getCurrent().toArray()) {
            if (item.getDepositType() == depositType
                    && item.getOwnership() != Ownership.AddedByUserNotOwned
                    && item.getOwnership() != Ownership.Client) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Only ownership decides membership here, with no cheque or type check.
     */
    private static List<Deposit> getPreferred() {
        final ArrayList<Deposit> list = new ArrayList<>();
        for (Deposit item : DepositRepository.getCurrent().toArray()) {
            if (item.getOwnership() == Ownership.AddedByUserNotOwned) {
                list.add(item);
            }
        }
        return list;
    }
}
