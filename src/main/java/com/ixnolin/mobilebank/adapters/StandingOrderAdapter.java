/*
 * Builds one list row per standing order, using the same layout and holder scheme as the event
 * list. The header shows the target deposit's number, or the serial when there is no target. The
 * parameters show the translated status and the start date.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvavex.android.widget.AutoResizeTextView;
import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.helpers.Translator;

import java.util.ArrayList;

import net.gartavex.objectmodel.StandingOrder;
import net.gartavex.ui.EntityAdapter;

/**
 * List adapter for standing orders. The header shows the target deposit number, and the two parameters show the translated status and the start date.
 */
public final class StandingOrderAdapter extends EntityAdapter<StandingOrder> {
    public StandingOrderAdapter(Context context, ArrayList<StandingOrder> arrayList) {
        _Inflater = LayoutInflater.from(context);
        _ArrayList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a new row pays for inflation and the three findViewById calls, and the holder is
        // then stored as the tag. A recycled row reads the holder back, so every view must have
        // been set up by this method.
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

        StandingOrder so = _ArrayList.get(position);
        // A null target would fail on getNumber, so the header falls back to the order's own
        // serial.
        holder.txtHeader.setText(so.getTarget() == null ? so.getSerial() : so.getTarget().getNumber());
        holder.txtParamA.setString(Translator.TranslateStandingOrderStatus(convertView.getContext(), so.getStatus()));
        holder.txtParamB.setString(DataHelper.formatDate(so.getStartedAt()));

        return convertView;
    }

    /**
     * A static nested holder keeps no reference to the adapter; it only caches the three views of
     * one row.
     */
    static class ViewHolder {
        AutoResizeTextView txtHeader;
        TextView txtParamA;
        TextView txtParamB;
    }
}
