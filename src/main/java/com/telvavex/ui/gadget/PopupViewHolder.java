/*
 * Holds a row's label and radio button so that recycled rows skip the view lookups.
 */
package com.telvavex.ui.gadget;

import android.widget.RadioButton;

import com.telvavex.android.widget.TextView;

final class PopupViewHolder
{

    final PopupAdapter adapter;
    TextView label;
    RadioButton radio;

    PopupViewHolder(PopupAdapter popupadapter)
    {
        super();
        adapter = popupadapter;
    }
}
