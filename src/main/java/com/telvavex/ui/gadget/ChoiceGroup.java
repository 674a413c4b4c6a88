/*
 * Shows a horizontal row of selectable options, one inflated item per NamedOption, with the first
 * option highlighted. Options come from a text-array attribute at construction or from setItems,
 * and onFinishInflate rebuilds the table row from them each time it runs. Each item's text pane
 * carries its option as a tag and shares one click listener built with this instance. In
 * right-to-left the list is reversed before building, so the first option lands at the right end.
 */
package com.telvavex.ui.gadget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.telvavex.DrawableIds;
import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.Styleables;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.TextDirection;

import app.registry.NamedOption;
import net.gartavex.TitleValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class ChoiceGroup extends LinearLayout {
		
	/**
	 * Package-visible field that stays null until setSelectListener or setItemChangedEventHandler
	 * is called.
	 */
	ChoiceGroupListener selectListener;
	/**
	 * The highlighted item view; it stays null until onFinishInflate has built at least one item,
	 * so getSelectedItem depends on that having happened.
	 */
	View selectedView;
	
	private ArrayList<NamedOption> items;
	private TextDirection direction;
	
	private View.OnClickListener itemClickListener = new ChoiceGroupClickListener(this);

	public ChoiceGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View.inflate(context, LayoutIds2.choiceGroup, this);
		
		// Starts empty so that onFinishInflate returns early when the attribute is absent.
		items = new ArrayList<NamedOption>();
		direction = (getResources().getConfiguration().locale.equals(new Locale("fr")) ? TextDirection.RightToLeft : TextDirection.LeftToRight);
		
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ChoiceGroup);
		
		CharSequence[] t = a.getTextArray(0);
		if (t != null) {
			// The whole array goes to NamedOption.fromPairs, and its result replaces the empty
			// list.
			items = NamedOption.fromPairs(t);
		}
		
		a.recycle();
	}
	
	public NamedOption getSelectedItem() {
		return (NamedOption)selectedView.getTag();
	}
	
	public void setSelectListener(ChoiceGroupListener listener) {
		this.selectListener = listener;
	}
	
	@Override 
	public void onFinishInflate() {
		// With no options the row is left as inflated and selectedView keeps its previous value.
		if (items.size() == 0) {
			return;
		}
		
		TableLayout tableLayout = (TableLayout) findViewById(ResourceIds.choiceTable);
		TableRow row = (TableRow)tableLayout.getChildAt(0);
		// Clearing first lets setItems call this again without the previous items remaining in the
		// row.
		row.removeAllViews();
		
		if (direction == TextDirection.RightToLeft) {
			// Reverses in place; setItems builds a fresh list before each call, so every rebuild
			// starts from source order.
			Collections.reverse(items);
		}
				
		LayoutInflater inflater = LayoutInflater.from(getContext());
		
		for (NamedOption item : items) {	
			inflater.inflate(LayoutIds2.choiceItem, row);
			// inflate() returns the row itself, so the new item is its last child
			View itemView = row.getChildAt(row.getChildCount() - 1);
			
			// Views are found by the tag strings used in the choiceItem layout; the pane gets the
			// shared click listener, and both pane and text get the option as their tag.
			RelativeLayout layout = (RelativeLayout)itemView.findViewWithTag("TextPane");
			layout.setBackgroundResource(DrawableIds.choiceItemBackground);
			layout.setOnClickListener(itemClickListener);
			layout.setTag(item);
			
			TextView text = (TextView)itemView.findViewWithTag("TextView");
			text.setTextValue(item.getName());
			text.setTag(item);
		}
		
		// Picks the view of the first source option: with A, B, C in right-to-left the row holds
		// C, B, A, and index size - 1 = 2 is A; in left-to-right it is index 0.
		selectedView = row.getChildAt(direction == TextDirection.RightToLeft ? items.size() - 1 : 0);
		selectedView.setBackgroundResource(DrawableIds.choiceItemSelected);
	}

	/** Replaces the options with the given titles and values and shows them again. */
	public void setItems(ArrayList<TitleValue> values) {
		items = new ArrayList<NamedOption>();
		for (TitleValue value : values) {
			items.add(new NamedOption(value.getTitle(), value.getValue()));
		}
		onFinishInflate();
	}

	/** The newer classes' name for setSelectListener. */
	public void setItemChangedEventHandler(final ItemChangedEventHandler handler) {
		// The method reference adapts the handler to ChoiceGroupListener, so the handler's
		// ItemChanged receives this group as sender.
		setSelectListener(handler::ItemChanged);
	}

	public interface ItemChangedEventHandler {
		void ItemChanged(ChoiceGroup sender);
	}
}
