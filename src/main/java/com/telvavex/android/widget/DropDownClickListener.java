/*
 * Opens the suggestion drop-down of an AutoCompleteTextView's inner input each time that input is
 * tapped.
 */
package com.telvavex.android.widget;

import android.view.View;

final class DropDownClickListener implements View.OnClickListener {
    final AutoCompleteTextView view;

    DropDownClickListener(AutoCompleteTextView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        view.input.showDropDown();
    }
}
