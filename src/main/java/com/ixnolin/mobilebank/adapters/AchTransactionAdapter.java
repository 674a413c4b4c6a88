/*
 * Binds a list of AchReport entries to rows of adp_achlist_item: destination IBAN as header,
 * creation date formatted by DataHelper, and the status turned into text by Translator. Rows are
 * recycled, with a ViewHolder stored in each row's tag.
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

import net.gartavex.objectmodel.AchReport;
import net.gartavex.ui.EntityAdapter;

public final class AchTransactionAdapter extends EntityAdapter<AchReport> {
    public AchTransactionAdapter(Context context, ArrayList<AchReport> arrayList) {
        _Inflater = LayoutInflater.from(context);
        _ArrayList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row is inflated and its views looked up once; a recycled row carries its holder in
        // the tag, so those lookups are skipped.
        if (convertView == null) {
            convertView = _Inflater.inflate(R.layout.adp_achlist_item, null);
            holder = new ViewHolder();
            holder.txtHeader = (AutoResizeTextView) convertView.findViewById(R.id.txtHeader);

            holder.txtParamA = (com.telvavex.android.widget.TextView) convertView.findViewById(R.id.txtParamA);
            holder.txtParamB = (com.telvavex.android.widget.TextView) convertView.findViewById(R.id.txtParamB);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Every field is set again on each call, so a recycled row never keeps the previous
        // entry's text.
        AchReport ach = _ArrayList.get(position);
        holder.txtHeader.setText(ach.getDestinationIban());
        holder.txtParamB.setString(DataHelper.formatDate(ach.getCreatedAt()));
        holder.txtParamA.setString(Translator.TranslateAchStatus(convertView.getContext(), ach.getStatus()));

        return convertView;
    }


    static class ViewHolder {
        AutoResizeTextView txtHeader;
        TextView txtParamA;
        TextView txtParamB;
    }
}
