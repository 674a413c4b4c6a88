/*
 * Shows one row per Statement. Each row has an icon and a header chosen by the sign of the change
 * amount, the commit date, and the balance styled with the account's currency. Views are recycled
 * through a ViewHolder tag, and every field is rewritten on each getView call, so a reused row
 * always shows the current statement.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ViewHelper;

import java.util.ArrayList;

import net.gartavex.objectmodel.Currency;
import net.gartavex.objectmodel.Statement;
import net.gartavex.ui.EntityAdapter;

public final class StatementAdapter extends EntityAdapter<Statement> {

    private Context context;

    public StatementAdapter(Context context, ArrayList<Statement> list) {
        this.context = context;
        _Inflater = LayoutInflater.from(context);
        _ArrayList = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New views cache their child views in a ViewHolder tag; recycled views reuse that holder.
        if (convertView == null) {
            convertView = _Inflater.inflate(R.layout.adp_statement, null);
            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.txtHeader = (TextView) convertView.findViewById(R.id.txtHeader);
            holder.txtParamA = (TextView) convertView.findViewById(R.id.txtParamA);
            holder.txtParamB = (TextView) convertView.findViewById(R.id.txtParamB);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Statement statement = _ArrayList.get(position);
        // The currency comes from the financial account's withdrawable, while the balance value
        // passed at the end comes from the statement's own withdrawable.
        Currency currency = statement.getFinancialAccount().getWithdrawable().getCurrency();

        Resources resources = convertView.getResources();
        // Only a change above zero counts as credit: 250 gives the obligee icon and header, while
        // 0 or -250 give the obligor ones.
        holder.imgIcon.setBackgroundResource(statement.getChangeAmount().getValue().doubleValue() > 0.0 ? R.drawable.icon_obligee : R.drawable.icon_obligor);
        holder.txtParamA.setString(DataHelper.formatDate(statement.getCommittedAt()));
        String header = resources.getString(statement.getChangeAmount().getValue().doubleValue() > 0.0 ?
                R.string.tosan_mb_statement_obligee : R.string.tosan_mb_statement_obligor);
        // The chosen header string is then decorated with the change amount itself.
        header = Decorator.decorate(header, statement.getChangeAmount(), false);
        holder.txtHeader.setString(header);
        String text = resources.getString(R.string.tosan_mb_statement_balance);
        // ViewHelper.Styler receives holder.txtParamB directly instead of returning a string that
        // is set here with setString.
        ViewHelper.Styler.decorate(text, statement.getWithdrawable().getValue(), currency, holder.txtParamB);

        return convertView;
    }

    static class ViewHolder {
        TextView txtHeader;
        TextView txtParamA;
        TextView txtParamB;
        ImageView imgIcon;
    }
}
