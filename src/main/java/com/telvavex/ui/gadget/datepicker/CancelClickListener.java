/*
 * Handles the Cancel button. It cancels the picker's dialog, clears the stored reference, then
 * calls the cancelListener, if one is set, with the picker.
 */
package com.telvavex.ui.gadget.datepicker;

import android.view.View;

 final class CancelClickListener implements View.OnClickListener
{


    CancelClickListener(DatePickerView datepickerview)
    {
        super();
        picker = datepickerview;
    }

    public final void onClick(View view)
    {
        picker.dialog.cancel();
        picker.dialog = null;
        if(picker.cancelListener != null)
            picker.cancelListener.onClick(picker);
    }

    final DatePickerView picker;
}
