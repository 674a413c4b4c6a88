/*
 * Swaps the TextEdit container background between the focused and the normal drawable as the inner
 * edit text gains or loses focus.
 */
package com.telvavex.ui.widget;

import android.view.View;

import com.telvavex.DrawableIds;

final class FocusBackgroundListener implements View.OnFocusChangeListener {
    final TextEdit owner;

    FocusBackgroundListener(TextEdit owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Nothing happens when the owner has a custom background, so that background is never
        // replaced by the stock drawables.
        if (!owner.hasCustomBackground) {
            if (hasFocus)
                owner.container.setBackgroundResource(DrawableIds.text_edit_background_focused);
            else
                owner.container.setBackgroundResource(DrawableIds.text_edit_background);
        }
    }
}
