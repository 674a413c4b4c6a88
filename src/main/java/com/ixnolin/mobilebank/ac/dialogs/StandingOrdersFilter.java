/*
 * Dialog content view that collects standing-order filter criteria: registration and transfer date
 * ranges, minimum and maximum amounts, and a source deposit. The static show method wraps a new
 * instance in an AlertDialog and passes that dialog in through setDialog before showing it, so the
 * buttons can close it later. Each of the four date buttons opens a DateChooser, and its confirm
 * handler stores the picked date both as the button's tag and as a string field made of the year
 * followed by a two-digit month and day. The positive button, or the keyboard's Done action on the
 * source field, runs go, which closes the dialog and calls the handler set by setOnClickHandler.
 * That handler then reads the getters.
 */
package com.ixnolin.mobilebank.ac.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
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

import net.gartavex.helpers.DepositHelper;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;

public final class StandingOrdersFilter extends DialogBase {

    /**
     * The AlertDialog that hosts this view, supplied by setDialog and set to null once either
     * button closes it.
     */
    private Dialog _dialog;
    /**
     * Each date bound stays null until its chooser is confirmed, and the matching getter returns
     * the string unchanged.
     */
    private String _minRegisterDate;
    private String _maxRegisterDate;
    private String _minTransferDate;
    private String _maxTransferDate;
    private AutoCompleteTextView _txtSource;
    private Button _btnRegisterMinDate;
    private Button _btnRegisterMaxDate;
    private Button _btnTransferMinDate;
    private Button _btnTransferMaxDate;

    /**
     * Called by go after validation passes and the dialog is dismissed. When it is null, closing
     * the dialog is the only effect.
     */
    private View.OnClickListener _onClickHandler;
    /**
     * Read by applyStyle and swapButtons during construction, so it must hold a value before they
     * run.
     */
    private FlowDirection _flowDirection;

    /**
     * The context is cast to BaseActivity and stored, because the choosers, the adapter and the
     * message boxes all take it from getBaseActivity.
     */
    public StandingOrdersFilter(Context context, FlowDirection direction) {
        super(context);

        inflate(context, R.layout.dlg_so_o_filter, this);
        // Assigned before Helper.applyRightToLeft, applyStyle and swapButtons, which all depend on
        // the direction.
        _flowDirection = direction;
        setBaseActivity((BaseActivity) context);
        Helper.applyRightToLeft(_flowDirection, (TableLayout) findViewById(R.id.DialogHeaderView));
        applyStyle((TextView) findViewById(R.id.DialogHeaderText), true);
        swapButtons();

        _btnRegisterMinDate = (Button) findViewById(R.id.Register_DateRangeFilter_MinDate);
        _btnRegisterMinDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press opens a fresh chooser. The field changes only inside the positive
                // handler, so a chooser closed any other way leaves the earlier choice in place.
                final DateChooser dateChooser = DateChooser.show(getBaseActivity(), false);
                dateChooser.setPositiveClickHandler(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calendar.getInstance keeps the current time of day, so the Date stored
                        // in the tag carries that time as well as the chosen day.
                        Calendar calendar = Calendar.getInstance();
                        // getMonth is treated as 1-based. One is subtracted for Calendar's 0-based
                        // months, while format below receives the unadjusted value.
                        calendar.set(dateChooser.getYear(),
                                dateChooser.getMonth() - 1,
                                dateChooser.getDay());
                        _btnRegisterMinDate.setTag(calendar.getTime());
                        _btnRegisterMinDate.setString(dateChooser.asString());

                        // For example, month 7 and day 9 append "07" and "09" after the year
                        // digits.
                        _minRegisterDate = format(dateChooser.getYear(),
                                dateChooser.getMonth(),
                                dateChooser.getDay());
                    }
                });
            }
        });

        // Same flow as the registration minimum, but it writes the tag, the label and
        // _maxRegisterDate.
        _btnRegisterMaxDate = (Button) findViewById(R.id.Register_DateRangeFilter_MaxDate);
        _btnRegisterMaxDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateChooser dateChooser = DateChooser.show(getBaseActivity(), false);
                dateChooser.setPositiveClickHandler(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(dateChooser.getYear(),
                                dateChooser.getMonth() - 1,
                                dateChooser.getDay());
                        _btnRegisterMaxDate.setTag(calendar.getTime());
                        _btnRegisterMaxDate.setString(dateChooser.asString());

                        _maxRegisterDate = format(dateChooser.getYear(),
                                dateChooser.getMonth(),
                                dateChooser.getDay());

                    }
                });
            }
        });

        // Same flow for the lower transfer bound, stored in _minTransferDate.
        _btnTransferMinDate = (Button) findViewById(R.id.Transfer_DateRangeFilter_MinDate);
        _btnTransferMinDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateChooser dateChooser = DateChooser.show(getBaseActivity(), false);

                dateChooser.setPositiveClickHandler(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(dateChooser.getYear(),
                                dateChooser.getMonth() - 1,
                                dateChooser.getDay());
                        _btnTransferMinDate.setTag(calendar.getTime());
                        _btnTransferMinDate.setString(dateChooser.asString());

                        _minTransferDate = format(dateChooser.getYear(),
                                dateChooser.getMonth(),
                                dateChooser.getDay());

                    }
                });
            }
        });

        // Same flow for the upper transfer bound, stored in _maxTransferDate.
        _btnTransferMaxDate = (Button) findViewById(R.id.Transfer_DateRangeFilter_MaxDate);
        _btnTransferMaxDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateChooser dateChooser = DateChooser.show(getBaseActivity(), false);
                dateChooser.setPositiveClickHandler(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(dateChooser.getYear(),
                                dateChooser.getMonth() - 1,
                                dateChooser.getDay());
                        _btnTransferMaxDate.setTag(calendar.getTime());
                        _btnTransferMaxDate.setString(dateChooser.asString());

                        _maxTransferDate = format(dateChooser.getYear(),
                                dateChooser.getMonth(),
                                dateChooser.getDay());

                    }
                });
            }
        });

        _txtSource = (AutoCompleteTextView) findViewById(R.id.txtSource);
        // Suggestions come from the deposits returned by DepositHelper.getAsSource. getSource
        // later resolves whatever text the field holds.
        FinancialAccountAdapter adapter = new FinancialAccountAdapter(getBaseActivity(),
                DepositHelper.getAsSource());
        _txtSource.setAdapter(adapter);
        _txtSource.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard behaves like the positive button. Returning true consumes
                // the action, and any other action id is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    go();
                    return true;
                }
                return false;
            }
        });

        Button button = (Button) findViewById(R.id.DialogPositiveButton);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                go();
            }
        });
        button = (Button) findViewById(R.id.DialogNegativeButton);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling never calls _onClickHandler, so the caller does not read the entered
                // criteria.
                _dialog.cancel();
                _dialog = null;
            }
        });
    }

    private void go() {
        // When validateAny returns false, a message box explains why and the dialog stays open
        // with its inputs intact.
        if (!validateAny())
            MessageBox.show(getBaseActivity(),
                    getResources().getString(R.string.tosan_mb_filters_validate_any));
        else {
            // The dialog is dismissed before the handler runs. This view object and its fields
            // remain reachable, so the handler can still call the getters.
            _dialog.dismiss();
            _dialog = null;
            if (_onClickHandler != null)
                _onClickHandler.onClick(this);
        }
    }

    /**
     * Positions a header text inside its RelativeLayout parent: it is pinned to the leading side
     * and, with alignCenter, also centred vertically.
     */
    private void applyStyle(TextView textView, boolean alignCenter) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE. This test checks LeftToRight, so every other
        // direction pins to the right. The gravity below checks RightToLeft instead, so any
        // direction other than RightToLeft gets left gravity.
        params.addRule(_flowDirection == FlowDirection.LeftToRight
                ? RelativeLayout.ALIGN_PARENT_LEFT
                : RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        if (alignCenter) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        textView.setLayoutParams(params);
        if (alignCenter) {
            textView.setGravity((_flowDirection == FlowDirection.RightToLeft
                    ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(_flowDirection == FlowDirection.RightToLeft
                    ? Gravity.RIGHT : Gravity.LEFT);
        }
    }

    /**
     * Reorders children only for non-LeftToRight directions on API 16 or lower, which lacks the
     * built-in right-to-left mirroring added in API 17. Later versions keep the inflated order.
     */
    private void swapButtons() {
        if (_flowDirection != FlowDirection.LeftToRight && Build.VERSION.SDK_INT <= 16) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.DialogButtonLayout);

            // Swaps the two action buttons. removeAllViews also drops any children beyond the
            // first two, so the layout is expected to hold exactly two.
            View view1 = layout.getChildAt(0);
            View view2 = layout.getChildAt(1);
            layout.removeAllViews();
            layout.addView(view2);
            layout.addView(view1);

            // Moves children 2 and 3 ahead of children 0 and 1, swapping the two pairs while
            // keeping the order within each pair: A B C D becomes C D A B.
            layout = (LinearLayout) findViewById(R.id.DialogDateButtonLayout);
            view1 = layout.getChildAt(0);
            view2 = layout.getChildAt(1);
            View view3 = layout.getChildAt(2);
            View view4 = layout.getChildAt(3);
            layout.removeAllViews();
            layout.addView(view3);
            layout.addView(view4);
            layout.addView(view1);
            layout.addView(view2);

            // The range row gets the same pair swap as the row above.
            layout = (LinearLayout) findViewById(R.id.DialogDateRangeButtonLayout);
            view1 = layout.getChildAt(0);
            view2 = layout.getChildAt(1);
            view3 = layout.getChildAt(2);
            view4 = layout.getChildAt(3);
            layout.removeAllViews();
            layout.addView(view3);
            layout.addView(view4);
            layout.addView(view1);
            layout.addView(view2);
        }
    }

    private String format(int year, int month, int day) {
        // The "00" pattern pads single digits, so month 3 becomes "03", while 12 stays "12". The
        // year is concatenated without padding.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return year + decimalFormat.format(month) + decimalFormat.format(day);
    }


    //<editor-fold desc="PUBLIC METHODS">
    public String getRegisterMinDate() {
        return _minRegisterDate;
    }

    public String getRegisterMaxDate() {
        return _maxRegisterDate;
    }

    public String getTransferMinDate() {
        return _minTransferDate;
    }

    public String getTransferMaxDate() {
        return _maxTransferDate;
    }

    public BigDecimal getMaxAmount() {
        // The amount is read from the field on every call rather than stored, so it reflects the
        // text at the moment the handler asks.
        DigitGroupingTextEdit maxAmountTextEdit = (DigitGroupingTextEdit) findViewById(R.id.txtMaxAmount);
        return maxAmountTextEdit.getNumber();
    }

    public BigDecimal getMinAmount() {
        DigitGroupingTextEdit minAmountTextEdit = (DigitGroupingTextEdit) findViewById(R.id.txtMinAmount);
        return minAmountTextEdit.getNumber();
    }

    public StandingOrderStatus getStatus() {
        // Always returns ALL, whatever the user entered.
        return StandingOrderStatus.ALL;
    }

    public Deposit getSource() {
        // Null, empty or one-character text returns null without a lookup. Longer text is used as
        // the key into the current DepositRepository.
        if (_txtSource.getValue() == null || _txtSource.getValue().length() <= 1) return null;
        return DepositRepository.getCurrent().get(_txtSource.getValue());
    }

    public void setDialog(Dialog dlg) {
        _dialog = dlg;
    }

    public void setOnClickHandler(View.OnClickListener onClickHandler) {
        _onClickHandler = onClickHandler;
    }

    /**
     * Builds and shows the dialog for an activity, using the activity's flow direction. The caller
     * then attaches a handler with setOnClickHandler.
     */
    public static StandingOrdersFilter show(BaseActivity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        StandingOrdersFilter view = new StandingOrdersFilter(context, context.getFlowDirection());
        builder.setView(view);
        AlertDialog dlg = builder.create();
        // Must run before dlg.show so that go and the cancel button find a non-null _dialog.
        view.setDialog(dlg);
        view.setBaseActivity((BaseActivity) context);
        dlg.show();
        return view;
    }
    //</editor-fold>
}
