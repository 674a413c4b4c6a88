/*
 * Builds the reports menu shown in the navigation drawer. In onCreate it fills one
 * ServiceListMenuAdapter with an entry for each report whose UiAppConfig flag is on, and each
 * entry pairs a title, an icon and the activity class to open. onCreateView then inflates the list
 * layout, binds that adapter and starts the class of the tapped entry. The host activity must be a
 * NavigationDrawer, because the view step casts to it to set the title and highlight this
 * fragment's menu item.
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
import com.ixnolin.mobilebank.ac.viewers.ACHTransactionList;
import com.ixnolin.mobilebank.ac.viewers.BillReportageRequestView;
import com.ixnolin.mobilebank.ac.viewers.ReceiptList;
import com.ixnolin.mobilebank.ac.viewers.StandingOrderList;
import com.ixnolin.mobilebank.adapters.ServiceListMenuAdapter;
import com.ixnolin.mobilebank.ui.object.ServiceMenuItem;

import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportsFragment extends NavigationDrawerFragment {
    private static final String TAG = "ReportsFragment";

    private static final Logger logger = LoggerFactory
            .getLogger(ReportsFragment.class);
    /**
     * Drawer menu id that identifies this fragment when the host sets its title and highlights the
     * matching menu entry.
     */
    public static final int ID = R.id.navigation_drawer_menu_id_reports;

    /**
     * Created and filled once per fragment instance in onCreate, then shared by every view built
     * in onCreateView, so entries are not added again when the view is recreated.
     */
    private ServiceListMenuAdapter serviceListMenuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initiating service list adapter
        serviceListMenuAdapter = new ServiceListMenuAdapter(getActivity());

        // Entries are added in a fixed order (receipts, standing orders, ACH, bill reportage), and
        // list positions follow that order. With all four flags off the list is empty. For
        // example, with only the standing order and ACH flags on, position 0 opens
        // StandingOrderList and position 1 opens ACHTransactionList.
        Resources res = getActivity().getResources();

        // building service list for report menu item :

        // Receipts
        if (UiAppConfig.getCurrent().isReceiptIsAvailable())
            serviceListMenuAdapter.addService(res
                            .getString(R.string.act_receipt_list_title),
                    res.getDrawable(R.drawable.service_menu_item_icon_report_receipts),
                    ReceiptList.class);

        // Standing order
        if (UiAppConfig.getCurrent().isAutoTransferListIsAvailable())
            serviceListMenuAdapter.addService(
                    res.getString(R.string.act_deposit_bn_reportsOnSOT),
                    res.getDrawable(R.drawable.service_menu_item_icon_report_standingorder),
                    StandingOrderList.class);

        // ACH
        if (UiAppConfig.getCurrent().isAchReportIsAvailable())
            serviceListMenuAdapter.addService(
                    res.getString(R.string.act_deposit_bn_reportsOnACH),
                    res.getDrawable(R.drawable.service_menu_item_icon_report_ach),
                    ACHTransactionList.class);

        // BILL REPORTAGE
        if (UiAppConfig.getCurrent().isBillPaymentReportageIsAvailable())
            serviceListMenuAdapter.addService(res
                            .getString(R.string.act_bill_reportage), res
                            .getDrawable(R.drawable.service_menu_item_icon_report_bill),
                    BillReportageRequestView.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        logger.debug("onCreateView method called.");

        // change title
        ((NavigationDrawer) getActivity()).setTitleAndHighlightMenu(ID);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(
                R.layout.frag_layout_services_menu, container, false);

        final ListView listViewItems = (ListView) fragmentView
                .findViewById(R.id.dynamic_list_menu);
        listViewItems.setAdapter(serviceListMenuAdapter);
        listViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The clicked position indexes straight into the adapter, and the item's getClazz
                // result names the activity to start, so no separate mapping from positions to
                // screens is needed.
                startActivity(new Intent(ReportsFragment.this.getActivity(),
                        ((ServiceMenuItem) serviceListMenuAdapter.getItem(position)).getClazz()));
            }
        });

        return fragmentView;
    }

}
