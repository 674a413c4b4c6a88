/*
 * Handles the OK button. It dismisses the picker's dialog, clears the reference, then calls
 * confirmListener, if one is set, with the picker so it can read the chosen values.
 */
package com.telvavex.ui.gadget.datepicker;

import android.view.View;

 final class OkClickListener implements View.OnClickListener
{


    OkClickListener(DatePickerView datepickerview)
    {
        super();
        picker = datepickerview;
    }

    public final void onClick(View view)
    {
        picker.dialog.dismiss();
        picker.dialog = null;
        if(picker.confirmListener != null)
            picker.confirmListener.onClick(picker);
    }

    final DatePickerView picker;
}
