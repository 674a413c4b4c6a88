/*
 * Fills the ACH list-item layout for each IncomingEvent: a new row inflates that layout and keeps
 * its three views in a ViewHolder set as the row's tag, while a recycled row takes the holder back
 * from its tag. Each call then writes all three fields, so nothing from the row's earlier event
 * stays visible.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvavex.android.widget.AutoResizeTextView;
import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;

import java.util.ArrayList;

import net.gartavex.objectmodel.IncomingEvent;
import net.gartavex.ui.EntityAdapter;

/**
 * List adapter for standing-order events into the user's deposits. The header shows the transaction amount, and the two parameters show the target deposit number and the transaction date.
 */
public final class IncomingEventAdapter extends EntityAdapter<IncomingEvent> {
    public IncomingEventAdapter(Context context, ArrayList<IncomingEvent> arrayList) {
        _Inflater = LayoutInflater.from(context);
        _ArrayList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = _Inflater.inflate(R.layout.adp_achlist_item, null);
            holder = new ViewHolder();
            holder.txtHeader = (AutoResizeTextView) convertView.findViewById(R.id.txtHeader);
            holder.txtParamA = (TextView) convertView.findViewById(R.id.txtParamA);
            holder.txtParamB = (TextView) convertView.findViewById(R.id.txtParamB);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IncomingEvent so = _ArrayList.get(position);
        // The header is an AutoResizeTextView, so it is set with setText rather than setString.
        holder.txtHeader.setText(Decorator.decorate(so.getTransactionAmount()));
        // The null check keeps a missing target from throwing and clears any number left from a
        // recycled row.
        holder.txtParamA.setString(so.getTarget() == null ? "" : so.getTarget().getNumber());
        holder.txtParamB.setString(DataHelper.formatDate(so.getTransactionAt()));

        return convertView;
    }

    /**
     * Holds the row's views so they are found only once per inflated layout.
     */
    static class ViewHolder {
        AutoResizeTextView txtHeader;
        TextView txtParamA;
        TextView txtParamB;
    }
}
