/*
 * Toast with a custom layout. showMessageFor inflates the toast view, sets the text, applies the
 * custom font in the fr locale, and shows the toast raised from the bottom for the given duration.
 * showMessage uses the short duration.
 */
package com.telvavex.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.ui.font.FontHelper;

import java.util.Locale;

public final class ToastMessage extends Toast {

    private ToastMessage(Context context) {
        super(context);
        View view = View.inflate(context, LayoutIds2.toast, null);
        setView(view);
    }

    public static void showMessage(Context context, String text) {
        showMessageFor(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessageFor(Context context, String text, int duration) {
        ToastMessage message = new ToastMessage(context);
        android.widget.TextView v = (android.widget.TextView) message.getView().findViewById(ResourceIds.toast_text);
        v.setText(text);
        if (message.getView().getResources().getConfiguration().locale.equals(new Locale("fr"))) {
            FontHelper.applyFont(message.getView().getContext(), v);
        }
        message.setDuration(duration);
        // Keeps the default horizontal margin and sets the vertical margin to 0.6, a fraction of
        // the screen height, which lifts the toast well above its usual position.
        message.setMargin(message.getHorizontalMargin(), 0.6f);
        message.show();
    }
}
