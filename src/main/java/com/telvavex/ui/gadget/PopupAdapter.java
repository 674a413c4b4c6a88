/*
 * Supplies the popup dialog's list rows from a list of NamedOption items, one row per item, using
 * the item's position as its id. getView inflates a row only when no recycled view is given, and
 * keeps the row's label and radio in a PopupViewHolder stored as the view's tag. Each bind
 * rewrites the label, the checked state and the radio tag, so a recycled row never shows or
 * selects an earlier item.
 */
package com.telvavex.ui.gadget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.android.widget.TextView;

import app.registry.NamedOption;

import java.util.ArrayList;

/**
 * Adapter for the popup's ListView; each element of items must be a NamedOption, because getView casts to
 * it.
 */
final class PopupAdapter extends BaseAdapter
{

	 /**
	  * Read by PopupRadioListener to send a radio tap on to PopupView.selectItem.
	  */
	 PopupView popupView;

	public PopupAdapter(PopupList popuplist, Context context, ArrayList arraylist, PopupView popupview)
    {
        super();
        popupList = popuplist;
        inflater = LayoutInflater.from(context);
        items = arraylist;
        popupView = popupview;
    }

    final PopupList popupList;

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return items.get(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        PopupViewHolder holder;
        if(view == null)
        {
            view = inflater.inflate(LayoutIds2.popupListItem, null);
            holder = new PopupViewHolder(this);
            holder.label = (TextView)view.findViewById(ResourceIds.popupItemText);
            holder.radio = (RadioButton)view.findViewById(ResourceIds.popupItemRadio);
            // The listener is attached once per inflated row and reads the item from the radio's
            // tag at click time.
            holder.radio.setOnClickListener(new PopupRadioListener(this));
            view.setTag(holder);
        } else
        {
            holder = (PopupViewHolder)view.getTag();
        }
        holder.label.setTextValue(((NamedOption)items.get(i)).getName());
        holder.radio.setChecked(((NamedOption)items.get(i)).isSelected());
        holder.radio.setTag(items.get(i));
        return view;
    }

    private LayoutInflater inflater;
    private ArrayList items;
}
