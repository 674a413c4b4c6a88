/*
 * Builds a clickable row with a text label between a left and a right icon, set up from XML
 * attributes and the locale. The constructor inflates the layout and reads direction, text, size
 * and both icons from the styled attributes before recycling them. Only then does it mirror the
 * arrow table and place the label on the start side. Clicks land on the inner arrow layout, whose
 * listener is built with this instance, while setOnClickListener only stores the caller's listener
 * in clickListener. setEnabled changes clickability and background on the inner views rather than
 * on this view.
 */
package com.telvavex.ui.gadget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.telvavex.DrawableIds;
import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.Styleables;
import com.telvavex.ViewIds;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.LayoutMirror;
import com.telvavex.ui.TextDirection;

import java.util.Locale;

public final class ArrowButton extends LinearLayout {
	
	private TextView label;
	private float labelSize = 20;
	private TextDirection direction;
	
	/**
	 * Package-visible and written only by setOnClickListener, so it stays null until a listener is
	 * given.
	 */
	OnClickListener clickListener;
	
	public ArrowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View.inflate(context, LayoutIds2.arrowButton, this);
		
		 TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ArrowButton);
         
         final String d = a.getString(0);
         if (d != null) {
        	 // Attribute 0 is compared case-insensitively with the LeftToRight constant's name;
        	 // any other non-null string, including a misspelling, gives RightToLeft.
        	 direction = TextDirection.LeftToRight.toString().toLowerCase().equals(d.toString().toLowerCase()) ? TextDirection.LeftToRight : TextDirection.RightToLeft;
         } else {
        	 // Without the attribute, a locale equal to Locale("fr") gives RightToLeft and every
        	 // other locale gives LeftToRight; Locale.equals also compares country and variant, so
        	 // a French locale with a country set does not match.
        	 direction = (getResources().getConfiguration().locale.equals(new Locale("fr")) ? TextDirection.RightToLeft : TextDirection.LeftToRight);
         }
         
         label = (TextView)findViewById(ResourceIds.arrowText);
         
         final String t = a.getString(1);
         if (t != null) {
        	 label.setTextValue(t.toString());
         }
     
         // The size is in pixels, from the attribute or the arrowTextSize dimension, and is
         // applied below with COMPLEX_UNIT_PX so it is not scaled a second time.
         labelSize = a.getDimension(2, getResources().getDimension(ViewIds.arrowTextSize));
     
         ((ImageView)findViewById(ResourceIds.arrowIconLeft)).setImageDrawable(a.getDrawable(3));
         ((ImageView)findViewById(ResourceIds.arrowIconRight)).setImageDrawable(a.getDrawable(4));
         
         // Every value must be taken from the TypedArray before this call; the setup below uses
         // only the copied fields.
         a.recycle();
		 
		TableLayout arrow = (TableLayout) findViewById(ResourceIds.arrowLayout);
		// direction must be settled before this point, since the mirror, the label's alignment
		// rule and its gravity all read it.
		LayoutMirror.mirror(direction, arrow);
		
		arrow.setOnClickListener(new ArrowButtonClickListener(this));
		
		label.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, labelSize);
		
		int pad = (int)getResources().getDimension(ViewIds.arrowTextPadding);
		
		label.setPadding(pad, pad, pad, pad);
		
		// The label sits on the start side, left for LeftToRight and right for RightToLeft, and is
		// centred vertically; its text gravity follows the same side.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(direction == TextDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, 
				RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		
		label.setLayoutParams(params);
		label.setGravity((direction == TextDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
	}
	
	public void setText(String text) {
		label.setTextValue(text);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		label.setEnabled(enabled);
		
		// Child 0 is the root inflated from the arrowButton layout; its background switches
		// between the enabled and disabled drawables.
		View table = getChildAt(0);
		
		table.setClickable(enabled);
		table.setFocusable(enabled);
		table.setFocusableInTouchMode(enabled);
		table.setBackgroundResource(enabled ? DrawableIds.arrowButtonEnabled : DrawableIds.arrowButtonDisabled);
		
		// This layout holds the click listener set in the constructor, so clearing its clickable
		// flag stops the clicks that listener receives.
		View layout = (View)findViewById(ResourceIds.arrowLayout);
		layout.setEnabled(enabled);
		layout.setClickable(enabled);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// super is not called, so this view's own listener slot stays empty and the listener is
		// only kept in the field.
		this.clickListener = l;
	}

	/** The newer classes' name for setText. */
	public void setString(String text) {
		setText(text);
	}
}
