/*
 * Builds a filter form inside an AlertDialog with two date buttons that open a DateChooser, an
 * auto-complete target account field fed from DepositHelper.getAsSource, and minimum and maximum
 * amount fields. Callers open it through show, which creates the dialog and hands it to the view
 * with setDialog. The button listeners dismiss or cancel that dialog, so it must be set before any
 * button is pressed. Confirming runs go, which checks validateAny. On success it closes the dialog
 * and passes this view to the registered click handler, which then reads the chosen values through
 * the getters.
 */
package com.ixnolin.mobilebank.ac.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextView;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.Helper;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.choosers.DateChooser;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.adapters.auto.FinancialAccountAdapter;
import com.ixnolin.mobilebank.ui.DialogBase;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import net.gartavex.helpers.DepositHelper;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;

public final class IncomingEventsFilter extends DialogBase {

    private Button _btnMinDate;
    private Button _btnMaxDate;
    /**
     * _minDate and _maxDate hold a chooser pick as the year followed by a two-digit month and a
     * two-digit day. The buttons' tags hold the same pick as a Date, and setMinDate/setMaxDate
     * update only the tag.
     */
    private String _minDate;
    private String _maxDate;
    private FlowDirection _flowDirection;
    private OnClickListener _onClickHandler;
    /**
     * The AlertDialog that wraps this view; it is set by setDialog and nulled after dismiss or
     * cancel.
     */
    private Dialog _dialog;
    private AutoCompleteTextView txtTarget;
    private DigitGroupingTextEdit txtMinAmount ;
    private DigitGroupingTextEdit txtMaxAmount ;

    /**
     * The context is cast to BaseActivity, so any other Context type throws ClassCastException.
     * swapButtons runs after inflation because it reorders children of the inflated button layout.
     */
    public IncomingEventsFilter(Context context, FlowDirection flowDirection) {
        super(context);

        View.inflate(context, R.layout.dlg_so_i_filter, this);

        _flowDirection = flowDirection;
        setBaseActivity((BaseActivity)context);

        TableLayout _headerView = (TableLayout) findViewById(R.id.DialogHeaderView);
        Helper.applyRightToLeft(_flowDirection, _headerView);
        TextView txtHeader = (TextView) findViewById(R.id.DialogHeaderText);
        applyStyle(txtHeader, true);

        swapButtons();

        // Init MaxDate value
        _btnMaxDate = (Button) findViewById(R.id.DateRangeFilter_MaxDate);
        _btnMaxDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final DateChooser dateChooser = DateChooser.show(getBaseActivity(), false);

                dateChooser.setPositiveClickHandler(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Calendar.getInstance starts from the current moment, so only year, month
                        // and day are replaced and the time of day stays as it is now. The chooser
                        // month is lowered by one because Calendar counts months from zero, while
                        // format receives it unchanged.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(dateChooser.getYear(), dateChooser.getMonth() - 1, dateChooser.getDay());

                        // Tag, visible text and string form are updated together, and only in the
                        // chooser's positive handler, so closing the chooser any other way leaves
                        // them as they were.
                        _btnMaxDate.setTag(calendar.getTime());
                        _btnMaxDate.setString(dateChooser.asString());
                        _maxDate = format(dateChooser.getYear(), dateChooser.getMonth(), dateChooser.getDay());
                    }
                });
            }
        });

        // Init MinDate value
        _btnMinDate = (Button) findViewById(R.id.DateRangeFilter_MinDate);
        _btnMinDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final DateChooser dateChooser = DateChooser.show(getBaseActivity(), false);

                dateChooser.setPositiveClickHandler(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(dateChooser.getYear(), dateChooser.getMonth() - 1, dateChooser.getDay());

                        _btnMinDate.setTag(calendar.getTime());
                        _btnMinDate.setString(dateChooser.asString());
                        // Same steps as the max-date handler, applied to the lower bound.
                        _minDate = format(dateChooser.getYear(), dateChooser.getMonth(), dateChooser.getDay());
                    }
                });
            }
        });

        // Init Target
        txtTarget = (AutoCompleteTextView)findViewById(R.id.txtTarget);
        // Suggestions come from DepositHelper.getAsSource; the typed text is later looked up by
        // getTargetDeposit.
        txtTarget.setAdapter(
                new FinancialAccountAdapter(
                        getBaseActivity(), DepositHelper.getAsSource()));
        txtTarget.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard Done action submits exactly like the positive button. Returning
                // true marks it handled, and any other action is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    go();
                    return true;
                }
                return false;
            }
        });

        // Init MinAmount
        txtMinAmount = (DigitGroupingTextEdit)findViewById(R.id.txtMinAmount);

        // Init MaxAmount
        txtMaxAmount = (DigitGroupingTextEdit)findViewById(R.id.txtMaxAmount);

        Button btnPositive = (Button) findViewById(R.id.DialogPositiveButton);
        btnPositive.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                go();
            }
        });
        Button btnNegative = (Button) findViewById(R.id.DialogNegativeButton);
        btnNegative.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Cancelling skips validation and does not notify _onClickHandler.
                _dialog.cancel();
                _dialog = null;
            }
        });
    }

    /**
     * Shared submit path for the positive button and the Done key. When validateAny is false, a
     * message box is shown and the dialog stays open with its inputs intact. Otherwise the dialog
     * is dismissed and released first, and then the handler gets this view so it can read the
     * getters.
     */
    private void go(){
        if (validateAny() == false){
            MessageBox.show(getBaseActivity(), getResources().getString(R.string.tosan_mb_filters_validate_any));
        }
        else {
            _dialog.dismiss();
            _dialog = null;

            if (_onClickHandler != null)
                _onClickHandler.onClick(IncomingEventsFilter.this);
        }
    }

    private void applyStyle(TextView textView, boolean isHeader) {
        // Both branches pick RIGHT for RightToLeft and LEFT otherwise, so the initial RIGHT is
        // always replaced. The header is also centred vertically, both by layout rule and by
        // gravity. The -1 passed to addRule is RelativeLayout.TRUE.
        int gravity = Gravity.RIGHT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule((_flowDirection == FlowDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT), -1);
        if (isHeader) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        textView.setLayoutParams(params);
        if (isHeader) {
            gravity = (_flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT);
            textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        }
        else {
            gravity = (_flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT);
            textView.setGravity(gravity);
        }
    }

    // Reverses the dialog buttons for right-to-left layouts on API 16 and below
    private void swapButtons() {
        if (_flowDirection == FlowDirection.LeftToRight || android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        LinearLayout _btnLayout = (LinearLayout)findViewById(R.id.DialogButtonLayout);
        View positive = _btnLayout.getChildAt(0);
        View negative = _btnLayout.getChildAt(1);

        // All children are removed and re-added so the view at index 1 comes first. This relies on
        // the layout holding the positive button at index 0 and the negative button at index 1.
        _btnLayout.removeAllViews();

        _btnLayout.addView(negative);
        _btnLayout.addView(positive);
    }

    /**
     * The year is appended unpadded, and month and day are padded to two digits. For example,
     * month 3 becomes "03" and day 5 becomes "05", so the result is the year digits followed by
     * "0305".
     */
    private String format(int yy, int mm, int dd){
        DecimalFormat df = new DecimalFormat("00");
        String res = "";
        res += yy;
        res += df.format(mm);
        res += df.format(dd);
        return res;
    }

    /**
     * Checks the tag rather than _maxDate. With no date chosen or preset, it returns an empty
     * string; otherwise it returns the stored string.
     */
    public String getMaxDateAsString() {
        if (_btnMaxDate.getTag() == null)
            return "";

        return _maxDate;
    }

    /**
     * Returns the Date stored on the button tag, or null when none was picked or preset.
     */
    public Date getMaxDate() {
        return (Date)_btnMaxDate.getTag();
    }

    /**
     * A null value is ignored and any earlier date is kept. A non-null value is stored as the tag,
     * and the button text is cleared.
     */
    public void setMaxDate(Date value) {
        if (value != null) {
            _btnMaxDate.setTag(value);
            _btnMaxDate.setText("");
        }
    }

    public String getMinDateAsString() {
        if (_btnMinDate.getTag() == null)
            return "";

        return _minDate;
    }

    public Date getMinDate() {
        return (Date)_btnMinDate.getTag();
    }

    public void setMinDate(Date value) {
        if (value != null) {
            _btnMinDate.setTag(value);
            _btnMinDate.setText("");
        }
    }

    public void setDialog(Dialog value) {
        _dialog = value;
    }

    public void setOnClickHandler(OnClickListener value) {
        _onClickHandler = value;
    }

    /**
     * Text that is null or at most one character long counts as no target and gives null.
     * Otherwise the whole text is used as the key into the current DepositRepository.
     */
    public  Deposit getTargetDeposit(){

        if (txtTarget.getValue() == null ||
                txtTarget.getValue().length() <= 1)
            return null;

        return DepositRepository.getCurrent().get(txtTarget.getValue());
    }

    /**
     * Null or empty text means no lower bound. Otherwise the text is read as a number without its
     * grouping commas (getNumber).
     */
    public BigDecimal getMinAmount() {
        if (txtMinAmount.getValue() == null ||
                txtMinAmount.getValue().length() <= 0)
            return null;

        return txtMinAmount.getNumber();
    }
    /**
     * Same rule as getMinAmount, applied to the max field: null or empty text gives null,
     * otherwise getNumber.
     */
    public BigDecimal getMaxAmount() {
        if (txtMaxAmount.getValue() == null ||
                txtMaxAmount.getValue().length() <= 0)
            return null;

        return txtMaxAmount.getNumber();
    }

	/**
	 * Opens the filter with no preset dates.
	 */
	public static IncomingEventsFilter show(BaseActivity context) {
		return show(context, null, null);
	}

    /**
     * Dates are preset before the view is attached, and nulls leave the date buttons untouched.
     * setDialog runs before show so that the buttons have a dialog to close, and the BaseActivity
     * is set again from the given context.
     */
    public static IncomingEventsFilter show(BaseActivity context, Date minDate, Date maxDate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        IncomingEventsFilter _objFilterView = new IncomingEventsFilter(context, context.getFlowDirection());

        // Apply Min/Max Date
        _objFilterView.setMinDate(minDate);
        _objFilterView.setMaxDate(maxDate);

        builder.setView(_objFilterView);

        AlertDialog _objDlg = builder.create();
        _objFilterView.setDialog(_objDlg);
        _objFilterView.setBaseActivity(context);
        _objDlg.show();

        return _objFilterView;
    }
}
