/*
 * Binds card records to rows showing the card number, a fixed subtitle string and an empty value
 * field. Each new row gets one ImageClickListener on its icon, created with that row's holder. On
 * every bind the icon's tag is set to the current card number, which is how that listener finds
 * the card a recycled row now shows. The icon background depends on whether the number's first six
 * characters equal a prefix string from resources.
 */
package com.ixnolin.mb.adapter;

import app.core.adapter.BaseListAdapter;

import app.payment.Account3;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public final class ImageListAdapter extends BaseListAdapter {

    public ImageListAdapter(Context context, ArrayList data) {
        inflater = LayoutInflater.from(context);
        items = data;
    }

    public final View getView(final int position, View convertView,
            ViewGroup parent) {
        final ImageRowViewHolder holder;
        // The listener is attached only here, so it stays with the row for its lifetime and reads
        // the card from the icon tag at click time, not from a captured position.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.card_item, null);
            holder = new ImageRowViewHolder();

            holder.iconButton = (ImageView) convertView.findViewById(ViewIds.img_icon);
            holder.titleText = (TextView) convertView.findViewById(ViewIds.txt_header);
            holder.subtitleText = (TextView) convertView.findViewById(ViewIds.txt_subtitle);
            holder.valueText = (TextView) convertView.findViewById(ViewIds.txt_value);
            holder.iconButton.setOnClickListener(new ImageClickListener(
                    this, holder));
            convertView.setTag(holder);
        } else {
            holder = (ImageRowViewHolder) convertView.getTag();
        }

        // Must be refreshed on every bind, before any click, or a recycled row's icon would still
        // point at the previous card.
        holder.iconButton.setTag(((Account3) items.get(position)).getNumber());

        ImageView imageView = holder.iconButton;
        Context context = convertView.getContext();
        Account3 card = (Account3) items.get(position);
        String depositeString = context.getResources().getString(ResourceIds3.card_prefix);

        // The icon depends on whether the first six characters match the configured prefix
        imageView.setBackgroundDrawable((card.getNumber().substring(0, 6).equals(depositeString)) ? context.getResources().getDrawable(DrawableIds.ic_card_prefix_match) : context.getResources().getDrawable(DrawableIds.ic_card_default));
        holder.titleText.setTextValue(((Account3) items.get(position)).getNumber());
        holder.subtitleText.setTextValue(convertView.getResources().getString(
                ResourceIds3.card_subtitle));
        // Cleared on each bind so a recycled row never keeps older value text.
        holder.valueText.setTextValue("");

        return convertView;
    }
}
