/*
 * Feeds an ExpandableListView with deposit groups as headers and their deposits as children. The
 * constructor hooks the list's expand and collapse listeners to record each group's state in
 * groupStatus, and getGroupView reads that state to pick an up or down arrow. A child row shows a
 * tinted icon that depends on currency and type, and either only the deposit number or the number
 * with its withdrawable balance. Both views force the app locale before inflating a new row, and
 * tapping a child icon looks the deposit up by the number held in the icon's tag.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.telvavex.android.widget.TextView;
import com.telvavex.ui.gadget.hypers.HyperLine;
import com.telvavex.ui.gadget.hypers.HyperText;
import com.telvavex.ui.gadget.hypers.HyperType;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import net.gartavex.Validator;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositGroup;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.DepositType;
import net.gartavex.objectmodel.Ownership;
import net.gartavex.ui.GroupAdapter;

public final class DepositGroupAdapter extends GroupAdapter<DepositGroup, Deposit> {
	/**
	 * Child row views, kept as the row view's tag.
	 */
	static class ChildHolder {
		ImageView imgArrow;
		ImageView imgIcon;
		TextView txtHeader;
		TextView txtParamA;
		TextView txtParamB;
	}

	/**
	 * Group header views; txtText is a HyperLine built from a list of HyperText pieces.
	 */
	static class GroupHolder {
		ImageView imgIcon;
		HyperLine txtText;
	}

	/**
	 * Used for colour lookups when tinting icons and the header text.
	 */
	private Context context;
	// 1 = expanded, 0 = collapsed, per group position
	private int[] groupStatus;

	/**
	 * Constructor.
	 */
	public DepositGroupAdapter(Context context, ExpandableListView listView,
			List<DepositGroup> depositGroupList) {
		this.context = context;
		_Inflater = LayoutInflater.from(context);
		_entityGroups = depositGroupList;
		// One slot per group present at construction, all starting at 0 (collapsed); the listeners
		// below index it by group position.
		groupStatus = new int[_entityGroups.size()];
		// Each of these setters holds a single listener, so any expand or collapse listener
		// already set on listView is replaced.
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				groupStatus[groupPosition] = 1;
			}
		});
		listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				groupStatus[groupPosition] = 0;
			}
		});
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			// Re-applies the current language and forces the locale before a new row is inflated;
			// recycled rows skip this step.
			AppConfig.setLanguage(AppConfig.getLanguage());
			App.getCurrent().forceLocale();
			convertView = _Inflater.inflate(R.layout.adp_deposit, null);
			holder = new ChildHolder();
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.txtHeader = (TextView) convertView.findViewById(R.id.txtHeader);
			holder.txtParamA = (TextView) convertView.findViewById(R.id.txtParamA);
			holder.txtParamB = (TextView) convertView.findViewById(R.id.txtParamB);
			holder.imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);
			// A final copy for the listener; it stays bound to this row, so after recycling a tap
			// acts on whichever deposit the row now shows, found through the icon tag.
			final ChildHolder holderA = holder;
			// Tapping the icon toggles the header between the deposit's name and number
			holder.imgIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the deposit number set during binding below, and the deposit is
					// fetched from the current repository by that number.
					Deposit d = DepositRepository.getCurrent().get(v.getTag().toString());
					String name = d.getName();
					// An empty name leaves the header unchanged; otherwise the header alternates,
					// so one tap turns the name into the number and the next tap turns the number
					// back into the name.
					if (name.length() == 0)
						;
					else if (holderA.txtHeader.getText().equals(name))
						holderA.txtHeader.setText(d.getNumber());
					else
						holderA.txtHeader.setText(name);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		String temp;
		Deposit d = getChild(groupPosition, childPosition);
		Resources res = convertView.getResources();
		String notAvailable = res.getString(R.string.tosan_mb_not_available);
		Drawable icon;

		// Deposits in the currency with code "IRR" get the general-account icon or the chequebook
		// icon by deposit type, and any other currency gets the currency icon; each is tinted with
		// the primary colour.
		if (d.getWithdrawable().getCurrency().getCode().equals("IRR")) {
			icon = res
					.getDrawable(d.getDepositType() == DepositType.GeneralAccount ? R.drawable.icon_deposit
							: R.drawable.icon_chequebook);
			holder.imgIcon.setImageDrawable(UiUtil.TintImage(icon, context.getResources()
					.getColorStateList(R.color.colorPrimary)));
		} else {
			holder.imgIcon.setImageDrawable(UiUtil.TintImage(res.getDrawable(R.drawable.icon_currency),
					context.getResources().getColorStateList(R.color.colorPrimary)));
		}
		// Matches only when the group's name equals the localized preferred-type string, for
		// deposits that are either added-but-not-owned or client-owned.
		if ((d.getOwnership() == Ownership.AddedByUserNotOwned || d.getOwnership() == Ownership.Client)
				&& _entityGroups
						.get(groupPosition)
						.getName()
						.equals(convertView.getResources().getString(
								R.string.net_gartavex_objectModel_depositType_prefers))) {
			// Both branches set the tag and header to the deposit number so that the icon tap can
			// find the deposit; this branch clears both parameter texts, hides the arrow and
			// replaces the icon chosen above with the favourite icon.
			holder.imgIcon.setTag(d.getNumber());
			holder.txtHeader.setString(d.getNumber());
			holder.txtParamA.setString("");
			holder.txtParamB.setString("");
			holder.imgArrow.setVisibility(View.INVISIBLE);
			holder.imgIcon.setImageDrawable(UiUtil.TintImage(res.getDrawable(R.drawable.icon_deposit_fav),
					context.getResources().getColorStateList(R.color.colorPrimary)));
		} else {
			holder.imgIcon.setTag(d.getNumber());
			holder.txtHeader.setString(d.getNumber());
			// This overload takes a string resource id, while the other calls here pass text.
			holder.txtParamA.setString(R.string.tosan_mb_balance_withdrawable);
			// Shows the not-available string when the net deposited value is null, and otherwise
			// the decorated withdrawable amount.
			temp = Validator.isNull(d.getNetDeposited().getValue()) ? notAvailable : Decorator
					.decorate(d.getWithdrawable());
			holder.txtParamB.setString(temp);
			holder.imgArrow.setVisibility(View.VISIBLE);
			// Makes the icon visible again on a recycled row.
			holder.imgIcon.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			// The same language and locale step as for child rows, run only when a new header row
			// is inflated.
			AppConfig.setLanguage(AppConfig.getLanguage());
			App.getCurrent().forceLocale();
			convertView = _Inflater.inflate(R.layout.adp_deposit_group, null);
			holder = new GroupHolder();
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.txtText = (HyperLine) convertView.findViewById(R.id.txtText);
			holder.txtText.setColor(this.context.getResources().getColorStateList(
					R.color.colorPrimary));
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// A stored 0 shows the down arrow; after an expand the listener has stored 1, which shows
		// the up arrow.
		holder.imgIcon.setImageResource(groupStatus[groupPosition] == 0 ? R.drawable.ico_group_down
				: R.drawable.ico_group_up);

		// Multi-currency groups show the name as a header followed by the domestic label and
		// count, a comma, and the foreign label and count; a group with 3 type-A and 2 type-B
		// deposits shows the two counts 3 and 2. Other groups show only the header name.
		if (_entityGroups.get(groupPosition).isMultipleCurrency()) {
			Resources res = convertView.getResources();
			String stringDomestic = res
					.getString(R.string.net_gartavex_objectModel_depositType_text_domstic);
			String stringForeign = res
					.getString(R.string.net_gartavex_objectModel_depositType_text_foreign);
			String typeADepositsCount = String.valueOf(_entityGroups.get(groupPosition)
					.getCountOfTypeA());
			String typeBDepositsCount = String.valueOf(_entityGroups.get(groupPosition)
					.getCountOfTypeB());
			ArrayList<HyperText> hypers = new ArrayList<HyperText>();

			hypers.add(new HyperText(getGroup(groupPosition).getName(), HyperType.Header));
			hypers.add(new HyperText(" "));
			hypers.add(new HyperText(stringDomestic));
			hypers.add(new HyperText(typeADepositsCount, true, true));
			hypers.add(new HyperText(","));
			hypers.add(new HyperText(stringForeign));
			hypers.add(new HyperText(typeBDepositsCount, true, true));
			hypers.add(new HyperText(" "));

			holder.txtText.setHyperTexts(hypers);
		} else {
			ArrayList<HyperText> hypers = new ArrayList<HyperText>();
			hypers.add(new HyperText(getGroup(groupPosition).getName(), HyperType.Header));
			holder.txtText.setHyperTexts(hypers);
		}
		return convertView;
	}
}
