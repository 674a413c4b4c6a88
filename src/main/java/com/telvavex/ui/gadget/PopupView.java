/*
 * Acts as the popup dialog's content view. It inflates the list layout into itself and wires a
 * PopupAdapter and a row click listener to the ListView. Row taps and radio taps both end in
 * selectItem, which selects the option's value on the PopupList and closes the dialog.
 */
package com.telvavex.ui.gadget;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.registry.NamedOption;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;

import java.util.ArrayList;

final class PopupView extends FrameLayout
{

	final PopupList popupList;
	private Dialog dialog;

	public PopupView(PopupList popuplist, Context context, ArrayList arraylist)
    {
        super(context);
    	popupList = popuplist;
        inflate(context, LayoutIds2.popupList, this);
        ListView listview = (ListView)findViewById(ResourceIds.popupListView);
        PopupAdapter popupadapter = new PopupAdapter(popupList, context, arraylist, this);
        listview.setAdapter(popupadapter);
        listview.setOnItemClickListener(new PopupItemClickListener(this, listview));
    }

    final void selectItem(NamedOption nameoption)
    {
    	popupList.selectByValue(nameoption.getValue());
        // setDialog must have run first, as PopupOpenListener does before showing the dialog;
        // until then dialog is null.
        dialog.dismiss();
        if(popupList.changeListener != null)
        {
          // the callback is looked up but never invoked
          PopupCallback popupcallback = popupList.changeListener;
          PopupList list = popupList;
        }
    }

    public final void setDialog(Dialog dialog1)
    {
        dialog = dialog1;
    }

}
