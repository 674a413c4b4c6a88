/*
 * Builds a modal date-picking dialog from three Updown spinners for day, month and year. It uses a
 * Gregorian Calendar when the flow direction is LeftToRight and a JalaliCalendar otherwise. The
 * constructor inflates the layout, sets the spinner ranges and wires change handlers that keep the
 * day's upper bound in step with the chosen month and year. It then seeds the spinners through the
 * inner CustomDateTime. Each spinner change calls onChange, which rebuilds the header text. show()
 * creates the AlertDialog and hands it over through setDialog, which both button listeners need
 * before they can close the dialog.
 */
package com.telvavex.ui.gadget.choosers;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.kishware.date.JalaliCalendar;
import com.telvavex.Language;
import com.telvavex.R;
import com.telvavex.android.gadget.Updown;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.Helper;
import com.telvavex.ui.persia.Persianizer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateChooser extends FrameLayout {
		
	/* Member variables */
	private Dialog _dialog;
	private FlowDirection _flowDirection;
	/**
	 * When true, the day spinner is hidden and the right-to-left header leaves out the day number;
	 * the inner CustomDateTime also reads this flag.
	 */
	private boolean _hideDayClue;
	private Updown _updownD;
	private Updown _updownM;
	private Updown _updownY;
	private View.OnClickListener _positiveClickHandler;
	private View.OnClickListener _negativeClickHandler;
	
	/**
	 * Constructs this dialog itself with the necessary directions of the flow
	 * 
	 * @param context current application context
	 * @param flowDirection direction of data flow
	 */
	public DateChooser(Context context, final FlowDirection flowDirection, boolean hideDayClue) {
		super(context);
		View.inflate(context, R.layout.ui_gadget_chooser_date, this);
		_flowDirection = flowDirection;
		_hideDayClue = hideDayClue;
		_updownD = findViewById(R.id.dateChooser_updownD);
		_updownM = findViewById(R.id.dateChooser_updownM);
		_updownY = findViewById(R.id.dateChooser_updownY);
		_updownD.setFlowDirection(_flowDirection);
		_updownM.setFlowDirection(_flowDirection);
		_updownY.setFlowDirection(_flowDirection);
		_updownD.setVisibility(_hideDayClue ? View.GONE : View.VISIBLE);
		// Year bounds differ by calendar, each covering 101 values, while month is fixed to 1..12
		// and day starts at 1..31 until a month or year change narrows it.
		if (_flowDirection == FlowDirection.LeftToRight) {
			_updownY.setMaxValue(2076);
			_updownY.setMinValue(1976);
			_updownM.setMaxValue(12);
			_updownM.setMinValue(1);
			_updownD.setMaxValue(31);
			_updownD.setMinValue(1);
		} else {
			_updownY.setMaxValue(1454);
			_updownY.setMinValue(1354);
			_updownM.setMaxValue(12);
			_updownM.setMinValue(1);
			_updownD.setMaxValue(31);
			_updownD.setMinValue(1);
		}
			
		_updownD.setUpdownEventsHandler(new Updown.ValueChangedEventHandler() {
			@Override
			public void ValueChanged(Updown sender) {
				onChange();
			}
		});
		
		// A month change recomputes the day bound and pulls an out-of-range day down to it, so
		// moving from day 31 to a 30-day month leaves day 30.
		_updownM.setUpdownEventsHandler(new Updown.ValueChangedEventHandler() {
			@Override
			public void ValueChanged(Updown sender) {
				_updownD.setMaxValue(getMaxValueOfDay(sender.getValue()));
				if (_updownD.getValue() > _updownD.getMaxValue())
					_updownD.setValue(_updownD.getMaxValue());
				onChange();
			}
		});
		
		// A year change can alter the length of the current month, such as a leap February or the
		// last Jalali month, so the same bound and clamp are reapplied using the month spinner's
		// value.
		_updownY.setUpdownEventsHandler(new Updown.ValueChangedEventHandler() {
			@Override
			public void ValueChanged(Updown sender) {
				_updownD.setMaxValue(getMaxValueOfDay(_updownM.getValue()));
				if (_updownD.getValue() > _updownD.getMaxValue())
					_updownD.setValue(_updownD.getMaxValue());
				onChange();
			}
		});
		
		// Seeds the header and the spinners from a fresh calendar of the matching kind;
		// CustomDateTime returns a 1-based month, which fits the month spinner's 1..12 range.
		CustomDateTime customDateTime = new CustomDateTime(_flowDirection);
		TextView textView = findViewById(R.id.dateChooser_headText);
		applyStyle(textView, true);
		textView.setText(customDateTime.asString(this));
		if(_flowDirection == FlowDirection.RightToLeft)
			Persianizer.persianize(getContext(), textView);
		_updownY.setValue(customDateTime.getYear());
		_updownM.setValue(customDateTime.getMonth());
		_updownD.setValue(customDateTime.getDay());
				
		swapButtons();
		
		/* Click handler */
		Button btnPositive = findViewById(R.id.dateChooser_positiveButton);
		// Needs _dialog to have been set through setDialog. The dialog is closed before the
		// caller's handler runs, and the handler receives this chooser so it can read getYear,
		// getMonth and getDay.
		btnPositive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				_dialog.dismiss();
				_dialog = null;
				if (_positiveClickHandler != null)
					_positiveClickHandler.onClick(DateChooser.this);
			}
		});
		Button btnNegative = findViewById(R.id.dateChooser_negativeButton);
		btnNegative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// cancel is used here rather than dismiss, so any cancel listener on the dialog
				// also fires for this button.
				_dialog.cancel();
				_dialog = null;
				if (_negativeClickHandler != null)
					_negativeClickHandler.onClick(DateChooser.this);
			}
		});
		
		TableLayout head = findViewById(R.id.dateChooser_head);
		Helper.applyRightToLeft(_flowDirection, head);
		
		if(_flowDirection == FlowDirection.RightToLeft) {
			Persianizer.persianize(getContext(), btnPositive);
			Persianizer.persianize(getContext(), btnNegative);
		}
	}
	
	/**
	 * Aligns the text view according to the flow direction
	 */
	private void applyStyle(TextView textView, boolean centerVertical) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which pins the view to the parent's left or right edge
		// according to the flow direction; the text gravity below uses the same side.
		params.addRule(_flowDirection == FlowDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		if(centerVertical)
			params.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(params);
		
		if(centerVertical)
			textView.setGravity(Gravity.CENTER_VERTICAL | (_flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT));
		else
			textView.setGravity(_flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT);  
	}
	
	/**
	 * Called from each spinner's change handler. The month is passed 0-based to CustomDateTime, so
	 * spinner month 3 becomes Calendar month 2.
	 */
	private void onChange() {
		CustomDateTime customDateTime = new CustomDateTime(_flowDirection, _updownY.getValue(), _updownM.getValue() - 1, _updownD.getValue());
		TextView textView = findViewById(R.id.dateChooser_headText);
		textView.setText(customDateTime.asString(this));
		if(_flowDirection == FlowDirection.RightToLeft)
			Persianizer.persianize(getContext(), textView);
	}
	
	/**
	 * Changes buttons order in case of having lower Android version for better user experience 
	 */
	private void swapButtons() {
		// Applies only to non-left-to-right flow on API 16 or lower. The first two children of the
		// button layout are re-added in reverse order.
		if (_flowDirection != FlowDirection.LeftToRight && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			LinearLayout buttonLayout = findViewById(R.id.dateChooser_buttonLayout);
			View va = buttonLayout.getChildAt(0);
			View vb = buttonLayout.getChildAt(1);
			buttonLayout.removeAllViews();
			buttonLayout.addView(vb);
			buttonLayout.addView(va);
		}
	}
	
	public int getYear() {
		return _updownY.getValue();
	}
	
	public void setYear(int value) {
		_updownY.setValue(value);
	}
	
	public int getMonth() {
		return _updownM.getValue();
	}
	
	/**
	 * Moves the day bound to the new month's length; for example, month 2 in Gregorian year 2024
	 * gives a bound of 29.
	 */
	public void setMonth(int value) {
		_updownM.setValue(value);
		_updownD.setMaxValue(getMaxValueOfDay(value));
	}
	
	public int getDay() {
		return _updownD.getValue();
	}
	
	public void setDay(int value) {
		_updownD.setValue(value);
	}
	
	public void setDialog(Dialog dialog) {
		_dialog = dialog;
	}
	
	public void setPositiveClickHandler(View.OnClickListener handler) {
		_positiveClickHandler = handler;
	}
	
	public void setNegativeClickHandler(View.OnClickListener handler) {
		_negativeClickHandler = handler;
	}
	
	/* Returns the number of days of the given (1-based) month in the selected year */
	private int getMaxValueOfDay(int month) {
		// 30 is the default; for right-to-left flow it covers Jalali months 7 through 11, which
		// the empty branch below leaves unchanged.
		int maxValue = 30;
		if(_flowDirection == FlowDirection.LeftToRight) {
			Calendar calendar = Calendar.getInstance();
			// Takes the actual maximum of the 0-based month in the chosen year; for example, year
			// 2023 with month 2 gives 28.
			calendar.set(_updownY.getValue(), month - 1, 1);
			maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		else {
			if(1 <= month && month <= 6)
				maxValue = 31;
			else if(7 <= month && month <= 11)
				;
			else {
				// For month 12, this sets day 30 of month index 11 and reads the day back; if the
				// calendar does not report 30, the month is taken to have 29 days.
				JalaliCalendar jalaliCalendar = new JalaliCalendar();
				jalaliCalendar.set(_updownY.getValue(), 11, 30);
				if (jalaliCalendar.get(JalaliCalendar.DAY_OF_MONTH) == 30)
					;
				else
					maxValue = 29;
			}
		}
		return maxValue;
	}
	
	/**
	 * @return Date parameters in string, formatted according to the flow direction
	 */
	public String asString() {
		Calendar calendar;
		if(_flowDirection == FlowDirection.LeftToRight) 
			calendar = Calendar.getInstance();
		else
			calendar = new JalaliCalendar();
		// The spinner month is 1-based and the Calendar month is 0-based, hence the minus one.
		calendar.set(_updownY.getValue(), _updownM.getValue() - 1, _updownD.getValue());
		
		String s;
		if(_flowDirection == FlowDirection.RightToLeft) {
			String[] names = getResources().getStringArray(R.array.monthName);
			// Right-to-left output is the day, then the month name taken from the monthName array
			// at the 0-based month index, then the year.
			s = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + " " + names[calendar.get(Calendar.MONTH)] + " " + String.valueOf(calendar.get(Calendar.YEAR));
		} else {
			SimpleDateFormat df = new SimpleDateFormat("MMMM,dd yyyy");
			s = df.format(calendar.getTime());
		}
		return s; 
	}
	
	/**
	 * @return Date parameters in string, formatted according to the language
	 */
	public static String asString(Language language, int y, int m, int d, Context context) {
		Calendar calendar;
		// The calendar kind follows the language: English gives Gregorian and any other language
		// gives Jalali; m is 1-based like the spinner.
		if(language == Language.English) 
			calendar = Calendar.getInstance();
		else
			calendar = new JalaliCalendar();
		calendar.set(y, m - 1, d);
		
		String s;
		if ((language == Language.Persian)) {
			String[] names = context.getResources().getStringArray(R.array.monthName);
			s = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + " " + names[calendar.get(Calendar.MONTH)] + " " + String.valueOf(calendar.get(Calendar.YEAR));
		} else {
			// Non-Persian output uses the default locale's month name; for example, year 2024, m 3
			// and d 5 under an English locale give "March,05 2024".
			SimpleDateFormat df = new SimpleDateFormat("MMMM,dd yyyy");
			s = df.format(calendar.getTime());
		}
		return s; 
	}
	
	/**
	 * @return Summarized date parameters in string
	 */
	public String asStringShort() {
		Calendar calendar;
		if(_flowDirection == FlowDirection.LeftToRight) 
			calendar = Calendar.getInstance();
		else
			calendar = new JalaliCalendar();
		calendar.set(_updownY.getValue(), _updownM.getValue() - 1, _updownD.getValue());
		
		String s;
		// Same as asString but without the day, giving "March, 2024" on the left-to-right side.
		if(_flowDirection == FlowDirection.RightToLeft) {
			String[] names = getResources().getStringArray(R.array.monthName);
			s = names[calendar.get(Calendar.MONTH)] + " " + String.valueOf(calendar.get(Calendar.YEAR));
		} else {
			SimpleDateFormat df = new SimpleDateFormat("MMMM, yyyy");
			s = df.format(calendar.getTime());
		}
		return s; 
	}
	
	/**
	 * Builds the dialog and passes it to the chooser through setDialog before showing it. It
	 * returns the chooser so the caller can attach click handlers and read the picked date.
	 */
	public static DateChooser show(BaseActivity activity, boolean hideDayClue) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		DateChooser dateChooser = new DateChooser(activity, activity.getFlowDirection(), hideDayClue);
		builder.setView(dateChooser);
		AlertDialog alertDialog = builder.create();
		dateChooser.setDialog(alertDialog);
		alertDialog.show();
		return dateChooser;
	}
	
	/**
	 * This is an inner, non-static class so that asString can read the enclosing _hideDayClue. It
	 * keeps its own copy of the flow direction to choose the calendar kind.
	 */
	private class CustomDateTime {
		private Calendar _calendar;
		private FlowDirection _flowDirection;
		
		public CustomDateTime(FlowDirection flowDir) {
			_flowDirection = flowDir;
            _calendar = _flowDirection == FlowDirection.LeftToRight ? Calendar.getInstance() : new JalaliCalendar();
		}
		
		public CustomDateTime(FlowDirection flowDir, int y, int m, int d) {
			_flowDirection = flowDir;
            _calendar = _flowDirection == FlowDirection.LeftToRight ? Calendar.getInstance() : new JalaliCalendar();
			_calendar.set(y, m, d);
		}
		
		public String asString(View view) {
			String s;
			if(_flowDirection == FlowDirection.RightToLeft) {
				String[] names = view.getResources().getStringArray(R.array.monthName);
				// The day prefix is dropped only in this right-to-left branch; the left-to-right
				// pattern always prints the day.
				s = (_hideDayClue ? "" : String.valueOf(_calendar.get(Calendar.DAY_OF_MONTH)) + " ") + names[_calendar.get(Calendar.MONTH)] + " " + String.valueOf(_calendar.get(Calendar.YEAR));
			} else {
				SimpleDateFormat df = new SimpleDateFormat("MMMM,dd yyyy");
				s = df.format(_calendar.getTime());
			}
			return s; 
		}
		
		public int getYear() {
			return _calendar.get(Calendar.YEAR);
		}
		
		public int getMonth() {
			// Converts Calendar's 0-based month back to the spinner's 1-based range.
			return _calendar.get(Calendar.MONTH) + 1;
		}
		
		public int getDay() {
			return _calendar.get(Calendar.DAY_OF_MONTH);
		}
	}
}
