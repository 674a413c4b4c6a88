/*
 * Handles a tap on any ChoiceDialog row: it dismisses the dialog and drops it, then, if a listener
 * is set, stores the row's DialogItem tag as the selection and notifies that listener.
 */
package com.telvavex.ui.gadget.choice;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final ChoiceDialog choiceDialog;

    ItemClickListener(ChoiceDialog choice) {
        choiceDialog = choice;
    }

    @Override
    public final void onClick(View view) {
        choiceDialog.dialog.dismiss();
        choiceDialog.dialog = null;

        if (choiceDialog.listener != null) {
            choiceDialog.selected = (DialogItem)view.getTag();
            choiceDialog.listener.onClick(choiceDialog);
        }
    }
}
