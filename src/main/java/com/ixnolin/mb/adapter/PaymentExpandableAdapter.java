/*
 * Feeds a two-level list of transfer requests grouped under titled headers. The constructor sizes
 * expandedStates from the group list and registers GroupExpandListener and GroupCollapseListener,
 * which write 1 or 0 into that array; getGroupView reads it back to choose the icon. getChildView
 * fills a HyperLine whose header items depend on the request type, then the date and the amount in
 * rials. Both view methods reapply the saved language and refresh the app locale before inflating
 * a new row.
 */
package com.ixnolin.mb.adapter;

import app.core.adapter.GroupListAdapter;

import app.payment.PaymentProfile;
import app.payment.ShopProfile;
import app.payment.ShopProfileRepository;
import app.payment.TransferRequest;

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
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PaymentExpandableAdapter extends GroupListAdapter {

	// 1 for an expanded group, 0 for a collapsed one
	int[] expandedStates;

	/**
	 * Installs the given list's expand and collapse listeners; the new array starts all zero, so
	 * every group icon starts collapsed until an expand event arrives.
	 */
	public PaymentExpandableAdapter(Context context, ExpandableListView list, List data) {
		inflater = LayoutInflater.from(context);
		items = data;
		// The array length is fixed here, one slot per group present at construction time.
		expandedStates = new int[items.size()];

		list.setOnGroupExpandListener(new GroupExpandListener(this));
		list.setOnGroupCollapseListener(new GroupCollapseListener(this));
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		final PaymentViewHolder holder;
		if (convertView == null) {
            // Reapply the current language before inflating
            AppSettings.setLanguage(AppSettings.getLanguage());
            App.getInstance().refreshLocale();
			convertView = inflater.inflate(LayoutIds.payment_child_item, null);
			holder = new PaymentViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(ViewIds.img_icon);
			holder.detailLine = (HyperLine) convertView.findViewById(ViewIds.txt_header);
			holder.dateText = (TextView) convertView.findViewById(ViewIds.txt_subtitle);
			holder.amountText = (TextView) convertView.findViewById(ViewIds.txt_value);

			convertView.setTag(holder);
		}
		else {
			holder = (PaymentViewHolder) convertView.getTag();
		}

		// The cast requires every child item to be a TransferRequest.
		final TransferRequest item = (TransferRequest) getChildItem(groupPosition, childPosition);
		final Context context = convertView.getContext();

		// Set detail line
		final HyperLine hyper = holder.detailLine;
		final ArrayList lineItems = new ArrayList();
		// Loan and bill requests show their loan number or bill id; shop requests show an empty
		// header and then the shop name; any other type shows the transfer label and then the
		// destination name.
		switch (item.getType()) {
		case PaymentLoan:
			lineItems.add(new HyperItem(item.getLoanNumber(), HyperStyle.Header));
			break;
		case PaymentShop:
			lineItems.add(new HyperItem("", HyperStyle.Header));
			// Linear scan of all shop profiles for the one whose transaction id equals the
			// request's; the first match wins, and with no match only the empty header item
			// remains.
			final ShopProfileRepository r = ShopProfileRepository.getInstance();
			Iterator it = r.iterator();
			while (it.hasNext()) {
				ShopProfile p = (ShopProfile)it.next();
                if (p.getTransaction().getId() == item.getTransactionId()) {
					String name;
					PaymentProfile payment = p.getPaymentProfile();
					// English picks the English name; any other language gets the Persian name.
					if (AppSettings.getLanguage() == Language.English) {
						name = payment.getEnglishName();
					}
					else {
						name = payment.getPersianName();
					}
					lineItems.add(new HyperItem(name, HyperStyle.Header));
					break;
				}
			}
			break;
		case PaymentBill:
			lineItems.add(new HyperItem(item.getBillId(), HyperStyle.Header));
			break;
		default:
			final Resources res = context.getResources();
			lineItems.add(new HyperItem(res.getString(ResourceIds3.transfer_label), HyperStyle.Header));
			lineItems.add(new HyperItem(item.getDestination().getName(), HyperStyle.Header));
			break;
		}
		hyper.setItems(lineItems);

		// Set date and amount
		final TextView dateText = holder.dateText;
		dateText.setTextValue(ValueFormatter.formatDate(item.getDate()));
		holder.amountText.setTextValue(CurrencyFormatter.formatRial(item.getAmount()));

		return convertView;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final GroupViewHolder holder;
		if (convertView == null) {
            // Reapply the current language before inflating
            AppSettings.setLanguage(AppSettings.getLanguage());
            App.getInstance().refreshLocale();
			convertView = inflater.inflate(LayoutIds.payment_group_item, null);
			holder = new GroupViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(ViewIds.img_icon);
			holder.titleText = (TextView) convertView.findViewById(ViewIds.txt_header);

			convertView.setTag(holder);
		}
		else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Reads the state written by the listeners; any value other than 0 selects the expanded
		// icon.
		int imageResourse = expandedStates[groupPosition] == 0 ? DrawableIds.ic_group_collapsed : DrawableIds.ic_group_expanded;
		holder.iconView.setImageResource(imageResourse);
		holder.titleText.setTextValue(getGroupItem(groupPosition).getTitle());
		return convertView;
	}
}
