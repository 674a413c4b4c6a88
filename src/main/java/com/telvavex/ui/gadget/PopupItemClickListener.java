package com.telvavex.ui.gadget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.registry.NamedOption;

final class PopupItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    /**
     * Row taps select the same way a radio tap does, so the adapter item must be a NamedOption.
     */
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        popupView.selectItem((NamedOption)listview.getItemAtPosition(i));
    }

    final PopupView popupView;
    final ListView listview;

    PopupItemClickListener(PopupView popupview, ListView listview1)
    {
        super();
        popupView = popupview;
        listview = listview1;
    }
}
