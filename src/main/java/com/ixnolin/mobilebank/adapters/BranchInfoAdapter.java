/*
 * Lists BranchInfo entries, each row showing name, code and telephone number, with the row's views
 * looked up once when it is inflated and kept in a ViewHolder in its tag.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.R;

import java.util.ArrayList;

import net.gartavex.objectmodel.BranchInfo;
import net.gartavex.ui.EntityAdapter;

public final class BranchInfoAdapter extends EntityAdapter<BranchInfo> {

    public BranchInfoAdapter(Context context, ArrayList<BranchInfo> arrayList) {
        _Inflater = LayoutInflater.from(context);
        _ArrayList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Only a new row pays for inflation and findViewById; recycled rows reuse the holder taken
        // from their tag.
        if (convertView == null) {
            convertView = _Inflater.inflate(R.layout.adp_branchinfo, null);
            holder = new ViewHolder();
            holder.txtText = (TextView) convertView.findViewById(R.id.txtText);
            holder.txtCode = (TextView) convertView.findViewById(R.id.txtCode);
            holder.txtTelNumber = (TextView) convertView.findViewById(R.id.txtTelNumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three fields are set on every call, overwriting whatever a recycled row showed
        // before.
        holder.txtText.setString(_ArrayList.get(position).getName());
        holder.txtCode.setString(_ArrayList.get(position).getCode());
        holder.txtTelNumber.setString(_ArrayList.get(position).getTelNumber());

        return convertView;
    }


    static class ViewHolder {
        TextView txtText;
        TextView txtCode;
        TextView txtTelNumber;
    }
}
