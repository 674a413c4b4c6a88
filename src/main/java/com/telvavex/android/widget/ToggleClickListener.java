/*
 * Flips the inner Android check box of a CheckBox on each click, which fires any check-change
 * listener set on that box.
 */
package com.telvavex.android.widget;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final CheckBox checkBox;

    ToggleClickListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        checkBox.checkBox.toggle();
    }
}
