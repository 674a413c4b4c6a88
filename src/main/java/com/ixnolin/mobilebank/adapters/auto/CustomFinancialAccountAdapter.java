/*
 * Shows financial accounts as autocomplete suggestions, each row giving the account number over
 * its name. The filter scans the full list kept at construction and keeps accounts whose number
 * starts with the typed text, ignoring case. Its published matches replace the adapter's shown
 * items, and the number of a chosen suggestion is what goes back into the text field.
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
import java.util.List;

import net.gartavex.objectmodel.FinancialAccount;

public class CustomFinancialAccountAdapter extends ArrayAdapter<FinancialAccount> implements Filterable {
    /**
     * Full, unfiltered list as the caller passed it; every filter pass scans this list, never the
     * shown items.
     */
    List<FinancialAccount> _financialAccounts;
    List<FinancialAccount> _suggestions;

    static class ViewHolder {
        TextView txtHeader;
        TextView txtParams;
    }

    /**
     * The caller's list is kept whole as _financialAccounts, for filtering; the superclass gets a
     * copy of it as the shown items, which the filter's results replace.
     */
    public CustomFinancialAccountAdapter(Context context, List<FinancialAccount> financialAccounts) {
        this(context, R.layout.adp_financial_account, R.id.txtHeader, new ArrayList<>(financialAccounts));

        _financialAccounts = financialAccounts;
        _suggestions = new ArrayList<>();
    }

    CustomFinancialAccountAdapter(Context context, int resource, int textViewResourceId, List<FinancialAccount> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reapplies the stored language and forces the app locale on every row bind, before any
        // row view is inflated or filled.
        AppConfig.setLanguage(AppConfig.getLanguage());
        App.getCurrent().forceLocale();

        ViewHolder vh;
        // Rows are recycled: a view is inflated and its two text views cached in a ViewHolder tag
        // only when no old row is offered; otherwise the cached holder is reused.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.adp_financial_account, parent, false);

            vh = new ViewHolder();
            vh.txtHeader = convertView.findViewById(R.id.txtHeader);
            vh.txtParams = convertView.findViewById(R.id.txtParams);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();

        vh.txtHeader.setString(getItem(position).getNumber());
        vh.txtParams.setString(getItem(position).getName());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return _filter;
    }

    Filter _filter = new Filter() {
        // The account number is the text placed into the field when a suggestion is chosen.
        @Override public String convertResultToString(Object resultValue) {
            return ((FinancialAccount) resultValue).getNumber();
        }

        @Override protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            // A null constraint gets an empty result with count 0, which publishResults treats as
            // no change.
            if (constraint != null) {
                _suggestions = new ArrayList<>();
                for (FinancialAccount f : _financialAccounts) {
                    String fNumber = f.getNumber();
                    // Prefix match ignoring case: typed "ab" keeps number "AB12" but not "1AB2".
                    if (fNumber.toLowerCase().startsWith(constraint.toString().toLowerCase()))
                        _suggestions.add(f);
                }

                filterResults = new FilterResults();
                // Each pass returns a new _suggestions list, so a later pass leaves the list that
                // publishResults reads as it was.
                filterResults.values = _suggestions;
                filterResults.count = _suggestions.size();
            } else
                filterResults = new FilterResults();

            return filterResults;
        }

        @Override protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<FinancialAccount> filteredList = (ArrayList<FinancialAccount>) results.values;
            // With no matches the current items stay as they were; otherwise they are cleared and
            // refilled in match order before observers are told.
            if (results.count > 0) {
                clear();
                for (FinancialAccount f : filteredList)
                    add(f);
                notifyDataSetChanged();
            }
        }
    };
}
