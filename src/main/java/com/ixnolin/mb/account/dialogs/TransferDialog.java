/*
 * Transfer form dialog with start and end date buttons, two amount fields and an account field
 * with suggestions. Date buttons open pickers whose confirm listeners write the button tag, the
 * label and the startDate or endDate string back into this view. OK checks the validators before
 * closing and calling the caller's listener; the getters then read dates, amounts and the typed
 * account.
 */
package com.ixnolin.mb.account.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import app.listing.AccountSelection;
import app.payment.Account;
import app.payment.DepositRepository;

import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextView;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.LayoutMirror;
import com.telvavex.ui.TextDirection;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapters.DropdownAdapter;
import com.ixnolin.mb.ui.ValidatedFrame;

import java.math.BigDecimal;

public final class TransferDialog extends ValidatedFrame {
   
    Dialog dialog;
	
    Button startButton;
    Button endButton;
    private TextDirection alignment;
    private AutoCompleteTextView accountInput;
    /**
     * Both date strings stay null until the matching picker is confirmed; then they hold the year
     * and two-digit month and day.
     */
    String startDate;
    String endDate;
    
    private TransferDialog(Context context, TextDirection alignment) {
        super(context);
        View.inflate(context, LayoutIds.aw, this);
        this.alignment = alignment;
        // The context must be a BaseActivity or the cast throws; the activity is needed this early
        // because getActivity feeds the suggestion adapter below and the date pickers.
        setActivity((BaseActivity) context);
        LayoutMirror.mirror(alignment, (TableLayout) findViewById(ViewIds.f));
        TextView text = (TextView) findViewById(ViewIds.e);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 9 or 11 pin the title to the left or right parent edge and 15 centers it
        // vertically; gravity 5 or 3 is RIGHT or LEFT, with 16 for vertical centering.
        layout.addRule(alignment == TextDirection.LeftToRight ? 9 : 11, -1);
        layout.addRule(15);
        text.setLayoutParams(layout);
        text.setGravity((alignment == TextDirection.RightToLeft ? 5 : 3) | 16);
        // Swap the two buttons for right-to-left layouts
        if (alignment != TextDirection.LeftToRight) {
            LinearLayout p = (LinearLayout) findViewById(ViewIds.c);
            View first = p.getChildAt(0);
            View second = p.getChildAt(1);
            // Children are read before removeAllViews and re-added in reverse, so any direction
            // but LeftToRight swaps the two buttons.
            p.removeAllViews();
            p.addView(second);
            p.addView(first);
        }
        startButton = (Button) findViewById(ViewIds.b);
        startButton.setOnClickListener(new StartDateClickListener(this));
        endButton = (Button) findViewById(ViewIds.a);
        endButton.setOnClickListener(new EndDateClickListener(this));
        accountInput = (AutoCompleteTextView) findViewById(ViewIds.ff);
        accountInput.setSuggestions(new DropdownAdapter(getActivity(), AccountSelection.listServerItems()));
        ((Button) findViewById(ViewIds.h)).setOnClickListener(new TransferOkListener(this));
        ((Button) findViewById(ViewIds.g)).setOnClickListener(new TransferCancelListener(this));


    }

    public static TransferDialog show(BaseActivity activity) {
    	AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        
    	TransferDialog form = new TransferDialog(activity, activity.getDirection());
        dialog.setView(form);
        Dialog created = dialog.create();
        // Stored before show so the OK and Cancel listeners can close the window.
        form.dialog = created;
        form.setActivity(activity);
        created.show();
        return form;
		
	}

	public String getStartDate() {
		return this.startDate;
	}

	 View.OnClickListener okListener;
	public void setOkListener(View.OnClickListener okListener) {
		this.okListener = okListener;
		
	}

	public String getEndDate() {
		return this.endDate;
	}

	public BigDecimal getFirstAmount() {
		// Both amount getters read their field anew on each call.
		return ((DigitGroupingTextEdit) findViewById(ViewIds.eF)).getAmount();
	}

	public BigDecimal getSecondAmount() {
		return ((DigitGroupingTextEdit) findViewById(ViewIds.eG)).getAmount();
	}
	
	public Account getAccount() {
		// The deposit is looked up from the typed text, not from a chosen suggestion.
		// An empty field names no deposit (one with an empty nickname would match it).
		if (accountInput.getText2().length() == 0) return null;
		return DepositRepository.getInstance().findDeposit(accountInput.getText2());
	}
	
}
