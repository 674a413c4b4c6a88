/*
 * Offers account wrappers as autocomplete suggestions, each row showing a display number and the
 * account's name. The constructor copies the given wrappers into an ordered set without
 * duplicates, and every filter pass scans that set. performFiltering builds a match list, and
 * publishResults swaps it into the adapter's items. Filtering narrows only while the typed text
 * grows, which filterConstraintLength tracks, and choosing a suggestion may record the account id
 * in the registry before its display number is returned as the field's text.
 */
package com.ixnolin.mobilebank.adapters.auto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.gartavex.Registry;
import net.gartavex.Validator;
import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.FinancialAccount;
import net.gartavex.objectmodel.Ownership;

/**
 * Autocomplete adapter over account wrappers. Filter results come from _suggestions, which always
 * holds either all accounts or the latest matches; rows are the adapter's own items.
 */
public class FinancialAccountAdapter extends ArrayAdapter<FinancialAccount.Wrapper> implements Filterable {

    /**
     * Insertion-ordered and free of duplicates, so suggestions keep the caller's order; it is
     * filled once, in the constructor.
     */
    private final Set<FinancialAccount.Wrapper> _financialAccounts = new LinkedHashSet<>();
    private List<FinancialAccount.Wrapper> _suggestions = new ArrayList<>();
    /**
     * Length of the constraint from the previous pass; isAdding compares against it to tell typing
     * from deleting.
     */
    private int filterConstraintLength = 0;

    static class ViewHolder {
        TextView txtHeader;
        TextView txtParams;
    }

    FinancialAccountAdapter(Context context, int resource, int textViewResourceId, List<FinancialAccount.Wrapper> objects) {
        super(context, resource, textViewResourceId, objects);
        for (FinancialAccount.Wrapper f : objects) _financialAccounts.add(f);
        // Seeds _suggestions with every account, so it starts as the full set.
        addAllToSuggestion(_financialAccounts);
    }

    public FinancialAccountAdapter(Context context, List<FinancialAccount.Wrapper> financialAccounts) {
        this(context, R.layout.adp_financial_account, R.id.txtHeader, financialAccounts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppConfig.setLanguage(AppConfig.getLanguage());
        App.getCurrent().forceLocale();
        // Rows are read from the adapter's own items, which only publishResults changes on this
        // thread, and binding is skipped while they are empty.
        if (getCount() > 0) {
            ViewHolder vh;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.adp_financial_account, parent, false);

                vh = new ViewHolder();
                vh.txtHeader = convertView.findViewById(R.id.txtHeader);
                vh.txtParams = convertView.findViewById(R.id.txtParams);
                convertView.setTag(vh);
            } else
                vh = (ViewHolder) convertView.getTag();

            vh.txtHeader.setString(getAccountNumber(getItem(position).getAccount()));
            vh.txtParams.setString(getItem(position).getAccount().getName());
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return _filter;
    }

    Filter _filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Only accounts added by the user but not owned write to the registry: a Card's id
            // goes under lastusedcardid, and any other account's id goes under lastuseddepositid.
            if (((FinancialAccount.Wrapper) resultValue).getAccount().getOwnership().equals(Ownership.AddedByUserNotOwned)) {
                String key;
                if (((FinancialAccount.Wrapper) resultValue).getAccount() instanceof Card) {
                    key = "lastusedcardid";
                } else {
                    key = "lastuseddepositid";
                }
                Registry.getCurrent().setValue(key, String.valueOf(((FinancialAccount.Wrapper) resultValue).getAccount().getId()));
            }
            return getAccountNumber(((FinancialAccount.Wrapper) resultValue).getAccount());
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null) {
                _suggestions = new ArrayList<>();
                // Empty text gives all accounts, and text longer than last pass filters. Shorter
                // or equal non-empty text leaves the new list empty: after "12", typing "123"
                // filters, but deleting back to "12" gets count 0, so publishResults only
                // invalidates and the shown items stay.
                if (constraint.length() == 0) {
                    addAllToSuggestion(_financialAccounts);
                } else if (isAdding(constraint)) {
                    String name = findName(constraint.toString());
                    for (FinancialAccount.Wrapper accountWrapper : _financialAccounts) {
                        String fNumber = getAccountNumber(accountWrapper.getAccount());
                        // Matches on a case-sensitive number prefix, or on the exact name findName
                        // returned: with text "Sav" and names "Savings" then "Savvy" in set order,
                        // only accounts named "Savings" are added by name.
                        if (fNumber.startsWith(constraint.toString())) {
                            _suggestions.add(accountWrapper);
                        } else if (name != null) {
                            if (name.equals(accountWrapper.getAccount().getName()))
                                _suggestions.add(accountWrapper);
                        }
                    }
                }
                // Recorded after the isAdding comparison, so the next pass measures against this
                // one.
                filterConstraintLength = constraint.length();
            } else {
                filterConstraintLength = 0;
                // _suggestions is not replaced here, so earlier matches stay first and the
                // remaining accounts are appended once each.
                addAllToSuggestion(_financialAccounts);
            }

            filterResults.values = _suggestions;
            filterResults.count = _suggestions.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<FinancialAccount.Wrapper> filteredList = (ArrayList<FinancialAccount.Wrapper>) results.values;
            // An absent or empty result makes the list view treat its data as invalid, instead of
            // clearing the items.
            if (results.values != null && results.count > 0) {
                clear();
                for (FinancialAccount.Wrapper f : filteredList)
                    add(f);
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    /**
     * Returns the first non-empty account name, in set order, that starts with the text,
     * case-sensitive; returns null if none does.
     */
    private String findName(String name) {
        String ret = null;
        for (FinancialAccount.Wrapper accountWrapper : _financialAccounts) {
            if (accountWrapper.getAccount().getName().length() != 0) {
                if (accountWrapper.getAccount().getName().startsWith(name)) {
                    ret = accountWrapper.getAccount().getName();
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * The parameter shadows the field of the same name; the contains check keeps each wrapper at
     * most once, at a cost linear in the list for every account.
     */
    private void addAllToSuggestion(Set<FinancialAccount.Wrapper> _financialAccounts) {
        for (FinancialAccount.Wrapper financialAccountWrapper : _financialAccounts) {
            if (!_suggestions.contains(financialAccountWrapper))
                _suggestions.add(financialAccountWrapper);
        }
    }

    private boolean isAdding(CharSequence constraint) {
        return constraint.length() > filterConstraintLength;
    }

    // A deposit identified by its IBAN is shown without the first two characters
    private String getAccountNumber(FinancialAccount account) {
        String accountNumber = account.getNumber();
        if (account instanceof Deposit) {
            Deposit deposit = (Deposit) account;
            // Example: an empty number with IBAN "AB123" gives "123", and a number equal to that
            // IBAN gives the same; any other number is returned unchanged, null included.
            if ((!Validator.isNullOrEmpty(deposit.getIBAN()) && Validator.isNullOrEmpty(accountNumber)) || (accountNumber != null && accountNumber.equals(deposit.getIBAN()))) {
                accountNumber = deposit.getIBAN().substring(2);
            }
        }
        return accountNumber;
    }
}
