/*
 * Turns an Android Menu into a drawer list: the constructor copies each menu item's title, icon
 * and id into a MenuItemObject in the list kept by MenuAdapter. getView shows the title and the
 * icon tinted with the drawer colour selector. getItemId returns the menu item id, so a clicked
 * row can be matched against menu ids.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ui.object.MenuItemObject;
import com.ixnolin.mobilebank.utils.UiUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavigationDrawerMenuAdapter extends MenuAdapter<MenuItemObject> {
	private static final Logger logger = LoggerFactory.getLogger(NavigationDrawerMenuAdapter.class);

	public NavigationDrawerMenuAdapter(final Context context, Menu drawerMenuItems) {
		super(context);
		logger.debug("NavigationDrawerMenuAdapter constructor");
		// Items are added in menu order, so list positions match menu positions; items added to
		// the Menu later do not appear.
		for (int i = 0; i < drawerMenuItems.size(); i++) {
			getMenusList().add(
					new MenuItemObject(drawerMenuItems.getItem(i).getTitle(), drawerMenuItems.getItem(i)
							.getIcon(), drawerMenuItems.getItem(i).getItemId()));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is used here, so both child views are looked up on every bind.
		if (convertView == null)
			convertView = View.inflate(getContext(), R.layout.drawer_list_item, null);
		TextView title = (TextView) convertView.findViewById(R.id.menu_item_text);
		title.setText(((MenuItemObject) getMenusList().get(position)).getTitle());
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.menu_item_image);
		imgIcon.setImageDrawable(UiUtil.TintImage(((MenuItemObject) getMenusList().get(position))
				.getIcon(), getContext().getResources().getColorStateList(R.color.nav_drawer_color_selector)));
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// Returns the menu item's own id, not the row position.
		return ((MenuItemObject) getMenusList().get(position)).getId();
	}
}
