/*
 * Shows or hides a TextEdit's hint view as the text in its edit text changes, through the owner's
 * package-private fields.
 */
package com.telvavex.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class HintVisibilityWatcher implements TextWatcher {
    final TextEdit owner;

    private HintVisibilityWatcher(TextEdit owner) {
        this.owner = owner;
    }

    /**
     * This is the constructor other classes can call; it passes only the owner on, and the byte
     * argument is not used.
     */
    HintVisibilityWatcher(TextEdit owner, byte b) {
        this(owner);
    }

    // The hint is only shown while the field is empty.
    @Override
    public final void afterTextChanged(Editable s) {
        // Reads the owner's edit text rather than the Editable passed in. INVISIBLE, unlike GONE,
        // keeps the hint's space in the layout.
        owner.hintView.setVisibility((owner.editText.getText().length() != 0)
                ? View.INVISIBLE
                : View.VISIBLE);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        ;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        ;
    }
}
