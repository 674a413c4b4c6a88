/*
 * Settings screen: a paged activity whose only page is a SettingsDialog, added to pages before
 * setupPager builds the pager.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;

import com.ixnolin.mb.ui.PanoActivity;

/**
 * 
 * @Goal: Settings Screen's Object
 */
public final class Settings extends PanoActivity {
	
	@Override
	public void onCreate(final Bundle onValues) {
		super.onCreate(onValues);

		pages.add(new SettingsDialog(this, this));

		super.setupPager();

	}
}
