/* Stand-in for the Google Maps SDK for the support library (not served for support-fragment 28): only the members this app calls. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The SDK's own controls sit in a RelativeLayout: view id 1 is the zoom control, id 2 its
        // sibling, the my-location button.
        RelativeLayout controls = new RelativeLayout(inflater.getContext());
        View zoom = new View(inflater.getContext());
        zoom.setId(1);
        controls.addView(zoom, new RelativeLayout.LayoutParams(0, 0));
        View myLocation = new View(inflater.getContext());
        myLocation.setId(2);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(48, 48);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        controls.addView(myLocation, lp);
        return controls;
    }

    /** Hands the map to the callback on the main thread, as the SDK does once the map is loaded. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null)
            map = new GoogleMap();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
