/*
 * Compound check box, a FrameLayout holding an Android CheckBox and this package's TextView label,
 * which implements Checkable by delegating to the inner box. The constructor reads text, checked
 * and textColor directly from the android namespace of the attribute set. onFinishInflate gives
 * the inner box this view's id and routes clicks on the frame and the label through one shared
 * ToggleClickListener. Check-change listeners sit on the inner box, so they fire for clicks and
 * for setChecked alike.
 */
package com.telvavex.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.ui.font.FontHelper;

import java.util.Locale;

public class CheckBox extends FrameLayout implements Checkable {
    private TextView label;

    /**
     * A single instance is shared by the frame and the label.
     */
    private View.OnClickListener clickListener = new ToggleClickListener(this);

    android.widget.CheckBox checkBox;

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, LayoutIds2.check_box, this);
        checkBox = (android.widget.CheckBox) findViewById(ResourceIds.check_box);
        label = (TextView) findViewById(ResourceIds.labels);
        // Only a resource reference is honoured for text; a literal string gives the default 0 and
        // is ignored.
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        if(resId != 0) {
            label.setTextValue(getResources().getString(resId));
        }
        String checked = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "checked");
        if(checked != null) {
            // Boolean.parseBoolean yields true only for "true" in any letter case; anything else
            // unchecks the box.
            checkBox.setChecked(Boolean.parseBoolean(checked));
        }
        String color = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor");
        if(color != null) {
            // Color.parseColor accepts colour literals such as #RRGGBB and throws
            // IllegalArgumentException for text it cannot parse.
            label.setTextColor(Color.parseColor(color));
        }
        // Makes the frame accept clicks, so the ToggleClickListener set in onFinishInflate
        // receives them.
        setClickable(true);
    }

    public final void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void onFinishInflate() {
        // Copies the frame's id onto the inner box, so both views carry the same id.
        checkBox.setId(getId());
        setOnClickListener(clickListener);
        label.setOnClickListener(clickListener);
        if (getResources().getConfiguration().locale.equals(new Locale("fr"))) {
            FontHelper.applyFont(getContext(), label);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

    /** The newer classes' names for setCheckedListener and the label's text. */
    public final void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        setCheckedListener(listener);
    }

    public final void setString(String s) {
        label.setTextValue(s);
    }
}
