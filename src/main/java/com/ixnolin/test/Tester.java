/*
 * Test activity that runs its parent's creation steps, then shows the tester layout as its
 * content.
 */
package com.ixnolin.test;

import android.os.Bundle;

import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ui.FormActivity;

public class Tester extends FormActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.tester);
	}
}
