/*
 * Shows one loan plan looked up in the LoanPlanStore singleton by the integer extra
 * "KeyNameCornId". Label rows show the name, description and code, the rate as plain text and the
 * formatted update date. Missing extras, or an id with no matching plan, finish the activity.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.App;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

import app.payment.LoanPlan;
import app.payment.LoanPlanStore;

public final class LoanPlanItem extends FormActivity {
	private LoanPlan plan;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().onUserActivity();
		setContentView(LayoutIds.loan_plan_item);
		setupFooter();

		if (this.getIntent().getExtras() != null) {
			Bundle extras = this.getIntent().getExtras();
			if (extras.containsKey("KeyNameCornId")) {
				this.plan = (LoanPlan) LoanPlanStore
						.getInstance().findById(extras.getInt("KeyNameCornId"));
			}
			// finish() does not end this method, so the return is needed to keep the code below
			// from reading a null plan.
			if (this.plan == null) {
				this.finish();
				return;
			}

			((LableValue) this.findViewById(ViewIds.plan_name)).setValue(plan
					.getName());
			((LableValue) this.findViewById(ViewIds.plan_description)).setValue(plan
					.getDescription());
			((LableValue) this.findViewById(ViewIds.plan_code)).setValue(plan
					.getCode());
			((LableValue) this.findViewById(ViewIds.plan_rate)).setValue(String
					.valueOf(plan.getRate()));
			((LableValue) this.findViewById(ViewIds.plan_updated_at))
					.setValue(ValueFormatter.formatDate(plan.getUpdatedAt()));
		} else
			this.finish();
	}

}
