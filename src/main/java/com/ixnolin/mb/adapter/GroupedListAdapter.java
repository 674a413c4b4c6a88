/*
 * Shows account groups and their accounts in an expandable list, reusing rows through GroupHolder
 * and ChildHolder tags. Expand and collapse listeners registered by the constructor write 1 or 0
 * into expandedStates, which getGroupView reads to choose the group icon. Account rows show
 * number, balance and icons, except certain accounts in the group named by the restricted group
 * string, which show only the number.
 */
package com.ixnolin.mb.adapter;

import app.registry.Defaults;
import app.payment.Account;
import app.payment.AccountGroup;
import app.payment.AccountType;
import app.payment.ProfileOrigin;
import app.core.adapter.GroupListAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.telvavex.Language;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.gadget.hypers.HyperItem;
import com.telvavex.ui.gadget.hypers.HyperLine;
import com.telvavex.ui.gadget.hypers.HyperStyle;
import com.ixnolin.mb.App;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

import java.util.ArrayList;
import java.util.List;

public final class GroupedListAdapter extends GroupListAdapter {

	/**
	 * One entry per group, sized from the group count at construction; 0 means collapsed, 1
	 * expanded, and all start at 0.
	 */
	int[] expandedStates;

	public GroupedListAdapter(Context context, ExpandableListView parent, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		expandedStates = new int[items.size()];
		// Both listeners keep a reference to this adapter and write straight into expandedStates.
		parent.setOnGroupExpandListener(new GroupExpandListener2(this));
		parent.setOnGroupCollapseListener(new GroupCollapseListener2(this));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			// Only when a row is newly inflated is the stored language set again and applied to
			// the app before inflation; recycled rows skip these two calls.
			AppSettings.setLanguage(AppSettings.getLanguage());
			App.getInstance().applyLanguage();
			convertView = inflater.inflate(LayoutIds.accountItem, null);
			holder = new ChildHolder();
			holder.icon = (ImageView) convertView.findViewById(ViewIds.icon);
			holder.title = (TextView) convertView.findViewById(ViewIds.primaryText);
			holder.subtitle = (TextView) convertView.findViewById(ViewIds.secondaryText);
			holder.amount = (TextView) convertView.findViewById(ViewIds.tertiaryText);
			holder.expandIcon = (ImageView) convertView.findViewById(ViewIds.moreIcon);
			// The click listener is attached once; it reads the account number from the icon's
			// tag, which is set below only for fully shown rows.
			holder.icon.setOnClickListener(new ChildClickListener(this, holder));
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		Account account = (Account) childAt(groupPosition, childPosition);
		Resources resources = convertView.getResources();
		String notAvailable = resources.getString(ResourceIds3.balanceUnavailable);
		// Accounts in the "IRR" currency get the general or rial icon by account type; any other
		// currency gets the foreign-currency icon.
		if (account.getCurrency().getCode().equals("IRR")) {
			Drawable icon = resources.getDrawable(account.getType() == AccountType.GeneralAccount ? DrawableIds.generalAccount : DrawableIds.rialAccount);
			holder.icon.setImageDrawable(icon);
		} else {
			holder.icon.setImageDrawable(resources.getDrawable(DrawableIds.foreignCurrencyAccount));
		}
		// Accounts added by the user or the client inside the restricted group show only their number
		if (account.getStatus() != ProfileOrigin.AddedByUserNotOwned && account.getStatus() != ProfileOrigin.Client || !((AccountGroup) items.get(groupPosition)).getName().equals(convertView.getResources().getString(ResourceIds3.restrictedGroupName))) {
			holder.icon.setTag(account.getNumber());
			holder.title.setTextValue(account.getNumber());
			holder.subtitle.setTextResource(ResourceIds3.balanceLabel);
			// If net deposited is still the default decimal, the balance shows as unavailable;
			// otherwise the withdrawable amount, not the net deposited amount, is formatted.
			String amount = Defaults.isDefaultDecimal(account.getNetDeposited()) ? notAvailable : CurrencyFormatter.formatAmountInCurrency(account.getWithdrawable(), account.getCurrency());
			holder.amount.setTextValue(amount);
			holder.expandIcon.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icons' space in the row; the icon's tag is left as it was.
			holder.title.setTextValue(account.getNumber());
			holder.subtitle.setTextValue("");
			holder.amount.setTextValue("");
			holder.expandIcon.setVisibility(View.INVISIBLE);
			holder.icon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			AppSettings.setLanguage(AppSettings.getLanguage());
			App.getInstance().applyLanguage();
			convertView = inflater.inflate(LayoutIds.accountGroupItem, null);
			holder = new GroupHolder();
			holder.icon = (ImageView) convertView.findViewById(ViewIds.icon);
			holder.header = (HyperLine) convertView.findViewById(ViewIds.title);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		// Any value other than 0 shows the expanded icon.
		holder.icon.setImageResource(expandedStates[groupPosition] == 0 ? DrawableIds.groupCollapsed : DrawableIds.groupExpanded);

		if (((AccountGroup) items.get(groupPosition)).isSelectable()) {
			Resources resources = convertView.getResources();
			String activeLabel = resources.getString(ResourceIds3.activeCountLabel);
			String inactiveLabel = resources.getString(ResourceIds3.inactiveCountLabel);
			// The active figure is countIrrAccounts() and the inactive figure is the group's size
			// minus it; with 5 accounts and a count of 3 the header shows 3 and 2.
			String activeCount = String.valueOf(((AccountGroup) items.get(groupPosition)).countIrrAccounts());
			AccountGroup group = (AccountGroup) items.get(groupPosition);
			String inactiveCount = String.valueOf(group.getItems().size() - group.countIrrAccounts());
			// Brackets are swapped for right-to-left text
			String openBracket = AppSettings.getLanguage() == Language.English ? "(" : ")";
			String closeBracket = AppSettings.getLanguage() == Language.English ? ")" : "(";

			// This local list shadows the items field only from here on, so the group lookups
			// above still read the field.
			ArrayList<HyperItem> items = new ArrayList<HyperItem>();
			items.add(new HyperItem(groupAt(groupPosition).getName(), HyperStyle.Header));
			items.add(new HyperItem(openBracket, false));
			items.add(new HyperItem(activeLabel));
			items.add(new HyperItem(activeCount, true));
			items.add(new HyperItem(","));
			items.add(new HyperItem(inactiveLabel));
			items.add(new HyperItem(inactiveCount, true));
			items.add(new HyperItem(closeBracket, false));

			holder.header.setItems(items);
		} else {
			// Groups that are not selectable show only their name.
			ArrayList<HyperItem> items = new ArrayList<HyperItem>();
			items.add(new HyperItem(groupAt(groupPosition).getName(), HyperStyle.Header));
			holder.header.setItems(items);
		}
		return convertView;
	}
}
