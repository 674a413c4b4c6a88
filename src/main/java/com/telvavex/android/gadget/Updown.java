/*
 * Numeric spinner view that shows a value in a text field between increment and decrement buttons.
 * The constructor inflates the layout, reads max and min from styled attributes, wires an
 * IncrementListener and a DecrementListener to the buttons, and shows min. Every display change
 * goes through showValue, which stores the value, redraws the text and notifies the
 * ValueChangeListener only when asked to. Button clicks pass true; the constructor and setValue
 * pass false, so programmatic changes stay silent.
 */
package com.telvavex.android.gadget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.Styleables;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;

import java.util.Locale;

public final class Updown extends FrameLayout {
    int min;
    int max;

    private ValueChangeListener listener;

    private TextDirection direction;

    int value;

    public Updown(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, LayoutIds2.updown, this);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.updown);
        direction = getResources().getConfiguration().locale.equals(new Locale("fr")) ? TextDirection.RightToLeft : TextDirection.LeftToRight;
        // Attribute index 1 is max and index 2 is min, and both default to -1 when absent. An
        // unconfigured instance therefore starts at -1 and neither button can move it, because
        // both -1 < -1 checks are false.
        max = a.getInteger(1, -1);
        min = a.getInteger(2, -1);
        a.recycle();
        ((Button) findViewById(ResourceIds.increment)).setOnClickListener(new IncrementListener(this));
        ((Button) findViewById(ResourceIds.decrement)).setOnClickListener(new DecrementListener(this));
        showValue(min, false);
    }

    /**
     * fireEvent separates user clicks (true) from programmatic updates (false). The font is
     * reapplied on every call while direction is RightToLeft.
     */
    final void showValue(int value, boolean fireEvent) {
        this.value = value;
        TextView text = (TextView) findViewById(ResourceIds.textView);
        text.setText(String.valueOf(value));
        if(direction == TextDirection.RightToLeft) {
            FontHelper.applyFont(getContext(), text);
        }
        if (fireEvent && listener != null) {
            listener.onValueChanged(this);
        }
    }

    public final int getMax() {
        return max;
    }

    public final void setMax(int max) {
        this.max = max;
    }

    public final void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public final void setDirection(TextDirection direction) {
        this.direction = direction;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setMin(int min) {
        this.min = min;
    }

    public final void setValue(int value) {
        // Values outside [min, max] are ignored without notice: with min 0 and max 10,
        // setValue(11) leaves both the value and the text unchanged. setMin and setMax do not
        // clamp the current value.
        if (min <= value && value <= max) {
            this.value = value;
            showValue(this.value, false);
        }
    }

    /** The newer classes' names for setDirection, setMax, setMin, getMax and setListener. */
    public final void setFlowDirection(FlowDirection direction) {
        setDirection(direction.toTextDirection());
    }

    public final void setMaxValue(int max) {
        setMax(max);
    }

    public final void setMinValue(int min) {
        setMin(min);
    }

    public final int getMaxValue() {
        return getMax();
    }

    public final void setUpdownEventsHandler(ValueChangedEventHandler handler) {
        // Wraps the handler in a ValueChangeListener through a method reference, replacing any
        // listener set earlier.
        setListener(handler::ValueChanged);
    }

    public interface ValueChangedEventHandler {
        void ValueChanged(Updown sender);
    }
}
