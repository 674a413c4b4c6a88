/*
 * Base class for drawer screens; it forces the app locale before each onCreate and each
 * configuration change, so the resources that subclasses read afterward use that locale.
 */
package com.ixnolin.mobilebank.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnolin.mb.App;

public class NavigationDrawerFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        App.getCurrent().forceLocale();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        App.getCurrent().forceLocale();
        super.onConfigurationChanged(newConfig);
    }
}
