package com.telvavex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telvavex.ResourceIds;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.validation.BaseValidator;
import com.telvavex.ui.validation.ValidatorCollector;

import java.util.ArrayList;

public abstract class BaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public final TextDirection getDirection() {
		// The text_direction resource must be exactly LeftToRight or RightToLeft; any other value
		// makes valueOf throw IllegalArgumentException.
		TextDirection r = TextDirection.valueOf(getResources().getString(com.telvavex.ResourceIds2.text_direction));
		return r;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Validates current layout
	 * 
	 * @return whether there is no invalid field to fix, or not
	 * */
	public boolean validate() {
		// Expects the content view's first child to be a ViewGroup; validators are collected from
		// it.
		View content = findViewById(android.R.id.content);
		View mainView = ((ViewGroup) content).getChildAt(0);
		ArrayList<BaseValidator> validators = (ArrayList<BaseValidator>) ValidatorCollector.collect((ViewGroup) mainView);
		// Disabled validators are skipped. The first failing one shows its message, calls
		// isVisible on its target (TextEdit requests focus there) and ends with false.
		for (BaseValidator vld : validators) {
			if (!vld.isEnabled()) {
				continue;
			}
			boolean valid = vld.validate();
			if (!valid) {
				MessageDialog.showInfo(this, vld.getMessage());
				if (vld.getTarget() != null) {
					vld.getTarget().isVisible();
				}
				return false;
			}
		}
		return true;
	}
}
