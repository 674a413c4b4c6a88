package com.telvavex.android.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Registered in TextEdit.onFinishInflate. Before the first change, the label state comes from the
 * layout.
 */
final class LabelWatcher implements TextWatcher {
    final TextEdit edit;

    LabelWatcher(TextEdit edit) {
        this.edit = edit;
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
        // INVISIBLE keeps the label's space, so the input does not shift when text appears.
        edit.label.setVisibility(edit.input.getText().length() == 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
