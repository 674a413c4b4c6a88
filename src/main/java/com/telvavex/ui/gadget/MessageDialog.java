package com.telvavex.ui.gadget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.ResourceIds2;
import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.LayoutMirror;
import com.telvavex.ui.TextDirection;

/**
 * Message dialog built on the Android AlertDialog. Button presses are passed on to
 * the registered click listeners.
 */
public final class MessageDialog extends FrameLayout {
	/**
	 * Set by buildAndShow and set back to null by either button listener.
	 */
	Dialog dialog;
	OnClickListener okListener;
	OnClickListener cancelListener;
	private TextDirection direction;
	
	/**
	 * Private, so instances come only from the static show methods.
	 */
	private MessageDialog(final Context context, final TextDirection passedDir, final ButtonSet buttons) {
		super(context);
		View.inflate(context, LayoutIds2.message_dialog, this);
		direction = passedDir;
		
		// Align the title and message texts
		styleText((TextView)findViewById(ResourceIds.dialog_title), true);
		styleText((TextView)findViewById(ResourceIds.dialog_message), false);

		// When the layout direction is not LTR, swap the order of the two children.
		if (direction != TextDirection.LeftToRight) {
			// Assumes the bar holds exactly two children; [Ok, Cancel] becomes [Cancel, Ok].
			final LinearLayout buttonLayout = (LinearLayout)findViewById(ResourceIds.dialog_button_bar);
			final View button1 = buttonLayout.getChildAt(0);
			final View button2 = buttonLayout.getChildAt(1);
			// The children must be removed before they are re-added, since a view can have only
			// one parent.
			buttonLayout.removeAllViews();
			buttonLayout.addView(button2);
			buttonLayout.addView(button1);
		}

		// Bind button click events
		((Button)findViewById(ResourceIds.dialog_ok_button)).setOnClickListener(new MessageDialogOkListener(this));
		final Button cancelButton = (Button)findViewById(ResourceIds.dialog_cancel_button);
		cancelButton.setOnClickListener(new MessageDialogCancelListener(this));
		
		// Runs after the button swap, so it sees the final button order.
		LayoutMirror.mirror(direction, (TableLayout)findViewById(ResourceIds.dialog_table));
		
		// Any unlisted set keeps the labels from the inflated layout.
		switch(buttons) {
		case YesNo:
			setPositiveText(getResources().getString(ResourceIds2.button_yes));
			setNegativeText(getResources().getString(ResourceIds2.button_no));
			break;
		case OkeyCancel:
			setPositiveText(getResources().getString(ResourceIds2.button_okey));
			setNegativeText(getResources().getString(ResourceIds2.button_cancel));
			break;
		case Default:
			setPositiveText(getResources().getString(ResourceIds2.button_default_positive));
			setNegativeText(getResources().getString(ResourceIds2.button_default_negative));
			break;
		default:
			break;
		}

		// Default keeps only the positive button.
		if (buttons == ButtonSet.Default) {
			cancelButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows an info dialog with the default button.
	 * @param activity Current activity
	 * @param text Text to show in the dialog
	 * @return MessageDialog instance that is now showing.
	 */
	public static MessageDialog showInfo(final BaseActivity activity, final String text) {
		return showTyped(activity, text, ButtonSet.Default, MessageType.Info);
	}
	
	/**
	 * Renders a dialog with the specified text.
	 * @param activity Current activity
	 * @param text Text to show in the dialog
	 * @param buttons The type of available buttons
	 * @param dialogType The message type, which selects the dialog header
	 * @return MessageDialog instance that is now showing.
	 */
	public static MessageDialog showTyped(final BaseActivity activity, final String text, 
			final ButtonSet buttons, final MessageType dialogType) {
		String header;
		switch(dialogType) {
		case Error:
			header = activity.getResources().getString(ResourceIds2.title_error);
			break;
		case Warning:
			header = activity.getResources().getString(ResourceIds2.title_warning);
			break;
		// Info and any type not listed get the info header.
		default:
			header = activity.getResources().getString(ResourceIds2.title_info);
			break;
		}
		
		return buildAndShow(activity, text, header, buttons);
	}
	
	/**
	 * Renders a dialog with the specified header and text.
	 * @param activity Current activity
	 * @param text Text to show in the dialog
	 * @param header Header string to show at the top of the dialog
	 * @return MessageDialog instance that is now showing.
	 */
	public static MessageDialog showWithTitle(final BaseActivity activity, final String text, final String header) {
		return buildAndShow(activity, text, header, ButtonSet.Default);
	}
	
	/**
	 * Instantiates the base Android dialog type and configures it for display.
	 */
	private static MessageDialog buildAndShow(final BaseActivity activity, final String text, final String title, 
			final ButtonSet buttonType) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setInverseBackgroundForced(true);
		// Connect the MessageDialog layouts with the requested text
		final MessageDialog msgDialog = new MessageDialog(activity, activity.getDirection(), buttonType);
		((TextView)msgDialog.findViewById(ResourceIds.dialog_title)).setTextValue(title);
		((TextView)msgDialog.findViewById(ResourceIds.dialog_message)).setTextValue(text);
		// Bind the MessageDialog layouts to the AlertDialog and show it.
		builder.setView(msgDialog);
		final AlertDialog ad = builder.create();
		// Must be set before show, so the button listeners can reach the dialog.
		msgDialog.dialog = ad;
		ad.show();
		return msgDialog;
	}
	
	/**
	 * Aligns the header and text text boxes according to the text direction {LTR, RTL}.
	 * @param tv TextView to style
	 * @param addVCenter {boolean} If center vertically 
	 */
	private void styleText(final TextView tv, final boolean addVCenter) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 turns the rule on; the text sits on the side that matches the direction.
		params.addRule(direction == TextDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		if (addVCenter) {
			params.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		tv.setLayoutParams(params);

		int gravity;
		// Only the title is centred vertically; the message text just follows the direction.
		if (addVCenter) {
			gravity = Gravity.CENTER_VERTICAL | (direction == TextDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT);
		}
		else {
			gravity = direction == TextDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT;
		}
		tv.setGravity(gravity);
	}
	
	/**
	 * Change the text displayed on the Okey button.
	 * @param value The new value
	 */
	private void setPositiveText(final String value) {
		((Button)findViewById(ResourceIds.dialog_ok_button)).setLabel(value);
	}
	
	/**
	 * Change the text displayed on the Cancel button.
	 * @param value The new value
	 */
	private void setNegativeText(final String value) {
		((Button)findViewById(ResourceIds.dialog_cancel_button)).setLabel(value);
	}

	/**
	 * Sets the listener called when Ok is pressed.
	 */
	public void setOkListener(final OnClickListener listener) {
		// The listener receives this MessageDialog only after the dialog is dismissed.
		okListener = listener;
	}

	/**
	 * Sets the listener called when Cancel is pressed.
	 */
	public void setCancelListener(final OnClickListener listener) {
		// The listener receives this MessageDialog only after the dialog is cancelled.
		cancelListener = listener;
	}
}
