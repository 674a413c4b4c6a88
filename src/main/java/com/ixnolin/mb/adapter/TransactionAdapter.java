/*
 * Binds branch records to rows showing the branch name, code and telephone number in the title,
 * subtitle and value fields. The branch layout is inflated only when no recycled view is passed.
 * Its three text views are cached in a ThreeTextViewHolder kept in the tag and refilled on every
 * call. Each item is cast to BranchInfo, so every displayed element must be one.
 */
package com.ixnolin.mb.adapter;

import app.core.adapter.BaseListAdapter;

import app.payment.BranchInfo;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class TransactionAdapter extends BaseListAdapter {

    public TransactionAdapter(Context context, ArrayList data) {
        inflater = LayoutInflater.from(context);
        items = data;
    }

    public final View getView(final int position, View convertView,
            ViewGroup parent) {
        final ThreeTextViewHolder holder;
        // Fresh row: inflate and look up the views once; recycled row: reuse the holder from its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.branch_item, null);
            holder = new ThreeTextViewHolder();

            holder.titleText = (TextView) convertView.findViewById(ViewIds.txt_title);
            holder.subtitleText = (TextView) convertView
                    .findViewById(ViewIds.txt_code);
            holder.valueText = (TextView) convertView.findViewById(ViewIds.txt_tel);

            convertView.setTag(holder);
        } else {
            holder = (ThreeTextViewHolder) convertView.getTag();
        }

        holder.titleText.setTextValue(((BranchInfo) items.get(position))
                .getName());
        holder.subtitleText.setTextValue(((BranchInfo) items.get(position))
                .getCode());
        holder.valueText.setTextValue(((BranchInfo) items.get(position))
                .getTelNumber());
        return convertView;
    }
}
