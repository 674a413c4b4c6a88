/*
 * Shows one interest plan looked up in the InterestPlanRepository singleton by the integer extra
 * "KeyNameCornId". The name and description are written only when they are non-empty. The rate is
 * shown with the unit string from resources, and the currency text depends on the app language.
 * Without intent extras the activity finishes.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;

import com.telvavex.Language;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.App;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

import app.payment.InterestPlan;
import app.payment.InterestPlanRepository;

public final class InterestPlanItem extends FormActivity {
	private InterestPlan plan;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reports user activity to the App singleton before the screen is built.
		App.getInstance().onUserActivity();
		setContentView(LayoutIds.interest_plan_item);
		setupFooter();

		if (this.getIntent().getExtras() != null) {
			Bundle extras = this.getIntent().getExtras();
			if (extras.containsKey("KeyNameCornId")) {
				this.plan = (InterestPlan) InterestPlanRepository
						.getInstance().findById(extras.getInt("KeyNameCornId"));
			}

			// An empty name or description leaves the layout's own text in that row instead of
			// replacing it with an empty value.
			if (plan.getName().length() != 0) {
				((LableValue) this.findViewById(ViewIds.plan_name)).setValue(plan.getName());
			}
			if (plan.getDescription().length() != 0) {
				((LableValue) this.findViewById(ViewIds.plan_description)).setValue(plan
						.getDescription());
			}
			((LableValue) this.findViewById(ViewIds.plan_code)).setValue(plan
					.getCode());
			String unit = getResources().getString(ResourceIds3.rate_unit);
			String amount = CurrencyFormatter.formatAmountWithUnit(
					plan.getRate(), unit);
			((LableValue) this.findViewById(ViewIds.plan_rate)).setValue(amount);

	        // English shows the currency's name; every other language shows its description.
	        String language = AppSettings.getLanguage() == Language.English ?
	        		plan.getCurrency().getName() : this.plan.getCurrency().getDescription();
			((LableValue) findViewById(ViewIds.plan_currency)).setDisplayText(language);
			((LableValue) this.findViewById(ViewIds.plan_updated_at))
					.setValue(ValueFormatter.formatDate(plan.getUpdatedAt()));
		} else
			this.finish();

	}
}
