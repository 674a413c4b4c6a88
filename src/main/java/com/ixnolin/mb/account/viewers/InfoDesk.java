/*
 * Presents an information menu of five entries that all share one click listener,
 * InfoDeskClickListener, which is given this activity. onCreate sets the layout and footer,
 * records errorCode, and then attaches the listener to each entry.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.view.View;

import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

public final class InfoDesk extends FormActivity {
	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.info_desk);
		setupFooter();

		this.errorCode = ResourceIds.info_desk;

		this.findViewById(ViewIds.desk_first_item).setOnClickListener(
				this.clickListener);
		this.findViewById(ViewIds.desk_second_item).setOnClickListener(
				this.clickListener);
		this.findViewById(ViewIds.desk_third_item).setOnClickListener(
				this.clickListener);
		this.findViewById(ViewIds.desk_fourth_item).setOnClickListener(
				this.clickListener);
		this.findViewById(ViewIds.desk_fifth_item).setOnClickListener(
				this.clickListener);
	}

	/**
	 * Field initializers run during construction, so this listener already exists when onCreate
	 * attaches it.
	 */
	private View.OnClickListener clickListener = new InfoDeskClickListener(
			this);
}
