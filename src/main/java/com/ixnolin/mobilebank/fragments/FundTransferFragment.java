/*
 * Shows a menu of fund-transfer services and opens the screen of the one the user taps. onCreate
 * fills the adapter once per fragment instance. Each service is added only when the app config
 * enables it; standing order, RTGS and ACH also need their matching resource flag to be true.
 * onCreateView then binds that prepared adapter to the list and starts the tapped item's activity.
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
import com.ixnolin.mobilebank.ac.viewers.TransferDposACH;
import com.ixnolin.mobilebank.ac.viewers.TransferDposNFT;
import com.ixnolin.mobilebank.ac.viewers.TransferDposRTG;
import com.ixnolin.mobilebank.ac.viewers.TransferDposSOT;
import com.ixnolin.mobilebank.ac.viewers.TransferOnCard;
import com.ixnolin.mobilebank.adapters.ServiceListMenuAdapter;
import com.ixnolin.mobilebank.ui.object.ServiceMenuItem;

import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FundTransferFragment extends NavigationDrawerFragment {
    private static final String TAG = "FundTransferFragment";
    private static final Logger logger = LoggerFactory.getLogger(FundTransferFragment.class);
    /**
     * Drawer menu id, used to set this screen's title and highlight its drawer entry.
     */
    public static final int ID = R.id.navigation_drawer_menu_id_fund_transfer;
    private ServiceListMenuAdapter serviceListMenuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Services are added in a fixed order: normal, standing order, RTGS, ACH, then card. That
        // is also their order in the list, and if no service is enabled the list is empty.
        serviceListMenuAdapter = new ServiceListMenuAdapter(getActivity());
        Resources res = getActivity().getResources();

        if (UiAppConfig.getCurrent().isNormalDepositTransferIsAvailable()) {
            serviceListMenuAdapter.addService(
                    res.getString(R.string.act_deposit_bn_NormalTransfer),
                    res.getDrawable(R.drawable.service_menu_item_icon_transfer_normal),
                    TransferDposNFT.class);
        }

        // Both the config flag and the resource flag must be true. For example, if RTGS is
        // available in the config but usrConfig_transfer_rtg_enabled is false, RTGS is left out.
        if (UiAppConfig.getCurrent().isAddAutoTransferIsAvailable() &&
                getResources().getBoolean(R.bool.usrConfig_transfer_sot_enabled)) {
            serviceListMenuAdapter.addService(
                    res.getString(R.string.act_deposit_bn_StandingOrder),
                    res.getDrawable(R.drawable.service_menu_item_icon_transfer_standingorder),
                    TransferDposSOT.class);
        }

        if (UiAppConfig.getCurrent().isRtgsServiceIsAvailable() &&
                getResources().getBoolean(R.bool.usrConfig_transfer_rtg_enabled)) {
            serviceListMenuAdapter.addService(
                    res.getString(R.string.act_deposit_bn_RTGS),
                    res.getDrawable(R.drawable.service_menu_item_icon_transfer_rtgs),
                    TransferDposRTG.class);
        }

        if (UiAppConfig.getCurrent().isAchServiceIsAvailable() &&
                getResources().getBoolean(R.bool.usrConfig_transfer_ach_enabled)) {
            serviceListMenuAdapter.addService(
                    res.getString(R.string.act_deposit_bn_ACH),
                    res.getDrawable(R.drawable.service_menu_item_icon_transfer_ach),
                    TransferDposACH.class);
        }

        if (UiAppConfig.getCurrent().isCardTransferPageAvailable()) {
            serviceListMenuAdapter.addService(
                    res.getString(R.string.act_transfer_on_bn_card),
                    res.getDrawable(R.drawable.service_menu_item_icon_transfer_card),
                    TransferOnCard.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        logger.debug("onCreateView method called.");
        // set the title and highlight the drawer menu
        ((NavigationDrawer) getActivity()).setTitleAndHighlightMenu(ID);
        // set option menu related to this fragment
        setHasOptionsMenu(true);

        View fragmentView = inflater.inflate(R.layout.frag_layout_services_menu, container, false);

        ListView listViewItems = (ListView) fragmentView.findViewById(R.id.dynamic_list_menu);
        // The adapter was built in onCreate, which runs before onCreateView, so it is already
        // filled at this point.
        listViewItems.setAdapter(serviceListMenuAdapter);
        listViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each item holds the activity class given to addService, so tapping position i
                // starts that class with no extras.
                startActivity(new Intent(getActivity(),
                        ((ServiceMenuItem) serviceListMenuAdapter.getItem(i)).getClazz()));
            }
        });
        return fragmentView;
    }
}
