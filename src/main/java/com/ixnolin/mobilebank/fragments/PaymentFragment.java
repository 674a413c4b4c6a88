/*
 * Builds the payments screen of the navigation drawer. onCreate adds one ServiceListMenuAdapter
 * entry, with a title, an icon and an activity class, for each payment service that UiAppConfig
 * enables. onCreateView binds the list and starts the tapped entry's activity directly, with no
 * Play Services or permission checks.
 */
package com.ixnolin.mobilebank.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.viewers.BillPaymentView;
import com.ixnolin.mobilebank.ac.viewers.HotBillingView;
import com.ixnolin.mobilebank.ac.viewers.PaymentCommandView;
import com.ixnolin.mobilebank.ac.viewers.TopupView;
import com.ixnolin.mobilebank.adapters.ServiceListMenuAdapter;
import com.ixnolin.mobilebank.ui.object.ServiceMenuItem;

import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaymentFragment extends NavigationDrawerFragment {
    private static final String TAG = PaymentFragment.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(PaymentFragment.class);

    /**
     * Drawer entry id for this screen, passed to setTitleAndHighlightMenu.
     */
    public static final int ID = R.id.navigation_drawer_menu_id_payment;

    /**
     * Filled once in onCreate and reused by every view that onCreateView inflates, so entries are
     * not added twice.
     */
    private ServiceListMenuAdapter serviceListMenuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super runs first so the locale is forced before the titles below are loaded.
        super.onCreate(savedInstanceState);

        serviceListMenuAdapter = new ServiceListMenuAdapter(getActivity());

        Resources res = getActivity().getResources();

        // Entries follow the order of these checks and disabled services are left out, so a
        // position depends on which flags are on.
        if (UiAppConfig.getCurrent().isBillPaymentIsAvailable()) {
            serviceListMenuAdapter.addService(res.getString(R.string.square_action_billPayment),
                    res.getDrawable(R.drawable.service_menu_item_icon_payment_bill), BillPaymentView.class);
        }
        if (UiAppConfig.getCurrent().isPaymentServiceIsAvailable()) {
            serviceListMenuAdapter.addService(res.getString(R.string.square_action_payment),
                    res.getDrawable(R.drawable.service_menu_item_icon_payment_services), PaymentCommandView.class);
        }
        if (UiAppConfig.getCurrent().isHotBillingIsAvailable()) {
            serviceListMenuAdapter.addService(res.getString(R.string.act_hotbilling_main_view_header),
                    res.getDrawable(R.drawable.services_menu_item_icon_payment_hotbilling), HotBillingView.class);
        }
        if (UiAppConfig.getCurrent().isTopupIsAvailable()) {
            serviceListMenuAdapter.addService(res.getString(R.string.square_action_Topup),
                    res.getDrawable(R.drawable.service_menu_item_icon_payment_topup), TopupView.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.debug("onCreateView method called.");

        ((NavigationDrawer) getActivity()).setTitleAndHighlightMenu(ID);

        setHasOptionsMenu(true);

        // attachToRoot is false because the fragment's container adds the view itself.
        View fragmentView = inflater.inflate(R.layout.frag_layout_services_menu, container, false);

        ListView listViewItems = (ListView) fragmentView.findViewById(R.id.dynamic_list_menu);

        listViewItems.setAdapter(serviceListMenuAdapter);

        listViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position selects the adapter entry, and that entry's stored class is
                // the activity that starts.
                startActivity(new Intent(getActivity(), ((ServiceMenuItem) serviceListMenuAdapter.getItem(position)).getClazz()));
            }
        });

        return fragmentView;
    }
}
