/*
 * Lists the title and value fields of one shop profile. onCreate looks the profile up by the
 * "KeyNameCornId" extra and closes the screen when there are no extras, no id or no match.
 * Otherwise it inflates one label-value row per shop element into the elements layout, in list
 * order.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.payment.ShopElement;
import app.payment.ShopProfile;
import app.payment.ShopProfileRepository;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

import java.util.ArrayList;

public final class ShopingItem extends FormActivity {

	private ShopProfile shopingItem;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.shopingItem);

		setupFooter();

		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();

			if (extras.containsKey("KeyNameCornId")) {
				this.shopingItem = (ShopProfile) ShopProfileRepository.getInstance().findById(
						extras.getInt("KeyNameCornId"));
			}
			
			// Covers both a missing id extra and an id the repository does not find.
			if (this.shopingItem == null) {
				this.finish();
				return;
			}
			LinearLayout shopElements = (LinearLayout)findViewById(ViewIds.shopElementsLayout);
			
			// An empty element list leaves the layout with no rows.
			for (ShopElement shopElement : (ArrayList<ShopElement>) shopingItem.getShopElements()){
				// Inflated without a parent, so the row is attached only by the addView below.
				LableValue lableValue = (LableValue)View.inflate(this,	LayoutIds.lableValue, null);
				
				lableValue.setLabel(shopElement.getTitle());
				lableValue.setValue(shopElement.getValue());
				shopElements.addView(lableValue);
				
			}
		} else {
			this.finish();
		}

	}

}
