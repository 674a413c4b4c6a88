/*
 * Shows ATMs and bank branches as markers on a Google map, one kind at a time, chosen by a
 * two-state toggle. onCreate builds a location client and may refresh the ATM and branch
 * repositories. onResume connects the client, and each connection callback (success, suspension or
 * failure) leads to an asynchronous map load. When the map is ready, onMapReady places the camera
 * and builds both marker lists. The toggle and repository change notifications then act on those
 * lists, so no marker is touched before the map exists. Repository observation is tied to
 * onStart/onStop and the client connection to onResume/onPause.
 */
package com.ixnolin.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.map.adapter.CustomInfoWindow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.gartavex.Registry;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import app.registry.database.ChangeType;
import net.gartavex.data.Entity;
import net.gartavex.objectmodel.Atm;
import net.gartavex.objectmodel.AtmRepository;
import net.gartavex.objectmodel.Branch;
import net.gartavex.objectmodel.BranchRepository;
import net.gartavex.objectmodel.UiAppConfig;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Map screen that acts as map-ready callback, location client callback and observer of both the
 * ATM and the branch repository.
 */
public class MapsActivity extends FormActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        Observer {

    private static final Logger logger = LoggerFactory.getLogger(MapsActivity.class);
    /**
     * Fallback camera centre, used with zoom 6 when no last known location is available at
     * map-ready time.
     */
    private static final double iranLatitude = 32;
    private static final double iranLongitude = 53;
    /**
     * Both lists stay null until addMarkers runs from onMapReady. Each addMarkers call replaces
     * them with fresh lists.
     */
    private ArrayList<Marker> branchMarkers, atmMarkers;
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last known location read in onConnected, and null when the fused provider has none.
     * onMapReady reads it to pick the camera target.
     */
    private Location mLocation;
    private LocationManager locationManager;

    public static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Selected toggle index: 0 makes ATM markers visible and 1 makes branch markers visible, as
     * addMarkers sets them. It starts at 1, so branches show first.
     */
    private int currentPosition = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map);
        setupActionBar();

        // Kept so the my-location click handler can check at click time whether the GPS and
        // network providers are enabled.
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // The button is moved here, before the map fragment has delivered its map.
        setMyLocationButtonPosition();
        setupAtmBranchToggleSwitchListener();
        // Reads the bundled database version strings from resources and passes them as the seed
        // values for a first run.
        updateMapDatabase(getResources().getString(R.string.atm_map_database_version), getResources().getString(R.string.branch_map_database_version));

    }

    @Override
    protected void onStart() {
        logger.debug("Activity is starting.");
        super.onStart();
        // Observers are added here and removed in onStop, so repository changes are only handled
        // while the activity is started.
        BranchRepository.getCurrent().addObserver(this);
        AtmRepository.getCurrent().addObserver(this);
    }

    @Override
    protected void onResume() {
        logger.debug("Activity is resuming.");
        super.onResume();
        // Connecting is what leads to the map load: onConnected, onConnectionSuspended and
        // onConnectionFailed all call setUpMapIfNeeded.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onPause() {
        logger.debug("Activity is pausing.");
        mGoogleApiClient.disconnect();
        super.onPause();
    }

    @Override
    protected void onStop() {
        logger.debug("Activity is stopping.");
        super.onStop();
        BranchRepository.getCurrent().deleteObserver(this);
        AtmRepository.getCurrent().deleteObserver(this);
    }

    @Override
    protected void onRestart() {
        logger.debug("Activity is restarting.");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        logger.debug("Activity is destroying.");
        super.onDestroy();
    }

    /**
     * Moves the my-location button to the bottom of the map
     */
    private void setMyLocationButtonPosition() {
        // Finds the my-location button by fixed view ids, looked up relative to the parent of
        // another view, not by a resource id.
        View locationButton = ((View) findViewById(1).getParent()).findViewById(2);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // A value of 0 removes the top alignment rule, so the bottom alignment below can take
        // effect. Then 30 pixels of right and bottom margin are added.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlp.setMargins(0, 0, 30, 30);
    }

    /**
     * Adds a listener object to a two state toggle button to display ATMs and branches
     */
    public void setupAtmBranchToggleSwitchListener() {
        MultiStateToggleButton mstb =
                (MultiStateToggleButton) findViewById(R.id.mstb_multi_id);
        // The initial selection comes from currentPosition, so the toggle and the marker
        // visibility start out in agreement.
        mstb.setElements(R.array.atm_branch_array, currentPosition);
        mstb.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {

            /**
             * Sets visibility of ATM or branch according to which button has been clicked
             *
             * @param position value to show if ATMs or branches should be shown
             */
            @Override
            public void onValueChanged(int position) {
                logger.info("Position: '{}'", position);
                // Repeated taps on the selected button are ignored. This matters because
                // showHideMarkers flips visibility instead of setting it, so a second flip would
                // undo the first.
                if (currentPosition != position) {
                    currentPosition = position;
                    // Flipping both lists swaps which kind is shown. This works because addMarkers
                    // gives the two lists opposite visibility that matches currentPosition.
                    showHideMarkers(branchMarkers);
                    showHideMarkers(atmMarkers);
                }
            }
        });
    }

    /**
     * Sets the visibility of markers
     *
     * @param markers markers
     */
    private static void showHideMarkers(ArrayList<Marker> markers) {
        // markers are not created until the map is ready
        if (markers == null) {
            return;
        }
        for (Marker marker : markers) {
            // Inverts each marker's visibility, so the result depends on the state before the
            // call, not on currentPosition.
            marker.setVisible(!marker.isVisible());
        }
    }

    /**
     * Sets up a map if it is not set up yet
     * Initiates onMapReadyCallback
     */
    private void setUpMapIfNeeded() {
        logger.debug("set up map if needed.");
        // mMap is only assigned in onMapReady. Once it is set, later reconnects from onResume do
        // not request the map again.
        if (mMap == null) {
            logger.debug("map should initiate itself");
            // Try to obtain the map from the SupportMapFragment.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // The map arrives later through onMapReady on this activity.
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * It initializes google map
     * checks if there is any location or not. If result is null, it centers on Iran
     * zooms and adds all markers to the map
     *
     * @param googleMap google map
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        logger.debug("map is ready");
        mMap = googleMap;
        // Turns on the built-in my-location layer and button. The click listener below adds the
        // provider checks to that button.
        mMap.setMyLocationEnabled(true);

        // One typeface, loaded from assets, is used for the title and content of both location
        // dialogs.
        final Typeface typefaceKoodak = Typeface.createFromAsset(getAssets(), "iransans-light.ttf");

        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                logger.info("location button clicked!");
                logger.info("DontShowAgainDialogs: '{}'", Registry.getCurrent().getValue("dontShowAgainDialogs"));
                boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                logger.info("gps_enabled: '{}'", gps_enabled);
                logger.info("network_enabled: '{}'", network_enabled);

                // With both providers off, a dialog is always shown and offers to open the system
                // location-source settings. It has no don't-show-again choice.
                if (!gps_enabled && !network_enabled) {
                    new MaterialDialog.Builder(MapsActivity.this)
                            .positiveText(R.string.settings_provider_dialog)
                            .negativeText(R.string.cancel_provider_dialog)
                            .title(R.string.title_provider_dialog)
                            .titleGravity(GravityEnum.CENTER)
                            .content(R.string.location_content_dialog)
                            .typeface(typefaceKoodak, typefaceKoodak)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    Intent viewIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                    startActivity(viewIntent);
                                }
                            })
                            .build()
                            .show();
                } else if (!gps_enabled) {
                    // With only GPS off, the dialog is skipped once the stored flag is "true".
                    // Boolean.parseBoolean gives false for a missing (null) value, so on a first
                    // run the dialog is shown.
                    if (Boolean.parseBoolean(Registry.getCurrent().getValue("dontShowAgainDialogs")) == false) {
                        new MaterialDialog.Builder(MapsActivity.this)
                                .positiveText(R.string.settings_provider_dialog)
                                .negativeText(R.string.cancel_provider_dialog)
                                .title(R.string.title_provider_dialog)
                                .titleGravity(GravityEnum.CENTER)
                                .customView(R.layout.dlg_location_setting, true)
                                .typeface(typefaceKoodak, typefaceKoodak)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        // Both buttons save the checkbox, so the flag reflects the
                                        // user's last choice, whichever button closed the dialog.
                                        setDontShowAgain(dialog);
                                        Intent viewIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                        startActivity(viewIntent);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        setDontShowAgain(dialog);
                                    }
                                })
                                .show();
                    } else
                        Toast.makeText(MapsActivity.this, R.string.waiting_for_location, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(MapsActivity.this, R.string.waiting_for_location, Toast.LENGTH_SHORT).show();

                // Returning false lets the map still run its default my-location behaviour after
                // the dialog or toast.
                return false;
            }
        });


        // mLocation was set in onConnected just before the map was requested. After a failed or
        // suspended connection it can still be null, and the camera then falls back to the fixed
        // centre.
        if (mLocation == null) {
            logger.info("location is null: camera will move to latitude: {} and longitude: {}", iranLatitude, iranLongitude);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(iranLatitude, iranLongitude)).zoom(6).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            logger.debug("location is latitude: {} and longitude: {}", mLocation.getLatitude(), mLocation.getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())).zoom(15).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

        mMap.setInfoWindowAdapter(new CustomInfoWindow(MapsActivity.this));
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {               //This is a way to show whole info window on top of the screen
                // Centres 0.0035 degrees north of the marker at zoom 16. For example, a marker at
                // latitude 35.7000 gives a camera target of 35.7035, so the marker sits below the
                // screen centre and leaves room for the info window above it.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(marker.getPosition().latitude + 0.0035, marker.getPosition().longitude)).zoom(16).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                marker.showInfoWindow();
                // Returning true stops the map's own centring, which would override the offset
                // camera move above.
                return true;
            }
        });

        // Hides the map toolbar that otherwise appears after a marker is tapped.
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // Markers are built only after the listeners and info window adapter are in place.
        addMarkers();


    }

    /**
     * Adds branches and ATM markers to the map
     */
    private void addMarkers() {
        // Clearing removes every marker on the map. This keeps repeated calls from update from
        // stacking duplicate markers on top of the old ones.
        mMap.clear();

        Bitmap branchIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.branch);
        // Halves each side with integer division, for example 97x97 becomes 48x48. The false flag
        // turns off filtering while scaling.
        Bitmap resizedBranchIconBitmap = Bitmap.createScaledBitmap(branchIconBitmap, branchIconBitmap.getWidth() / 2, branchIconBitmap.getHeight() / 2, false);

        Bitmap atmIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.atm);
        Bitmap resizedAtmIconBitmap = Bitmap.createScaledBitmap(atmIconBitmap, atmIconBitmap.getWidth() / 2, atmIconBitmap.getHeight() / 2, false);

        atmMarkers = new ArrayList<>();
        branchMarkers = new ArrayList<>();
        BitmapDescriptor bitmapDescriptorAtm = BitmapDescriptorFactory.fromBitmap(resizedAtmIconBitmap);
        BitmapDescriptor bitmapDescriptorBranch = BitmapDescriptorFactory.fromBitmap(resizedBranchIconBitmap);
        // ATM markers get only a position and an icon, with no title or snippet, unlike the branch
        // markers below.
        ArrayList<Atm> atms = AtmRepository.getCurrent().toArray();

        logger.debug("atm counts: {}", atms.size());
        for (Atm atm : atms) {
            logger.debug("Atm information: lat:{} long:{}", atm.getLatitude(), atm.getLongitude());
            // Each marker starts visible only if ATMs are the selected kind (index 0), so a
            // rebuild keeps the current toggle choice.
            atmMarkers.add(mMap.addMarker(new MarkerOptions().position(new LatLng(atm.getLatitude(), atm.getLongitude()))
                    .icon(bitmapDescriptorAtm)
                    .visible(currentPosition == 0)));

        }
        ArrayList<Branch> branches = BranchRepository.getCurrent().toArray();
        logger.debug("branch counts: {}", branches.size());
        for (Branch branch : branches) {
            logger.debug("Branch information: {}", branch.serialize().toString());
            // The snippet carries the branch's full serialized form and the title carries its
            // name. These are the marker fields that the info window adapter set in onMapReady
            // receives.
            branchMarkers.add(mMap.addMarker(new MarkerOptions().position(new LatLng(branch.getLatitude(), branch.getLongitude()))
                    .infoWindowAnchor(0.5f, 0.1f)
                    .title("\u200e" + branch.getName()) // prefixed with a left-to-right mark
                    .snippet(branch.serialize().toString())
                    .icon(bitmapDescriptorBranch)
                    .visible(currentPosition == 1)));
        }
    }

    /**
     * Saves the value of a checkbox to registry,
     * It hides select location service dialog
     *
     * @param dialog position dialog
     */
    private void setDontShowAgain(MaterialDialog dialog) {
        View customView = dialog.getCustomView();
        // The checkbox lives in the dialog's custom layout, so this only works for the GPS-only
        // dialog that was built with customView.
        CheckBox checkBox = (CheckBox) customView.findViewById(R.id.id_provider_dialog_dont_show_again_checkbox);
        boolean isChecked = checkBox.isChecked();
        // Stored as the string "true" or "false". Unchecking stores "false", which brings the
        // dialog back on the next click.
        Registry.getCurrent().setValue("dontShowAgainDialogs", Boolean.toString(isChecked));
    }


    /**
     * Sets up map if possible, also request for LocationUpdate
     *
     * @param connectionHint connection hint bundle
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        logger.debug("onConnected method called.");
        // May return null when the fused provider has no recent fix. The camera choice in
        // onMapReady then falls back to the fixed centre.
        mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLocation != null) {
            logger.info("Latitude: '{}'\tLongitude: '{}'", String.valueOf(mLocation.getLatitude()), String.valueOf(mLocation.getLongitude()));
        }
        // A default request is used, with no interval or priority set here.
        LocationRequest locationRequest = new LocationRequest();
        // The listener removes itself after its first fix, so this request delivers at most one
        // update per connection.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, locationListener);
        // The map is requested only after mLocation has been read, so onMapReady can centre on it
        // when it is present.
        setUpMapIfNeeded();

    }

    /**
     * This Listener starts to listen from the time the google api client connects
     * It logs the first lat&long it gets and then
     * It quits listening to locations
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            logger.info("location is not null");
            logger.info("Latitude: '{}'\tLongitude: '{}'", String.valueOf(location.getLatitude()), location.getLongitude());
            // The new fix is only logged. mLocation keeps the value read in onConnected, and the
            // camera is not moved.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
        }
    };

    /**
     * This callback catches when google api connection suspends
     * Tries to set up map
     */
    @Override
    public void onConnectionSuspended(int cause) {
        logger.debug("onConnectionSuspend method called.");
        // The map is still set up without waiting for a reconnect, so it can show without a
        // location.
        setUpMapIfNeeded();
    }

    /**
     * This callback catches when there is a problem in Google play service
     * Tries to set up map
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        logger.info("failed due to google play service version or something else . . . !");
        // Failure still leads to the map, which then opens on the fixed centre because no location
        // was read.
        setUpMapIfNeeded();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar home button closes this screen.
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Checks if the google play service exists on the user's device or not, Otherwise redirects him/her to
     * google play on the store to download it!
     *
     * @param clazz    the check is only done when this is MapsActivity
     * @param activity An activity which calls this function
     * @return true if all is fine, false if something is wrong.
     */
    public static boolean checkForMapPlayServices(Class clazz, final BaseActivity activity) {
        // For any class other than MapsActivity, no check is done and the method returns true.
        if (clazz.equals(MapsActivity.class)) {
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            if (status != ConnectionResult.SUCCESS) {
                try {
                    // The message box is only shown here. The method returns false right away
                    // without waiting for the user's choice.
                    MessageBox messageBox = MessageBox.show(activity, activity.getResources().getString(R.string.error_googlePlayService), MessageBox.DialogType.OkeyCancel, MessageBox.DialogKind.Info);
                    messageBox.setPositiveText(activity.getResources().getString(R.string.positive_button_googlePlayService));
                    messageBox.setNegativeText(activity.getResources().getString(R.string.cancel_button_googlePlayService));

                    messageBox.setPositiveClickHandler(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Opens the store app by its market URI. If no activity can handle
                                // that, the same page is opened as a web URL instead.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                            }

                        }
                    });

                    return false;
                } catch (Exception e) {
                    logger.error("GooglePlayServiceUtil: ", e);
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * This function compares the version of resource atm and branch databases with the database versions of ui-appconfig API
     * If it is higher than what we have locally in the registry, then the repository is updated.
     * It is called whenever onCreate method is called.
     *
     * @param atmResourceVersion    resource value for atm milestone
     * @param branchResourceVersion resource value for branch milestone
     */
    public static void updateMapDatabase(String atmResourceVersion, String branchResourceVersion) {
        String atmMapDatabaseVersion = Registry.getCurrent().getValue("atmMapDataBaseVersion");
        // On a first run, the registry is seeded with the bundled resource version and that value
        // is saved.
        if (atmMapDatabaseVersion == null) {
            logger.debug("atmMapDatabaseVersion is null");
            atmMapDatabaseVersion = atmResourceVersion;
            Registry.getCurrent().setValue("atmMapDataBaseVersion", atmMapDatabaseVersion);
        }
        // Refreshes when the remote config version is higher. For example, stored "3" and config 5
        // give 5 > 3, so update("3") is called with the local version string. Integer.parseInt
        // throws NumberFormatException if the stored value is not numeric.
        if (UiAppConfig.getCurrent().getAtmDatabaseVersion() > Integer.parseInt(atmMapDatabaseVersion)) {
            logger.debug("atmMapDatabaseVersion: {}", atmMapDatabaseVersion);
            AtmRepository.getCurrent().update(atmMapDatabaseVersion);
        }

        String branchMapDatabaseVersion = Registry.getCurrent().getValue("branchMapDataBaseVersion");
        // Follows the same seed-then-compare steps as the ATM block, under its own registry key.
        if (branchMapDatabaseVersion == null) {
            logger.debug("BranchDatabaseVersion is null");
            branchMapDatabaseVersion = branchResourceVersion;
            Registry.getCurrent().setValue("branchMapDataBaseVersion", branchMapDatabaseVersion);
        }
        if (UiAppConfig.getCurrent().getBranchDatabaseVersion() > Integer.parseInt(branchMapDatabaseVersion)) {
            logger.debug("BranchDatabaseVersion: {}", branchMapDatabaseVersion);
            BranchRepository.getCurrent().update(branchMapDatabaseVersion);
        }
    }

    /**
     * This Observer gets called from repositories in branch and atm.
     * After a successful update the markers are added again.
     */
    @Override
    public void update(Observable observable, Object data) {
        logger.debug("updates called!");
        // Only successful change notifications are handled. Any other payload, including null, is
        // ignored.
        if (data instanceof ChangeNotifyAvecSuccess) {
            ChangeNotifyAvecSuccess<Entity> changeNotifyAvecSuccess = (ChangeNotifyAvecSuccess<Entity>) data;
            // The rebuild happens only for update-type changes and only after the map exists.
            // Before that, onMapReady builds the markers from the current repository contents
            // anyway.
            if (ChangeType.ChangeOnUpdate.equals(changeNotifyAvecSuccess.getChangeType()) && mMap != null) {
                logger.debug("mMap is not null!");
                // Rebuilds both kinds of markers, even when only one repository sent the
                // notification.
                addMarkers();
            }
        }
    }
}
