/*
 * Draws each cheque into the shared statement row layout: the icon shows its direction, the header
 * its number and amount, and the two lines below its change date and translated status. A row's
 * child views are looked up once and kept in a ViewHolder stored as the row's tag, so recycled
 * rows skip findViewById.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.helpers.Translator;

import java.util.ArrayList;

import net.gartavex.objectmodel.Cheque;
import net.gartavex.objectmodel.ChequeType;
import net.gartavex.ui.EntityAdapter;

public final class ChequeAdapter extends EntityAdapter<Cheque> {

    public ChequeAdapter(Context context, ArrayList<Cheque> list) {
        _Inflater = LayoutInflater.from(context);
        _ArrayList = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means a new row; otherwise the list hands back an earlier row whose
        // tag already holds its ViewHolder.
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

        Cheque cheque = _ArrayList.get(position);
        // Every type other than Incoming gets the outgoing icon.
        holder.imgIcon.setBackgroundResource(cheque.getType() == ChequeType.Incoming ? R.drawable.cheque_incoming : R.drawable.cheque_outgoing);
        // Number and amount are joined by two spaces; for example, number 1234 gives "1234  "
        // followed by the decorated amount.
        holder.txtHeader.setString(cheque.getNumber() + "  " + Decorator.decorate(cheque.getAmount()));
        holder.txtParamA.setString(DataHelper.formatDate(cheque.getChangedAt()));
        holder.txtParamB.setString(Translator.TranslateCheqStatus(convertView.getContext(), cheque.getStatus()));

        return convertView;
    }

    static class ViewHolder {
        TextView txtHeader;
        TextView txtParamA;
        TextView txtParamB;
        ImageView imgIcon;
    }
}
