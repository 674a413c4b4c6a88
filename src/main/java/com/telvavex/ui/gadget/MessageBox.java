package com.telvavex.ui.gadget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.telvavex.R;
import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.Helper;

/**
 * Represents a modal informative dialog with optionally previous title  or different message variety.
 * There are couple of shortcuts to work with MessageBox without having to interact with AlertDialog or instantiating MessageBox directly 
 */
public final class MessageBox extends FrameLayout {
	
	/* Member variables */
	private Dialog _dialog;
	private FlowDirection _flowDirection;
	private View.OnClickListener _positiveClickHandler;
	private View.OnClickListener _negativeClickHandler;
	
	/**
	 * Constructs this dialog itself with the necessary directions of the flow
	 * 
	 * @param context current application context
	 * @param flowDirection direction of data flow
	 * @param dialogType type of the dialog
	 */
	public MessageBox(Context context, final FlowDirection flowDirection, DialogType dialogType) {
		super(context);
		View.inflate(context, R.layout.ui_gadget_messagebox, this);
		// Assigned before applyStyle and swapButtons, which both read it.
		_flowDirection = flowDirection;
		
		/* Local settings */
		applyStyle((TextView)findViewById(R.id.messageBox_headText), true);
		applyStyle((TextView)findViewById(R.id.messageBox_textMessage), false);
		swapButtons();
		
		/* Click handler */
		Button btnPositive = findViewById(R.id.messageBox_positiveButton);
		btnPositive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// setDialog must have been called before a click, since _dialog is null until then
				// and again after the first click. The handler runs after dismissal and receives
				// this MessageBox, not the button.
				_dialog.dismiss();
				_dialog = null;
				if (_positiveClickHandler != null)
					_positiveClickHandler.onClick(MessageBox.this);
			}
		});
		Button btnNegative = findViewById(R.id.messageBox_negativeButton);
		btnNegative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// cancel rather than dismiss, so the dialog's cancel listener also runs before it
				// is dismissed.
				_dialog.cancel();
				_dialog = null;
				if (_negativeClickHandler != null)
					_negativeClickHandler.onClick(MessageBox.this);
			}
		});
		
		TableLayout head = findViewById(R.id.messageBox_head);
		Helper.applyRightToLeft(_flowDirection, head);
		
		/* Update button captions based on dialogType */
		switch(dialogType) {
			case YesNo:
				setPositiveText(getResources().getString(R.string.messageBox_positiveButton_text_onYesNo));
				setNegativeText(getResources().getString(R.string.messageBox_negativeButton_text_onYesNo));
				break;
			case OkeyCancel:
				setPositiveText(getResources().getString(R.string.messageBox_positiveButton_text_onOkeyCancel));
				setNegativeText(getResources().getString(R.string.messageBox_negativeButton_text_onOkeyCancel));
				break;
			case Default:
				setPositiveText(getResources().getString(R.string.messageBox_positiveButton_text_onDefault));
				setNegativeText(getResources().getString(R.string.messageBox_negativeButton_text_onDefault));
				break;
		}
		
		// Default keeps only the positive button; its negative caption is still set but hidden.
		if(dialogType == DialogType.Default)
			btnNegative.setVisibility(View.GONE);
	}
	
	/**
	 * Aligns the text view according to the flow direction
	 */
	private void applyStyle(TextView textView, boolean centerVertical) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, the value for rules that take no anchor view.
		params.addRule(_flowDirection == FlowDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		if(centerVertical)
			params.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(params);
		
		// Text gravity goes to the same side as the view's alignment.
		if(centerVertical)
			textView.setGravity(Gravity.CENTER_VERTICAL | (_flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT));
		else
			textView.setGravity(_flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT);  
	}
	
	/**
	 * Changes buttons order in case of having lower Android version for better user experience 
	 */
	private void swapButtons() {
		// Only for non-LeftToRight flow on API 16 or lower, where layouts are not mirrored, so the
		// order is reversed by hand. The layout must have at least two children, at indexes 0 and
		// 1.
		if (_flowDirection != FlowDirection.LeftToRight && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			LinearLayout buttonLayout = findViewById(R.id.messageBox_buttonLayout);
			View va = buttonLayout.getChildAt(0);
			View vb = buttonLayout.getChildAt(1);
			buttonLayout.removeAllViews();
			buttonLayout.addView(vb);
			buttonLayout.addView(va);
		}
	}
	
	/**
	 * Note: This is essential for assigning the dialog parameters to MessageBox by caller due to controlling methods 
	 */
	public void setDialog(Dialog dialog) {
		_dialog = dialog;
	}
	
	/**
	 * Sets event handler for positive click event that occurs on MessageBox 
	 */
	public void setPositiveClickHandler(View.OnClickListener handler) {
		_positiveClickHandler = handler;
	}
	
	/**
	 * Sets event handler for negative click event that occurs on MessageBox 
	 */
	public void setNegativeClickHandler(View.OnClickListener handler) {
		_negativeClickHandler = handler;
	}
	
	/**
	 * Shows the positive button caption
	 */
	public void setPositiveText(String value) {
		Button button = findViewById(R.id.messageBox_positiveButton);
		button.setString(value);
	}
	
	/**
	 * Shows the negative button caption 
	 */
	public void setNegativeText(String value) {
		Button button = findViewById(R.id.messageBox_negativeButton);
		button.setString(value);
	}
	
	/**
	 * Shows the title
	 */
	public void setTitle(String value) {
		TextView textView = findViewById(R.id.messageBox_headText);
		textView.setString(value);
	}
	
	/**
	 * Shows the main content material  
	 */
	public void setMessage(String value) {
		TextView textView = findViewById(R.id.messageBox_textMessage);
		textView.setString(value);
	}
	
	/**
	 * Shows a dialog with giving message, title and dialogType
	 * 
	 * @return Instance of shown dialog
	 */
	private static MessageBox show(BaseActivity activity, String message, String title, DialogType dialogType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setInverseBackgroundForced(true);
		MessageBox messageBox = new MessageBox(activity, activity.getFlowDirection(), dialogType);
		messageBox.setTitle(title);
		messageBox.setMessage(message);
		// setDialog runs before show so a click after the dialog appears always finds _dialog.
		builder.setView(messageBox);
		AlertDialog alertDialog = builder.create();
		messageBox.setDialog(alertDialog);
		alertDialog.show();
		// Handlers are read at click time, so the caller may set them on the returned box after
		// show.
		return messageBox;
	}
	
	/**
	 * Shows a dialog with giving message and title
	 * 
	 * @return Instance of shown dialog
	 */
	public static MessageBox show(BaseActivity activity, String message, String title) {
		return show(activity, message, title, DialogType.Default);
	}
	
	/**
	 * Shows a simple plain message dialog with the demanded message content
	 * 
	 * @return Instance of shown dialog
	 */
	public static MessageBox show(BaseActivity activity, String message) {
		// A plain message gets the Info title.
		return show(activity, message, DialogType.Default, DialogKind.Info);
	}
	
	/**
	 * Shows a dialog with giving message and title
	 * Property DialogType specifies setting of positive and negative button 
	 * Property DialogKind specifies base title kind of giving message 
	 * 
	 * @return Instance of shown dialog
	 */
	public static MessageBox show(BaseActivity activity, String message, DialogType dialogType, DialogKind dialogKind) {
		String title;
		// A null dialogKind throws NullPointerException before any case is chosen.
		switch (dialogKind) {
			case Info: title = activity.getResources().getString(R.string.messageBox_titleText_onInfo); break;
			case Warning: title = activity.getResources().getString(R.string.messageBox_titleText_onWarning); break;
			case Error: title = activity.getResources().getString(R.string.messageBox_titleText_onError); break;
			// Only reached if DialogKind gains a value; it falls back to the Info title.
			default: title = activity.getResources().getString(R.string.messageBox_titleText_onInfo); break;
		}
		return show(activity, message, title, dialogType);
	}
	
	public enum DialogType {
		YesNo,
		OkeyCancel,
		Default
	}
	
	public enum DialogKind {
		Info,
		Warning,
		Error
	}
}
