/*
 * Runs a filter dialog for ACH transactions with a registration date range, an optional source
 * deposit, an optional Sheba number and a reference number. The static show method inflates the
 * view, wraps it in an AlertDialog and passes that dialog back through setDialog before showing
 * it. The positive button calls validate, and only when it passes does it dismiss the dialog and
 * call the handler set by setOnClickHandler, which then reads the getters. Chosen dates are kept
 * as yyyyMMdd digit strings, so validate can compare them with today's date as plain strings.
 */
package com.ixnolin.mobilebank.ac.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.kishware.date.JalaliCalendar;
import com.telvavex.Language;
import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.CustomTextEdit;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.Helper;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.choosers.DateChooser;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.adapters.auto.FinancialAccountAdapter;
import com.ixnolin.mobilebank.ui.DialogBase;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.gartavex.Validator;
import net.gartavex.helpers.DepositHelper;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;

public class ACHTransactionFilter extends DialogBase {

    /**
     * Set by setDialog and used by both buttons, so it must be set before either button is
     * clicked; it is nulled once the dialog is dismissed or cancelled.
     */
    private Dialog _dialog;
    private View.OnClickListener _onClickHandler;
    private FlowDirection _flowDirection;
    /**
     * Stays null until a date is chosen; validate compares it with the max date and with today
     * only when both bounds are set.
     */
    private String _minRegisterDate;
    private String _maxRegisterDate;
    private Button _btnRegisterMinDate;
    private Button _btnRegisterMaxDate;
    private AutoCompleteTextView _txtSource;
    private CustomTextEdit _txtSheba;
    private TextEdit _txtReferenceNum;

    public ACHTransactionFilter(Context context, FlowDirection flowDirection) {
        super(context);

        inflate(context, R.layout.dlg_ach_filter, this);
        _flowDirection = flowDirection;

        // The context must be a BaseActivity, or this cast throws ClassCastException.
        setBaseActivity((BaseActivity) context);

        Helper.applyRightToLeft(_flowDirection, (TableLayout) findViewById(R.id.DialogHeaderView));
        applyStyle((TextView) findViewById(R.id.DialogHeaderText), true);

        // Runs after inflation because it reorders children of the inflated button layouts.
        swapButtons();

        _btnRegisterMinDate = (Button) findViewById(R.id.ach_Register_DateRangeFilter_MinDate);

        _btnRegisterMinDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateChooser dateChooser = DateChooser.show(getBaseActivity(), false);

                dateChooser.setPositiveClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Calendar c = Calendar.getInstance();
                        // The chooser's month is passed one less because Calendar months count
                        // from zero, so month 3 becomes index 2; hour and minute stay at the
                        // current time.
                        c.set(dateChooser.getYear(), dateChooser.getMonth() - 1, dateChooser.getDay());
                        _btnRegisterMinDate.setTag(c.getTime());
                        _btnRegisterMinDate.setString(dateChooser.asString());
                        // The display text and the stored filter value are kept separately; for
                        // example, year 2023, month 7, day 4 is stored as "20230704".
                        _minRegisterDate = format(dateChooser.getYear(), dateChooser.getMonth(), dateChooser.getDay());

                    }
                });
            }
        });

        _btnRegisterMaxDate = (Button) findViewById(R.id.ach_Register_DateRangeFilter_MaxDate);

        _btnRegisterMaxDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateChooser dateChooser = DateChooser.show(getBaseActivity(), false);

                dateChooser.setPositiveClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Calendar c = Calendar.getInstance();
                        c.set(dateChooser.getYear(), dateChooser.getMonth() - 1, dateChooser.getDay());
                        _btnRegisterMaxDate.setTag(c.getTime());
                        _btnRegisterMaxDate.setString(dateChooser.asString());
                        _maxRegisterDate = format(dateChooser.getYear(), dateChooser.getMonth(), dateChooser.getDay());

                    }
                });
            }
        });

        _txtSource = (AutoCompleteTextView) findViewById(R.id.txtSource);
        _txtSource.setAdapter(new FinancialAccountAdapter(getBaseActivity(), DepositHelper.getAsSource()));

        _txtSheba = (CustomTextEdit) findViewById(R.id.txtSheba);
        _txtSheba.setGravity(Gravity.LEFT);

        _txtReferenceNum = (TextEdit) findViewById(R.id.txtReferenceNum);

        Button btnPositive = (Button) findViewById(R.id.DialogPositiveButton);

        btnPositive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // When validate fails it has already shown a message, and the dialog stays open
                // for correction.
                if (validate()) {
                    _dialog.dismiss();
                    _dialog = null;
                    if (_onClickHandler != null) {
                        _onClickHandler.onClick(ACHTransactionFilter.this);
                    }
                }
            }
        });

        Button btnNegative = (Button) findViewById(R.id.DialogNegativeButton);

        btnNegative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                _dialog.cancel();
                _dialog = null;
            }
        });
    }

    /**
     * Pads month and day to two digits so that all dates with four-digit years have the same
     * length and sort lexically in date order, e.g. (2023, 7, 4) gives "20230704".
     */
    private String format(int year, int month, int day) {
        DecimalFormat dF = new DecimalFormat("00");
        return String.valueOf(year) + dF.format(month) + dF.format(day);
    }

    public String getRegisterMinDate() {
        return _minRegisterDate;
    }

    public String getRegisterMaxDate() {
        return _maxRegisterDate;
    }

    /**
     * A value of zero or one character counts as empty and gives null; otherwise the deposit is
     * looked up by number, and validate treats a null result as a deposit the user may not filter
     * by.
     */
    public Deposit getSource() {
        return (_txtSource.getValue() == null || _txtSource.getValue().length() <= 1) ? null : DepositRepository.getCurrent().get(_txtSource.getValue());
    }

    /**
     * Uses the same rule as getSource: a single character is treated as no filter.
     */
    public String getSheba() {
        return (_txtSheba.getValue() == null || _txtSheba.getValue().length() <= 1) ? null : _txtSheba.getValue();
    }

    public String getReferenceNumber() {
        return (_txtReferenceNum.getValue() == null || _txtReferenceNum.getValue().length() <= 1) ? null : _txtReferenceNum.getValue();
    }

    public void setDialog(Dialog dialog) {
        _dialog = dialog;
    }

    public void setOnClickHandler(View.OnClickListener handler) {
        _onClickHandler = handler;
    }

    /**
     * Applies only for non-left-to-right flow on SDK 16 or lower. It reverses the two dialog
     * buttons and moves date-layout children 2 and 3 ahead of 0 and 1, so the order 0,1,2,3
     * becomes 2,3,0,1; the date layout must have at least four children.
     */
    private void swapButtons() {
        if ((_flowDirection != FlowDirection.LeftToRight) && (Build.VERSION.SDK_INT <= 16)) {
            LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.DialogButtonLayout);

            View v1 = buttonLayout.getChildAt(0);
            View v2 = buttonLayout.getChildAt(1);

            buttonLayout.removeAllViews();
            buttonLayout.addView(v2);
            buttonLayout.addView(v1);

            buttonLayout = (LinearLayout) findViewById(R.id.DialogDateButtonLayout);

            View v3 = buttonLayout.getChildAt(0);
            View v4 = buttonLayout.getChildAt(1);

            v1 = buttonLayout.getChildAt(2);
            v2 = buttonLayout.getChildAt(3);

            buttonLayout.removeAllViews();
            buttonLayout.addView(v1);
            buttonLayout.addView(v2);
            buttonLayout.addView(v3);
            buttonLayout.addView(v4);
        }
    }

    /**
     * Pins the header text to the left or right edge by flow direction (-1 is the RelativeLayout
     * value for true) and, when asked, centres it vertically.
     */
    private void applyStyle(TextView textView, boolean useCenterVertical) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule((_flowDirection == FlowDirection.LeftToRight) ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        if (useCenterVertical) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        textView.setLayoutParams(params);

        if (useCenterVertical) {
            textView.setGravity(((_flowDirection == FlowDirection.RightToLeft) ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity((_flowDirection == FlowDirection.RightToLeft) ? Gravity.RIGHT : Gravity.LEFT);
        }
    }

    /**
     * Calls setDialog before show so that the buttons have a dialog to close; the caller uses the
     * returned view to register a handler and read the filter values.
     */
    public static ACHTransactionFilter show(BaseActivity baseActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        ACHTransactionFilter dialog = new ACHTransactionFilter(baseActivity, baseActivity.getFlowDirection());

        builder.setView(dialog);

        AlertDialog alertDialog = builder.create();
        dialog.setDialog(alertDialog);
        dialog.setBaseActivity(baseActivity);
        alertDialog.show();

        return dialog;
    }

    @Override
    public boolean validate() {

        boolean isValid = false;
        Date nowDate = new Date();
        // formatDate gives yyyy/MM/dd, so removing the slashes gives the same yyyyMMdd shape as
        // the stored dates.
        String nowDateStr = formatDate(nowDate).replace("/", "");

        // When only one bound is set, all date checks are skipped.
        if (_minRegisterDate != null && _maxRegisterDate != null) {
            // String comparison works because both bounds are digit strings of equal length;
            // "20230801" versus "20230715" compares greater, so the range is rejected.
            if (_minRegisterDate.compareTo(_maxRegisterDate) > 0) {
                MessageBox.show(getBaseActivity(), getContext().getString(R.string.DateRangeFilter_FromDateAfterToDate_InvalidDate));
                return isValid;
            } else {

                // A min date of today or earlier passes on to the field checks; a future min date
                // is rejected.
                if (_minRegisterDate.compareTo(nowDateStr) == 0) {
                    // today passes; the field checks below still run
                } else if (_minRegisterDate.compareTo(nowDateStr) < 0) {
                    // a past date passes; the field checks below still run
                } else if (_minRegisterDate.compareTo(nowDateStr) > 0) {
                    MessageBox.show(getBaseActivity(), getContext().getString(R.string.DateRangeFilter_FromDateAfterNowDate_InvalidDate));
                    return isValid;
                }
            }
        }

        // Checks run in order and stop at the first failure, each showing one message; an empty
        // field skips its checks. The reference number is not checked.
        if (_txtSource.getValue() != null && _txtSource.getValue().length() != 0 && !depositFormat(_txtSource.getValue())) {
            MessageBox.show(getBaseActivity(), getContext().getString(R.string.deposit_addNew_depositNumber_validator_invalidFormat));
        } else if (_txtSource.getValue() != null && _txtSource.getValue().length() != 0 && getSource() == null) {
            MessageBox.show(getBaseActivity(), getContext().getString(R.string.ACHTransactionFilter_Deposit_Permission));
        } else if (_txtSheba.getValue() != null && _txtSheba.getValue().length() != 0 && !shebaFormat(_txtSheba.getValue())) {
            MessageBox.show(getBaseActivity(), getContext().getString(R.string.tosan_mb_transfer_target_iban_vv_regex));
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Returns "?" for null and an empty string when Validator.isNull flags the date; otherwise it
     * returns yyyy/MM/dd, using the Jalali calendar when the app language is Persian.
     */
    private String formatDate(Date date) {

        String result;
        if (date == null) {
            result = "?";
        } else if (Validator.isNull(date))
            result = "";
        else {
            SimpleDateFormat simpleDateFormat;
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            if (AppConfig.getLanguage() == Language.Persian) {
                simpleDateFormat.setCalendar(new JalaliCalendar());
                result = simpleDateFormat.format(date);
            } else {
                result = simpleDateFormat.format(date);
            }
        }
        return result;
    }

    private boolean depositFormat(String depositNumber) {
        // The regex comes from a string resource and is compiled on each call; find accepts a
        // match anywhere in the value, not only the whole value.
        Pattern pattern = Pattern.compile(getResources().getString(R.string.appConfig_validation_deposit_number_format));
        Matcher matcher = pattern.matcher(depositNumber);
        return matcher.find();
    }

    private boolean shebaFormat(String txtSheba) {
        Pattern pattern = Pattern.compile("\\d{24}");
        Matcher matcher = pattern.matcher(txtSheba);
        return matcher.find();
    }
}
