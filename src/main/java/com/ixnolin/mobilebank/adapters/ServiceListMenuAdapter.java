/*
 * Shows each ServiceMenuItem in the menu list as a row with its title and its icon tinted with the
 * primary colour. addService appends items to the same list that getView reads by index.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ui.object.ServiceMenuItem;
import com.ixnolin.mobilebank.utils.UiUtil;

/***
 * this class derived from {@link MenuAdapter} and show list item view with text and image for navigate services.
 */
public class ServiceListMenuAdapter extends MenuAdapter<ServiceMenuItem> {

    public ServiceListMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled view is reused as is; only a null convertView causes a new inflate, and the
        // title and icon are set in both cases.
        View retView = convertView;
        if (convertView == null)
            retView = View.inflate(getContext(), R.layout.adp_service_menu_item, null);
        ((TextView) retView.findViewById(R.id.service_menu_item_title)).setText(getMenusList().get(i).getTitle());
        ImageView iv = (ImageView) retView.findViewById(R.id.service_menu_item_icon);
        iv.setImageDrawable(UiUtil.TintImage(getMenusList().get(i).getIcon(), getContext().getResources().getColorStateList(R.color.colorPrimary)));
        return retView;
    }

    /**
     * The new item goes to the end of the list, so rows appear in the order the services are
     * added.
     */
    public void addService(CharSequence title, Drawable icon, Class DestinationClass) {
        getMenusList().add(new ServiceMenuItem(title, icon, DestinationClass));
    }
}
