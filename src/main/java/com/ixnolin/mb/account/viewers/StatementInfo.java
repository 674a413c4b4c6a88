/*
 * Shows one statement entry, found by the "KeyNameCornId" extra, with its change amount, account,
 * withdrawable balance, date and editable client note. A more button's listener receives this
 * activity. With no extras the screen closes.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.view.View;

import app.payment.Statement;
import app.payment.StatementStore;
import app.payment.StatementType;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

public final class StatementInfo extends FormActivity {

	Statement statement;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.statementInfo);

		// Error resource id for this screen, set before the footer is set up.
		errorCode = ResourceIds.statementInfo;

		setupFooter();

		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();

			if (extras.containsKey("KeyNameCornId")) {
				this.statement = (Statement) StatementStore.getInstance()
						.findById(extras.getInt("KeyNameCornId"));
			}
			
			// The change row's label is picked by sign and its value is the absolute amount. For
			// example, 250 shows as debtor 250, -250 shows as creditor 250, and zero falls to
			// creditor.
			String debtor = this.getBaseContext().getResources().getString(ResourceIds3.debtor);
			String creditor = this.getBaseContext().getResources().getString(ResourceIds3.creditor);

			((LableValue) findViewById(ViewIds.changeAmountValue)).setLabel(this.statement
					.getChangeAmount().doubleValue() > 0 ? debtor: creditor);
			((LableValue) findViewById(ViewIds.changeAmountValue)).setValue(CurrencyFormatter
					.formatRial(this.statement.getChangeAmount().abs()));

			// Deposit statements get the deposit label on the account row; every other type gets
			// the account statement label.
			if (this.statement.getType() == StatementType.DepositStatement) {
				((LableValue) findViewById(ViewIds.accountValue))
						.setLabel(this.getBaseContext().getResources().getString(ResourceIds3.depositStatementLabel));
			} else {
				((LableValue) findViewById(ViewIds.accountValue))
						.setLabel(this.getBaseContext().getResources().getString(ResourceIds3.accountStatementLabel));
			}
			((LableValue) findViewById(ViewIds.accountValue)).setValue(this.statement
					.getAccount().getName());
			((LableValue) findViewById(ViewIds.withdrawableValue))
					.setValue(CurrencyFormatter.formatRial(this.statement
							.getWithdrawable()));
			((LableValue) findViewById(ViewIds.dateValue))
					.setValue(ValueFormatter.formatDate(this.statement
							.getCommittedAt()));
			((TextEdit) findViewById(ViewIds.clientNoteEdit)).setTextValue(this.statement
					.getClientNote());
			
			// The listener receives the activity, which holds the statement looked up above.
			View moreButton = findViewById(ViewIds.moreButton);
			
			moreButton.setOnClickListener(new StatementInfoClickListener(
					this));

		} else {
			this.finish();
		}

	}

}
