/*
 * Shows a single-choice filter inside an AlertDialog. A button opens a MenuView listing an
 * all-groups entry followed by groups from a string array resource, and the picked entry's name
 * becomes the selected group. show builds the dialog and gives it to the view through setDialog,
 * which the positive and negative buttons later close. Confirming closes the dialog and passes
 * this view to the registered handler, which reads the choice with getGroup; cancelling just
 * closes it.
 */
package com.ixnolin.mobilebank.ac.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.Helper;
import com.telvavex.ui.gadget.menu.MenuItem;
import com.telvavex.ui.gadget.menu.MenuView;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ui.DialogBase;

import java.util.ArrayList;
import java.util.Arrays;

public class InterestPlanGroupFilter extends DialogBase {

    private Button _btnGroups;
    /**
     * The picked menu name. It stays null until a pick is made, and getGroup reports that case as
     * "AL".
     */
    private String _group;
    private FlowDirection _flowDirection;
    private OnClickListener _onClickHandler;
    private Dialog _dialog;


    /**
     * The context is cast to BaseActivity, so other Context types throw ClassCastException. It is
     * also used inside the click listener to build menu items.
     */
    public InterestPlanGroupFilter(Context context, FlowDirection flowDirection) {
        super(context);

        View.inflate(context, R.layout.dlg_interest_plan_filter, this);

        _flowDirection = flowDirection;
        setBaseActivity((BaseActivity)context);

        TableLayout _headerView = (TableLayout) findViewById(R.id.DialogHeaderView);
        Helper.applyRightToLeft(_flowDirection, _headerView);
        TextView txtHeader = (TextView) findViewById(R.id.DialogHeaderText);
        applyStyle(txtHeader, true);

        swapButtons();

        // Alternating entries: group code followed by its display text
        final ArrayList<String> allGroups = new ArrayList<String>(
                Arrays.asList(this.getResources().getStringArray(R.array.com_ixnolin_deposit_interest_group)));

        // Init Group
        _btnGroups = (Button) findViewById(R.id.btnInterestPlan_group);
        _btnGroups.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The menu list is rebuilt on every tap, starting with the "AL" entry that stands
                // for all groups.
                ArrayList<MenuItem> currentGroups = new ArrayList<MenuItem>();

                currentGroups.add(
                        MenuItem.create(
                                context, "AL", getResources().getString(R.string.com_ixnolin_mobilebank_interest_plan_all_group)));

                // Entries at even positions become item names and the following entry becomes
                // their text. For example, a resource list [G1, First, G2, Second] yields items
                // G1/First and G2/Second.
                for(String g : allGroups) {
                    if(allGroups.indexOf(g) % 2 == 0)
                        currentGroups.add(
                                MenuItem.create(
                                        context,
                                        g,
                                        allGroups.get(allGroups.indexOf(g) + 1)));
                }

                MenuView menuView = MenuView.show(getBaseActivity(), currentGroups);
                menuView.setOnMenuClickHandler(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The selected item's name is kept as the filter value, while its text is
                        // what the button shows.
                        String menuName = ((MenuView)v).getSelectedMenu().getName();
                        String menuText = ((MenuView)v).getSelectedMenu().getText();
                        _btnGroups.setText(menuText);
                        _group = menuName;
                    }
                });
            }
        });

        Button btnPositive = (Button) findViewById(R.id.DialogPositiveButton);
        btnPositive.setOnClickListener(new OnClickListener() {

            // Confirming runs no validation, so any state, including no pick at all, closes the
            // dialog and notifies the handler.
            public void onClick(View v) {
                _dialog.dismiss();
                _dialog = null;

                if (_onClickHandler != null)
                    _onClickHandler.onClick(InterestPlanGroupFilter.this);
            }
        });
        Button btnNegative = (Button) findViewById(R.id.DialogNegativeButton);
        btnNegative.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Closes without notifying _onClickHandler; _group keeps whatever was last picked.
                _dialog.cancel();
                _dialog = null;
            }
        });
    }

    /**
     * Text is aligned right for RightToLeft and left otherwise. The header also gets vertical
     * centring; the initial RIGHT is always overwritten.
     */
    private void applyStyle(TextView textView, boolean isHeader) {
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

        // Children are removed and re-added so the button at index 1 comes first, relying on
        // positive at index 0 and negative at index 1.
        _btnLayout.removeAllViews();

        _btnLayout.addView(negative);
        _btnLayout.addView(positive);
    }

    public void setDialog(Dialog value) {
        _dialog = value;
    }

    /**
     * Returns "AL" when nothing was picked, which matches the name of the all-groups menu entry.
     */
    public String getGroup() {
        return _group != null ? _group : "AL";
    }

    public void setOnClickHandler(OnClickListener value) {
        _onClickHandler = value;
    }

    /**
     * setDialog runs before the dialog is shown so that the buttons can close it. The returned
     * view lets the caller register a handler afterwards.
     */
    public static InterestPlanGroupFilter show(BaseActivity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        InterestPlanGroupFilter _objFilterView = new InterestPlanGroupFilter(context, context.getFlowDirection());
        builder.setView(_objFilterView);

        AlertDialog _objDlg = builder.create();
        _objFilterView.setDialog(_objDlg);
        _objFilterView.setBaseActivity(context);
        _objDlg.show();

        return _objFilterView;
    }
}
