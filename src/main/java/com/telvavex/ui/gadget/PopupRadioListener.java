/*
 * Turns a tap on a row's radio button into a selection of the NamedOption stored in that button's
 * tag.
 */
package com.telvavex.ui.gadget;

import android.view.View;

import app.registry.NamedOption;

final class PopupRadioListener implements View.OnClickListener
{

    public final void onClick(View view)
    {
        adapter.popupView.selectItem((NamedOption)view.getTag());
    }

    final PopupAdapter adapter;

    PopupRadioListener(PopupAdapter popupadapter)
    {
        super();
        adapter = popupadapter;
    }
}
