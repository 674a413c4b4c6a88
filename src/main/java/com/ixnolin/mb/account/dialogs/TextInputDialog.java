/*
 * A one-field text prompt: show wraps the view in an AlertDialog, fills the field with a starting
 * value and displays it. OK runs validation, closes the window and then calls the listener given
 * to setOkListener with this view; Cancel just closes it. getText reads the same field that show
 * filled, so callers read the result from inside that listener.
 */
package com.ixnolin.mb.account.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.LayoutMirror;
import com.telvavex.ui.TextDirection;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.ValidatedFrame;

public final class TextInputDialog extends ValidatedFrame {
   
    Dialog dialog;
	
   
    private TextDirection alignment;
    
    private TextInputDialog(Context context, TextDirection alignment) {
        super(context);
        View.inflate(context, LayoutIds.at, this);
        this.alignment = alignment;
        
        LayoutMirror.mirror(alignment, (TableLayout) findViewById(ViewIds.f));
        TextView text = (TextView) findViewById(ViewIds.e);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 9 or 11 pick ALIGN_PARENT_LEFT or ALIGN_PARENT_RIGHT (TRUE is -1) and 15 centers
        // vertically; gravity 5 or 3 is RIGHT or LEFT, plus 16 for vertical centering.
        layout.addRule(alignment == TextDirection.LeftToRight ? 9 : 11, -1);
        layout.addRule(15);
        text.setLayoutParams(layout);
        text.setGravity((alignment == TextDirection.RightToLeft ? 5 : 3) | 16);
        // Swap the two buttons for right-to-left layouts
        if (alignment != TextDirection.LeftToRight) {
            LinearLayout p = (LinearLayout) findViewById(ViewIds.c);
            View first = p.getChildAt(0);
            View second = p.getChildAt(1);
            // Both children are taken before removeAllViews detaches them, then added back in
            // reverse; any direction other than LeftToRight swaps, even though the text gravity
            // above checks only for RightToLeft.
            p.removeAllViews();
            p.addView(second);
            p.addView(first);
        }
        ((Button) findViewById(ViewIds.h)).setOnClickListener(new TextInputOkListener(this));
        ((Button) findViewById(ViewIds.g)).setOnClickListener(new TextInputCancelListener(this));


    }
    

    public static TextInputDialog show(BaseActivity activity, String value) {
    	AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        
    	TextInputDialog form = new TextInputDialog(activity, activity.getDirection());
        dialog.setView(form);
        Dialog created = dialog.create();
        // Stored before show so the OK and Cancel listeners can reach the window.
        form.dialog = created;
        form.setActivity(activity);
        ((TextEdit) form.findViewById(ViewIds.eH)).setText(value);
        created.show();
        return form;
		
	}
    
    
    public String getText() {
    	return ((TextEdit) findViewById(ViewIds.eH)).getText2();
    }
    
	 View.OnClickListener okListener;
	public void setOkListener(View.OnClickListener okListener) {
		this.okListener = okListener;
		
	}
	
}
