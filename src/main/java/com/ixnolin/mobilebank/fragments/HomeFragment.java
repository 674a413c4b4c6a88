/*
 * Builds the home screen as a grid of tiles, each of which launches the activity named by the
 * tile's screen class. The tile list is loaded in onCreate and held in a static field, so every
 * HomeFragment instance shares it. The list is reloaded only when it is null or the tile
 * repository reports a change. The map tile takes a separate path: it needs the Play services
 * check to pass and the fine-location permission. When the permission is missing, the launch
 * continues from onRequestPermissionsResult.
 */
package com.ixnolin.mobilebank.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telvavex.android.widget.Toast;
import com.telvavex.ui.BaseActivity;
import com.ixnolin.map.MapsActivity;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.dialogs.HelpViewer;
import com.ixnolin.mobilebank.adapters.TileAdapter;
import com.ixnolin.mobilebank.ui.HelpShowable;

import java.util.List;

import net.gartavex.objectmodel.Tile;
import net.gartavex.objectmodel.TileRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeFragment extends NavigationDrawerFragment implements HelpShowable {

    public static final int ID = R.id.navigation_drawer_menu_id_home;

    private static final Logger logger = LoggerFactory.getLogger(HomeFragment.class);
    /**
     * Shared across instances and reused until setupTiles() decides to reload. The adapter built
     * in onCreateView reads this field, so setupTiles() must run first, as it does in onCreate.
     */
    static List<Tile> tiles = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Home Fragment onCreate is Called.");
        super.onCreate(savedInstanceState);
        setupTiles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        logger.debug("Home Fragment onCreateView is Called.");

        // set the title and highlight the drawer menu
        ((NavigationDrawer) getActivity()).setTitleAndHighlightMenu(ID);
        // Show action bar help menu
        setHasOptionsMenu(true);

        final View fragmentView = inflater.inflate(R.layout.frag_home, container, false);

        GridView fragContent = (GridView) fragmentView.findViewById(R.id.frag_content);

        // Large screens get three columns and all others get two. The same count is also passed to
        // TileAdapter.
        int numColumns;

        if (isScreenLarge()) {
            numColumns = 3;
        } else {
            numColumns = 2;
        }

        fragContent.setNumColumns(numColumns);

        final TileAdapter adapter = new TileAdapter(getActivity(), tiles, numColumns);
        fragContent.setAdapter(adapter);
        fragContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Tile tile = (Tile) (adapter.getItem(position));
                logger.debug("homes' tile clicked, position:{}, name:{}, screen class:{}", position, tile.getName(), tile.getScreenClassName());
                try {
                    Boolean shouldStartActivity = true;
                    // The tile names its activity by class name. A name that does not resolve
                    // throws ClassNotFoundException, which is only logged, so the tap does
                    // nothing.
                    Class cls = Class.forName(tile.getScreenClassName());
                    // For the map tile, a missing fine-location grant defers the launch to
                    // onRequestPermissionsResult. If the Play services check returns false,
                    // shouldStartActivity is cleared and the map activity is not started.
                    if (MapsActivity.class.equals(cls)) {
                        Boolean playServicesEnabled = MapsActivity.checkForMapPlayServices(cls, (BaseActivity) getActivity());
                        if (playServicesEnabled) {
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                shouldStartActivity = false;
                                // Request code 1 is the value onRequestPermissionsResult matches
                                // in order to start the map later.
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                            }
                        } else {
                            shouldStartActivity = false;
                        }
                    }
                    if (shouldStartActivity) {
                        Intent intent = new Intent(getActivity(), cls);
                        // At most one extra is sent, and only when the tile has an extra key.
                        if (tile.getExtraKey() != null)
                            intent.putExtra(tile.getExtraKey(), tile.getExtraValue());
                        startActivity(intent);
                    }

                } catch (ClassNotFoundException e) {
                    logger.warn("Screen class of tile is not set correctly:", e);
                }
            }
        });

        return fragmentView;
    }

    private void setupTiles() {
        // Reloads the enabled tiles when none are cached yet or the repository reports a change,
        // then calls notifyObservers on the repository. Otherwise the cached list is reused.
        if (tiles == null || TileRepository.getCurrent().hasChanged()) {
            tiles = TileRepository.getCurrent().getEnabledTiles();
            TileRepository.getCurrent().notifyObservers();
        } else {
            logger.debug("Tile setup is not needed.");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle HELP item clicks
        int id = item.getItemId();
        if (id == R.id.action_help) {
            showHelp();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showHelp() {
        HelpViewer.show((BaseActivity) getActivity(), R.raw.pag_home);
    }

    private boolean isScreenLarge() {
        // Masks out the screen-size bits and treats any size other than small or normal as large.
        // For example, a large or xlarge configuration returns true and gives three grid columns,
        // while a normal phone returns false and gives two.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The map is started without the tile's extra, because only the class is known
                    // here.
                    Intent intent = new Intent(getActivity(), MapsActivity.class);
                    startActivity(intent);
                } else {
                    logger.debug("DENIED: Location permission not Granted.");
                    // A denied request, or a cancelled one with empty grantResults, only shows a
                    // toast, and the map is not opened.
                    Toast.makeText(getActivity(), R.string.permission_toast_denied_location, 0).show();
                }
                return;
            }
        }
    }
}
