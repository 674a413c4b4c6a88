/*
 * Opens the option popup. Each click builds a new PopupView over the list's items, puts it in an
 * AlertDialog and stores the view in selectionListener.
 */
package com.telvavex.ui.gadget;

import android.app.AlertDialog;
import android.view.View;

import com.telvavex.Application;
import com.telvavex.Language;
import com.telvavex.ui.TextDirection;

final class PopupOpenListener implements View.OnClickListener
{
    final PopupList popupList;

    PopupOpenListener(PopupList popuplist)
    {
        super();
        popupList = popuplist;
    }

    public final void onClick(View view)
    {
        // Right-to-left lists switch the application language to Persian before the dialog is
        // built.
        if(popupList.direction == TextDirection.RightToLeft)
            Application.getInstance().setLanguage(Language.Persian);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(popupList.activity);
        popupList.selectionListener = new PopupView(popupList, popupList.activity, popupList.items);
        builder.setView(popupList.selectionListener);
        AlertDialog alertdialog = builder.create();
        // The view needs the dialog before it is shown, because selecting an item dismisses it.
        popupList.selectionListener.setDialog(alertdialog);
        alertdialog.show();
    }
}
