package com.telvavex.ui.gadget;

import android.view.View;

import com.telvavex.DrawableIds;

/**
 * Marks the clicked view as the selected one of a ChoiceGroup.
 */
final class ChoiceGroupClickListener implements View.OnClickListener {
	final ChoiceGroup group;

	ChoiceGroupClickListener(final ChoiceGroup group) {
		this.group = group;
	}

	public void onClick(final View view) {
        // Singular active selection only: de-select the previous item and select this one.
        group.selectedView.setBackgroundResource(DrawableIds.choiceItemBackground);
        view.setBackgroundResource(DrawableIds.choiceItemSelected);
        group.selectedView = view;
        
        // Notify others if they registered interest
        if (group.selectListener != null) {
            group.selectListener.onSelected(group);
        }	    
	}
}
