/*
 * Opens a date picker for the transfer dialog's end date and attaches a confirm listener that
 * stores the picked date.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.ui.gadget.datepicker.DatePickerView;

final class EndDateClickListener implements View.OnClickListener {
    

    final TransferDialog parent;
    
    EndDateClickListener(TransferDialog parent) {
				this.parent = parent;
    }

    @Override
    public void onClick(View button) {
        DatePickerView picker = DatePickerView.show(parent.getActivity(), false);
        // The picker is passed along so the confirm step can read its fields.
        picker.setConfirmListener(new EndDatePickedListener(this, picker));
    }
}
