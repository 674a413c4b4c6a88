/*
 * Builds toasts from a custom layout. The constructor inflates the layout as the toast's view, and
 * setText writes into its TextView and applies Persianizer under the exact "fr" locale. popup
 * creates one, sets text and duration, raises it with a vertical margin, and shows it.
 */
package com.telvavex.android.widget;

import android.content.Context;
import android.view.View;

import com.telvavex.R;
import com.telvavex.ui.persia.Persianizer;

import java.util.Locale;

/**
 * Toast that uses a custom layout and persianizes its text for the "fr" (Persian) locale.
 */
public final class Toast
        extends android.widget.Toast
{

    public Toast(Context context)
    {
        super(context);

        View view = View.inflate(context, R.layout.android_widget_toast, null);
        setView(view);
    }

    public void setText(String s)
    {
        android.widget.TextView t = (android.widget.TextView)getView().findViewById(R.id.telvavex_android_widget_toast_textView);
        t.setText(s);

        // Exact match on "fr", as in ContactComponent.
        if(getView().getResources().getConfiguration().locale.equals(new Locale("fr")))
        {
            Persianizer.persianize(getView().getContext(), t);
        }
    }

    public static void popup(
            Context context,
            String message
    )
    {
        popup(context, message, android.widget.Toast.LENGTH_SHORT);
    }

    public static void popup(
            Context context,
            String message,
            int duration
    )
    {
        Toast toast = new Toast(context);
        toast.setText(message);
        toast.setDuration(duration);

        float margin = toast.getHorizontalMargin();
        // Keeps the default horizontal margin and sets the vertical margin to 0.6, a fraction of
        // the container height, which lifts the toast up from its default position.
        float yMargin = 0.6f;
        toast.setMargin(margin, yMargin);

        toast.show();
    }
}
