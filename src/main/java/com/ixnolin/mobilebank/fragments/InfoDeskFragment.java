/*
 * Builds the information-desk screen of the navigation drawer. onCreate fills a
 * ServiceListMenuAdapter with one entry for each information service that UiAppConfig reports as
 * available, and each entry pairs a title, an icon and the activity class to open. onCreateView
 * binds that adapter to a list and opens the tapped entry's activity. Every tap first passes the
 * entry's class through MapsActivity.checkForMapPlayServices. The map entry also needs fine
 * location permission; when it is missing, a request with code 1 is made, and
 * onRequestPermissionsResult opens the map once the permission is granted.
 */
package com.ixnolin.mobilebank.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telvavex.ui.BaseActivity;
import com.ixnolin.map.MapsActivity;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.viewers.BranchInfoList;
import com.ixnolin.mobilebank.ac.viewers.CurrencyRateList;
import com.ixnolin.mobilebank.ac.viewers.GetIban;
import com.ixnolin.mobilebank.ac.viewers.InterestPlanList;
import com.ixnolin.mobilebank.ac.viewers.LoanPlanList;
import com.ixnolin.mobilebank.adapters.ServiceListMenuAdapter;
import com.ixnolin.mobilebank.ui.object.ServiceMenuItem;

import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoDeskFragment extends NavigationDrawerFragment {
    private static final String TAG = InfoDeskFragment.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(InfoDeskFragment.class);
    /**
     * Identifies this screen's drawer entry; onCreateView passes it to setTitleAndHighlightMenu so
     * the drawer shows this screen as current.
     */
    public static final int ID = R.id.navigation_drawer_menu_id_counter;

    /**
     * Filled only in onCreate and reused by every view that onCreateView inflates, so the entries
     * are added once per fragment instance rather than on each view recreation.
     */
    private ServiceListMenuAdapter serviceListMenuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Calling super first lets NavigationDrawerFragment force the app locale before the titles
        // below are read from resources.
        super.onCreate(savedInstanceState);

        serviceListMenuAdapter = new ServiceListMenuAdapter(getActivity());

        Resources res = getActivity().getResources();

        // Entries appear in the order of these checks and a disabled service is simply left out,
        // so a list position does not map to a fixed service; with every flag off the list is
        // empty.
        if (UiAppConfig.getCurrent().isCurrencyRateIsAvailable()) {
            serviceListMenuAdapter.addService(res.getString(R.string.act_infodesk_currencyRate_infoView_title),
                    res.getDrawable(R.drawable.service_menu_item_icon_counter_currencyrate), CurrencyRateList.class);
        }
        if (UiAppConfig.getCurrent().isAccountRateIsAvailable()) {

            serviceListMenuAdapter.addService(res.getString(R.string.act_infodesk_interestPlan_infoView_title),
                    res.getDrawable(R.drawable.service_menu_item_icon_counter_interest), InterestPlanList.class);
        }
        if (UiAppConfig.getCurrent().isLoanInfoIsAvailable()) {

            serviceListMenuAdapter.addService(res.getString(R.string.act_infodesk_loanPlan_infoView_title),
                    res.getDrawable(R.drawable.service_menu_item_icon_counter_loan), LoanPlanList.class);
        }
        if (UiAppConfig.getCurrent().isBranchInfoIsAvailable()) {

            serviceListMenuAdapter.addService(res.getString(R.string.act_infodesk_branchInfo_infoView_title),
                    res.getDrawable(R.drawable.service_menu_item_icon_counter_branchs), BranchInfoList.class);
        }
        if (UiAppConfig.getCurrent().isBranchListOnMapAvailable()) {

            // The map database is updated with the two version strings whenever the map feature is
            // enabled, during onCreate, before the user has opened the map.
            MapsActivity.updateMapDatabase(getContext().getResources().getString(R.string.atm_map_database_version),
                    getContext().getResources().getString(R.string.branch_map_database_version));
            serviceListMenuAdapter.addService(res.getString(R.string.act_infodesk_branchInfoOnMap_infoView_title),
                    res.getDrawable(R.drawable.service_menu_item_icon_counter_map), MapsActivity.class);
        }
        if (UiAppConfig.getCurrent().isGetIbanIsAvailable()) {

            serviceListMenuAdapter.addService(res.getString(R.string.act_infodesk_getIban_infoView_title),
                    res.getDrawable(R.drawable.service_menu_item_icon_counter_sheba), GetIban.class);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.debug("onCreateView method called.");

        ((NavigationDrawer) getActivity()).setTitleAndHighlightMenu(ID);

        setHasOptionsMenu(true);

        // attachToRoot is false because the fragment's container adds the returned view itself.
        View fragmentView = inflater.inflate(R.layout.frag_layout_services_menu, container, false);

        ListView listViewItems = (ListView) fragmentView.findViewById(R.id.dynamic_list_menu);

        listViewItems.setAdapter(serviceListMenuAdapter);

        listViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing opens for any entry when this check returns false.
                if (MapsActivity.checkForMapPlayServices(((ServiceMenuItem) serviceListMenuAdapter.getItem(position)).getClazz(), (BaseActivity) getActivity())) {
                    if (((ServiceMenuItem) serviceListMenuAdapter.getItem(position)).getClazz().equals(MapsActivity.class)) {
                        // Only the map entry needs location permission; the other entries start
                        // their activity directly below.
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // The map is not started here; it starts from
                            // onRequestPermissionsResult, which handles only code 1, once the user
                            // grants the permission.
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    1 /*Application specific request code to match with a result reported to onRequestPermissionsResult()*/);
                        } else {
                            startActivity(new Intent(getActivity(), ((ServiceMenuItem) serviceListMenuAdapter.getItem(position)).getClazz()));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), ((ServiceMenuItem) serviceListMenuAdapter.getItem(position)).getClazz()));
                    }
                }
            }
        });

        return fragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        logger.debug("onAttach method called.");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        logger.debug("onActivityCreated method called.");
    }

    @Override
    public void onStart() {
        super.onStart();

        logger.debug("onStart method called.");
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.debug("onResume method called.");
    }

    @Override
    public void onPause() {
        super.onPause();

        logger.debug("onPause method called.");
    }

    @Override
    public void onStop() {
        super.onStop();

        logger.debug("onStop method called.");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        logger.debug("onDestroyView method called.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        logger.debug("onDestroy method called.");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        logger.debug("onDetach method called.");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes other than 1 are ignored.
        switch (requestCode) {
            case 1: { // If request is cancelled, the result arrays are empty.
                // Only the first result is read because exactly one permission is requested with
                // code 1.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // permission was granted.
                    startActivity(new Intent(getActivity(), MapsActivity.class));
                } else { // permission denied
                    logger.debug("DENIED: Location permission not Granted.");
                    // The user stays on the list, and a later tap on the map entry goes through
                    // the check and the request again.
                    Toast.makeText(getActivity(), R.string.permission_toast_denied_location, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
