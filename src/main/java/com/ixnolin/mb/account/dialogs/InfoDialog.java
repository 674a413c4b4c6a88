/*
 * Builds an information popup: a ValidatedFrame view inflated from a layout and mirrored for the
 * activity's text direction, shown inside an AlertDialog whose close button dismisses it.
 */
package com.ixnolin.mb.account.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.LayoutMirror;
import com.telvavex.ui.TextDirection;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.ValidatedFrame;

public final class InfoDialog extends ValidatedFrame {
    private TextDirection alignment;
    Dialog dialog;
    
    private InfoDialog(Context engine, TextDirection direction) {
        super(engine);
        View.inflate(engine, LayoutIds.ao, this);
        this.alignment = direction;
        
        LayoutMirror.mirror(direction, (TableLayout) findViewById(ViewIds.f));
        TextView text = (TextView) findViewById(ViewIds.e);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 9 and 11 are RelativeLayout's ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT with TRUE
        // (-1), and 15 is CENTER_VERTICAL, so the title sits on the reading-start edge.
        layout.addRule(direction == TextDirection.LeftToRight ? 9 : 11, -1);
        layout.addRule(15);
        text.setLayoutParams(layout);
        // Gravity 5 is RIGHT and 3 is LEFT, combined with 16, CENTER_VERTICAL.
        text.setGravity((direction == TextDirection.RightToLeft ? 5 : 3) | 16);
        
        findViewById(ViewIds.i).setOnClickListener(new InfoDialogCloseListener(this));
    }
    
    public static InfoDialog show(BaseActivity parent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        InfoDialog dialog = new InfoDialog(parent, parent.getDirection());
        builder.setView(dialog);
        Dialog window = builder.create();
        // The window is stored before showing so the close listener can dismiss it.
        dialog.dialog = window;
        window.show();
        return dialog;
    }
}
