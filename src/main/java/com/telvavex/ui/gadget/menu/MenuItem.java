/*
 * Describes one menu entry: a name, display text, icon and an opaque payload. The `create`
 * factories fill these from resource ids or from plain text. `getView` inflates a new row each
 * time it is called. It places the text on the left or the right according to the flow direction.
 * It then tags the row with this item so a click listener can get the item back from the view.
 */
package com.telvavex.ui.gadget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telvavex.R;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.Helper;
import com.telvavex.ui.persia.Persianizer;

public final class MenuItem {

    private String _name;

    private String _text;

    private Drawable _icon;

    /**
     * Stored and returned only; `getView` does not use it.
     */
    private Object _args;

    public String getName() {
        return _name;
    }

    public void setName(String value) {
        _name = value;
    }

    public String getText() {
        return _text;
    }

    public void setText(String value) {
        _text = value;
    }

    public Drawable getIcon() {
        return _icon;
    }

    public void setIcon(Drawable value) {
        _icon = value;
    }

    public Object getArgs() {
        return _args;
    }

    public void setArgs(Object value) {
        _args = value;
    }

    /**
     * Returns a new view on every call. The listener is attached to the whole row, not only to the
     * text.
     */
    public View getView(Context context, FlowDirection flowDirection, View.OnClickListener onClickListener) {
        View result = View.inflate(context, R.layout.ui_gadget_menu_menuitem, null);
        result.setOnClickListener(onClickListener);

        // text value
        float textSize = result.getResources().getDimension(R.dimen.ui_gadget_menu_menuItem_textValue_textSize);
        // `getDimension` returns pixels as a float. The cast truncates, and the same padding is
        // applied on all four sides.
        int padding = (int) result.getResources().getDimension(R.dimen.ui_gadget_menu_menuItem_textValue_padding);
        TextView textValue = (TextView) result.findViewById(R.id.menu_menuItem_textValue);
        textValue.setText(getText());
        // The size is set in pixels because `getDimension` has already converted it. Passing it as
        // the default sp unit would scale it a second time.
        textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textValue.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams textValueLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Any direction other than `LeftToRight` anchors the text to the parent's right edge.
        textValueLayoutParams.addRule(flowDirection == FlowDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        textValueLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textValue.setLayoutParams(textValueLayoutParams);
        textValue.setGravity((flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);

        // persian font apply
        if (flowDirection == FlowDirection.RightToLeft) {
            // Only right-to-left rows are passed to `Persianizer`; left-to-right rows keep the
            // layout's font.
            Persianizer.persianize(result.getContext(), textValue);
        }

        // icon image
        ImageView iconImage = (ImageView) result.findViewById(R.id.menu_menuItem_iconImage);
        iconImage.setImageDrawable(getIcon());

        // right to left
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            TableLayout pane = (TableLayout) result.findViewById(R.id.menu_menuItem_pane);
            Helper.applyRightToLeft(flowDirection, pane);
        }

        // result
        result.setTag(this);
        return result;
    }

    public static MenuItem create(Context context, String name, int text, int icon) {
        return create(context, name, text, icon, null);
    }

    /**
     * `text` and `icon` are resource ids that are resolved at once. An unknown id makes
     * `Resources` throw `NotFoundException`.
     */
    public static MenuItem create(Context context, String name, int text, int icon, Object args) {
        MenuItem result = new MenuItem();
        result.setName(name);
        result.setText(context.getResources().getString(text));
        result.setIcon(context.getResources().getDrawable(icon));
        result.setArgs(args);
        return result;
    }

    /**
     * For plain text, the icon is the `empty_icon` drawable and `args` is null.
     */
    public static MenuItem create(Context context, String name, String text) {
        MenuItem result = new MenuItem();
        result.setName(name);
        result.setText(text);
        result.setIcon(context.getResources().getDrawable(R.drawable.empty_icon));
        result.setArgs(null);
        return result;
    }
}
