/*
 * Shows one row per ShopingProfile using the statement row layout. Each row has the payment
 * profile name in the app language as its header, the transaction's commit date, and its amount
 * decorated into a string resource. getView reuses a recycled view through its ViewHolder tag and
 * rewrites the three texts on every call.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvavex.Language;
import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;

import java.util.ArrayList;

import net.gartavex.objectmodel.ShopingProfile;
import net.gartavex.ui.EntityAdapter;

public final class ShopingAdapter extends EntityAdapter<ShopingProfile> {

    public ShopingAdapter(Context context, ArrayList<ShopingProfile> list) {
        _Inflater = LayoutInflater.from(context);
        _ArrayList = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New views cache their child views in a ViewHolder tag; a recycled view reads them back
        // rather than looking them up again.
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

        ShopingProfile sp = _ArrayList.get(position);
        // The English name is used only when the app language is English; any other language shows
        // the Persian name.
        String profileName = AppConfig.getLanguage() == Language.English ?
                sp.getPaymentProfile().getEnglishName() : sp.getPaymentProfile().getPersianName();
        holder.txtHeader.setString(profileName);
        holder.txtParamA.setString(DataHelper.formatDate(sp.getTransaction().getCommittedAt()));
        // The amount line is built by passing this resource string and the transaction amount to
        // Decorator.decorate.
        String text = convertView.getContext().getResources().getString(R.string.tosan_mb_shoping_amount);
        text = Decorator.decorate(text, sp.getTransaction().getAmount(), true);
        holder.txtParamB.setString(text);

        return convertView;
    }

    static class ViewHolder {
        TextView txtHeader;
        TextView txtParamA;
        TextView txtParamB;
        ImageView imgIcon;
    }

}
