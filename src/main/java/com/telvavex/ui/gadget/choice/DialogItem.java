/*
 * Holds one choice for ChoiceDialog, made of a key, a label string and an icon, and builds the row
 * view that shows it. create resolves the label and icon from resource ids once, when the item is
 * made. createView inflates a new row on every call, sizes and aligns the label by text direction,
 * and passes the row table to LayoutMirror. It then tags the view with this item so the shared
 * click handler can find out which choice was tapped.
 */
package com.telvavex.ui.gadget.choice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.ViewIds;
import com.telvavex.ui.LayoutMirror;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;

public final class DialogItem {
    private String key;
    private String label;
    private Drawable icon;
    private Object tag;

    public static DialogItem create(Context context, String key, int labelTextId, int resIdIcon) {
        DialogItem item;

        item = new DialogItem();
        item.key = key;
        item.label = context.getResources().getString(labelTextId);
        item.icon = context.getResources().getDrawable(resIdIcon);
        item.tag = null;

        return item;
    }

    public final View createView(Context context, TextDirection direction, View.OnClickListener listener) {
        Resources res;
        TextView textView;
        ImageView imageView;
        View view;
        TableLayout table;
        int padding;
        float fontSize;
        RelativeLayout.LayoutParams layoutParams;

        view = View.inflate(context, LayoutIds2.dialogItem, null);
        // All rows of one dialog share this listener; they are told apart later through the view
        // tag set at the end.
        view.setOnClickListener(listener);

        res = view.getResources();

        fontSize = res.getDimension(ViewIds.dialogItemTextSize);
        // Truncated to whole pixels, e.g. 12.7 px becomes 12.
        padding = (int)res.getDimension(ViewIds.dialogItemPadding);

        textView = ((TextView)view.findViewById(ResourceIds.dialogItemLabel));
        textView.setText(label);
        // Uses the pixel unit because getDimension has already converted the resource to pixels;
        // passing the value as sp would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textView.setPadding(padding, padding, padding, padding);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Left-to-right pins the label to the parent's left edge; any other direction pins it to
        // the right edge.
        layoutParams.addRule(direction == TextDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL | (direction == TextDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT));

        if (direction == TextDirection.RightToLeft) {
            // Only right-to-left rows go through FontHelper.applyFont.
            FontHelper.applyFont(view.getContext(), textView);
        }

        imageView = ((ImageView)view.findViewById(ResourceIds.dialogItemIcon));
        imageView.setImageDrawable(icon);

        table = ((TableLayout)view.findViewById(ResourceIds.dialogItemTable));
        LayoutMirror.mirror(direction, table);

        // ItemClickListener casts this tag back to DialogItem, so the tag must stay the item
        // itself.
        view.setTag(this);

        return view;
    }

    public final String getKey() {
        return key;
    }
}
