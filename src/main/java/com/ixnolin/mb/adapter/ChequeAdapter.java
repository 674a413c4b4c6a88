/*
 * Binds periodic entries to rows showing a type label, a duration-type label and a description
 * built from a template. Both labels come from string arrays laid out as label, key pairs. The
 * adapter searches each array for the enum's string form and shows the entry just before it,
 * keeping the raw enum text when no entry matches. Rows are inflated once and cached in a
 * ChequeViewHolder, and the font helper is reapplied to each text view on every bind.
 */
package com.ixnolin.mb.adapter;

import app.core.adapter.BaseListAdapter;

import app.payment.Period;
import app.payment.Periodic;
import app.payment.PeriodicType;

import com.telvavex.ui.font.FontHelper;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.StringResourceIds;
import com.ixnolin.mb.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public final class ChequeAdapter extends BaseListAdapter {

    public ChequeAdapter(Context context, ArrayList data) {
        inflater = LayoutInflater.from(context);
        items = data;
    }

    public final View getView(final int position, View convertView,
            ViewGroup parent) {
        final ChequeViewHolder holder;
        // Inflation and view lookup happen only for a new row; a recycled row brings its holder in
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.periodic_item, null);
            holder = new ChequeViewHolder();

            holder.typeText = (TextView) convertView.findViewById(ViewIds.txt_type);
            holder.statusText = (TextView) convertView.findViewById(ViewIds.txt_period);
            holder.descriptionText = (TextView) convertView
                    .findViewById(ViewIds.txt_description);

            convertView.setTag(holder);
        } else {
            holder = (ChequeViewHolder) convertView.getTag();
        }

        String prebuiltDescription = convertView.getContext().getString(ResourceIds3.periodic_duration_template);
        // Every "{0}" in the template is replaced by the duration size as a decimal string, so a
        // size of 12 puts "12" in that spot.
        String description = prebuiltDescription.replace("{0}", String.valueOf(((Periodic) items.get(position)).getDurationSize()));
        // The label of each key stands right before the key in the array
        TextView t = holder.typeText;
        Context c = convertView.getContext();
        PeriodicType pt = ((Periodic) items.get(position)).getType();
        String[] periodicTypes = c.getResources().getStringArray(
                StringResourceIds.periodic_types);
        String typeLabel = pt.toString();
        // For example, with an array ordered label A, key A, label B, key B and a type whose
        // string is key B, the match is at index 3, so index 2, label B, is shown.
        for (int i = 0; i < periodicTypes.length; i++) {
            if (periodicTypes[i].equals(pt.toString())) {
                typeLabel = periodicTypes[i - 1];
                break;
            }
        }
        t.setText(typeLabel);
        FontHelper.applyFont(convertView.getContext(), holder.typeText);
        TextView durationType = holder.statusText;
        Context context = convertView.getContext();
        Period period = ((Periodic) items.get(position)).getDurationType();
        String[] durationTypes = context.getResources().getStringArray(
                StringResourceIds.period_types);
        String durationLabel = period.toString();
        // The loop stops at the first match, so a key listed twice shows the label before its
        // first occurrence.
        for (int i = 0; i < durationTypes.length; i++) {
            if (durationTypes[i].equals(period.toString())) {
                durationLabel = durationTypes[i - 1];
                break;
            }
        }
        durationType.setText(durationLabel);
        FontHelper.applyFont(convertView.getContext(), holder.statusText);
        holder.descriptionText.setText(description);
        FontHelper.applyFont(convertView.getContext(), holder.descriptionText);
        return convertView;
    }
}
