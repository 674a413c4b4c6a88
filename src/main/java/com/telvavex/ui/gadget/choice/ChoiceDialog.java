/*
 * Shows a list of DialogItem rows inside an AlertDialog and reports which row was tapped. show
 * builds this view, wraps it in a dialog and displays it. populate asks each item for its row
 * view, gives every row one shared ItemClickListener and puts a divider between rows. On a tap,
 * that listener dismisses the dialog, stores the tapped item in selected and calls the listener
 * given to setListener, passing this view.
 */
package com.telvavex.ui.gadget.choice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.TextDirection;

import java.util.ArrayList;

public final class ChoiceDialog extends FrameLayout {
    private TextDirection direction;
    /**
     * Package-visible so ItemClickListener can read it at tap time; while it is null a tap only
     * dismisses the dialog and selected keeps its old value.
     */
    OnClickListener listener;
    DialogItem selected;

    /**
     * Assigned by show after construction and cleared to null by ItemClickListener on the first
     * tap.
     */
    Dialog dialog;

    private OnClickListener itemClickListener = new ItemClickListener(this);

    private ChoiceDialog(Context context, TextDirection textDirection, ArrayList<DialogItem> items) {
        super(context);

        View.inflate(context, LayoutIds2.choiceDialog, this);
        this.direction = textDirection;

        populate(context, items);
    }

    public static ChoiceDialog show(BaseActivity activity, ArrayList<DialogItem> items) {
        AlertDialog.Builder builder;
        ChoiceDialog choiceDialog;

        builder = new AlertDialog.Builder(activity);
        choiceDialog = new ChoiceDialog(activity, activity.getDirection(), items);
        builder.setView(choiceDialog);
        builder.setInverseBackgroundForced(true);
        choiceDialog.dialog = builder.create();

        choiceDialog.dialog.show();

        return choiceDialog;
    }

    private void populate(Context context, ArrayList<DialogItem> items) {
        int i;
        LayoutInflater inflater;
        View tmpView;
        DialogItem item;
        LinearLayout itemContainer;

        inflater = LayoutInflater.from(context);

        itemContainer = ((LinearLayout)findViewById(ResourceIds.choiceItemContainer));

        for (i = 0; i < items.size(); i++) {
            item = items.get(i);

            tmpView = item.createView(context, direction, itemClickListener);
            itemContainer.addView(tmpView);

            // Separator between consecutive items
            if (i != items.size() - 1) {
                // With three items, dividers follow items 0 and 1 only, so the container ends with
                // five children.
                tmpView = inflater.inflate(LayoutIds2.choiceDivider, null);
                itemContainer.addView((ImageView)tmpView);
            }
        }
    }

    public final DialogItem getSelected() {
        return selected;
    }

    /**
     * The tap handler reads the listener only when a row is tapped, so it can be set at any time
     * before then.
     */
    public final void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
