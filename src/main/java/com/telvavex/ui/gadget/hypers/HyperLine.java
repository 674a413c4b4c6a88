/*
 * Lays out one text view per HyperItem in a horizontal LinearLayout. The text direction is fixed
 * when the view is created, from the configuration locale, and it drives the row gravity, margins
 * and item order. setItems rebuilds all children from scratch and reads the colour only while
 * doing so, so setColor must be called before it to take effect. setHyperTexts converts HyperText
 * entries to HyperItem and hands them to setItems.
 */
package com.telvavex.ui.gadget.hypers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.telvavex.android.widget.TextView;
import com.telvavex.ui.TextDirection;

import java.util.ArrayList;
import java.util.Collections;

public class HyperLine extends LinearLayout {
    private ArrayList<HyperItem> items;
    /** Text colour of the items that are not coloured; the default colour when null. */
    private ColorStateList color;

    /**
     * Right to left only when the locale equals the bare language locale fr; any other locale,
     * including fr with a country, gives left to right.
     */
    private TextDirection direction = getResources().getConfiguration().locale.equals(new java.util.Locale("fr")) ? TextDirection.RightToLeft : TextDirection.LeftToRight;

    public HyperLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new ArrayList<HyperItem>();

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row takes the full width and the
        // height of its content.
        LayoutParams params = new LayoutParams(-1, -2);

        // Reads the margin attribute as a plain integer; a value of zero or a missing attribute
        // leaves the margin unset.
        int rightMargin = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_marginRight", 0);

        if (rightMargin != 0) {
            params.rightMargin = rightMargin;
        }

        int leftMargin = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_marginLeft", 0);

        if (leftMargin != 0) {
            params.leftMargin = leftMargin;
        }

        setLayoutParams(params);

        setGravity(this.direction == TextDirection.LeftToRight ? Gravity.LEFT : Gravity.RIGHT);
    }

    @Override
    public void onFinishInflate() {
    }

    public final void setItems(ArrayList<HyperItem> items) {
        this.items = items;
        TextView textView;
        LayoutParams layoutParams;

        if (this.direction == TextDirection.RightToLeft) {
            // Reverses the caller's own list in place. Items A, B, C are added as C, B, A, so
            // under right gravity A ends up at the right edge.
            Collections.reverse(this.items);
        }
        removeAllViews();

        // One LayoutParams object is shared by every text view; the 5-pixel margin goes on the
        // trailing side, right for left-to-right and left for right-to-left.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = this.direction == TextDirection.LeftToRight ? Gravity.LEFT : Gravity.RIGHT;
        if (this.direction == TextDirection.LeftToRight) {
            layoutParams.rightMargin = 5;
        } else {
            layoutParams.leftMargin = 5;
        }

        for (HyperItem item : this.items) {
            textView = new TextView(getContext());
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            if (item.getStyle() == HyperStyle.Header) textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            if (item.isBold()) textView.setTypeface(null, Typeface.BOLD);
            // Coloured items get a fixed opaque colour and ignore setColor; other items use the
            // colour from setColor, or keep the default while it is null.
            if (item.isColored()) textView.setTextColor(Color.argb(255, 102, 102, 204));
            else if (color != null) textView.setTextColor(color);
            textView.setTextValue(item.getText());

            addView(textView);
        }
    }

    /** The newer classes' form of setItems. */
    public final void setHyperTexts(ArrayList<HyperText> texts) {
        ArrayList<HyperItem> list = new ArrayList<HyperItem>();
        for (HyperText text : texts) {
            // Maps the type by ordinal, so HyperText's type enum must list its constants in the
            // same order as HyperStyle; an ordinal past Header throws
            // ArrayIndexOutOfBoundsException.
            list.add(new HyperItem(text.getText(), HyperStyle.values()[text.getType().ordinal()], text.isBold(), text.isColored()));
        }
        setItems(list);
    }

    public final void setColor(ColorStateList color) {
        this.color = color;
    }
}
