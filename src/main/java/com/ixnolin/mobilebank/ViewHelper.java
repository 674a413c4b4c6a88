package com.ixnolin.mobilebank;

import android.view.View;
import android.widget.LinearLayout;

import com.telvavex.Language;
import com.telvavex.android.widget.TextView;

import java.math.BigDecimal;

import net.gartavex.objectmodel.Currency;

/**
 * Small view helpers shared by the confirm screens and adapters.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static final class RightToLeft {

        private RightToLeft() {
        }

        /**
         * Under Persian the children of a horizontal row (the confirm screens' buttons) are put in
         * reverse order, so the first button stands on the right.
         */
        public static void apply(LinearLayout layout) {
            if (layout == null || !Language.Persian.equals(AppConfig.getLanguage()))
                return;
            int count = layout.getChildCount();
            View[] children = new View[count];
            for (int i = 0; i < count; i++)
                children[i] = layout.getChildAt(i);
            layout.removeAllViews();
            for (int i = count - 1; i >= 0; i--)
                layout.addView(children[i]);
        }
    }

    public static final class Styler {

        private Styler() {
        }

        /**
         * Writes the title with the value and its currency into the target view.
         */
        public static void decorate(String text, BigDecimal value, Currency currency, TextView target) {
            target.setString(Decorator.decorate(text, value, currency));
        }
    }
}
