/*
 * Text watcher that shows an AutoCompleteTextView's label only while its input is empty; its other
 * two callbacks do nothing.
 */
package com.telvavex.android.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LabelVisibilityWatcher implements TextWatcher {
    final AutoCompleteTextView view;

    LabelVisibilityWatcher(AutoCompleteTextView view) {
        this.view = view;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int old, int now) {
    }

    // The label acts as a hint and is hidden once the input has text.
    @Override
    public final void afterTextChanged(Editable editable) {
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the field does not
        // change size when typing starts or the text is cleared.
        view.label.setVisibility(view.input.getText().length() == 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
