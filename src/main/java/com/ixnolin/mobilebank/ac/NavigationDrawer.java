/*
 * Main screen of the app: a navigation drawer whose entries swap fragments inside the flContent
 * container. onCreate inflates the layout, wires the ActionBarDrawerToggle and builds the drawer
 * menu, dropping entries that UiAppConfig flags turn off. It then shows HomeFragment when no
 * fragment exists yet, and warns when the Registry demands a password or username change. The menu
 * is shown either by the NavigationView itself or, when the layout holds a list view, by an
 * adapter over a separately inflated copy of the menu; selectDrawerItem and
 * setTitleAndHighlightMenu handle both variants. Only a switch away from the home fragment is
 * recorded on the back stack, and onKeyDown uses that stack to decide between going back and
 * exiting.
 */
package com.ixnolin.mobilebank.ac;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.internal.NavigationMenu;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.kishware.date.JalaliCalendar;
import com.telvavex.Language;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.viewers.ChangeCredential;
import com.ixnolin.mobilebank.adapters.NavigationDrawerMenuAdapter;
import com.ixnolin.mobilebank.fragments.CardsFragment;
import com.ixnolin.mobilebank.fragments.DepositsFragment;
import com.ixnolin.mobilebank.fragments.FundTransferFragment;
import com.ixnolin.mobilebank.fragments.HomeFragment;
import com.ixnolin.mobilebank.fragments.InfoDeskFragment;
import com.ixnolin.mobilebank.fragments.LoansFragment;
import com.ixnolin.mobilebank.fragments.PaymentFragment;
import com.ixnolin.mobilebank.fragments.ReportsFragment;
import com.ixnolin.mobilebank.fragments.SettingsFragment;
import com.ixnolin.mobilebank.ui.object.MenuItemObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.gartavex.Registry;
import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavigationDrawer extends TemplateActivity {

    private static final String TAG = "NavigationDrawer";

    private static final Logger logger = LoggerFactory.getLogger(NavigationDrawer.class);

    /**
     * Assigned in setupDrawerLayout; selectDrawerItem and onKeyDown close the drawer through it.
     */
    private DrawerLayout mDrawer;
    /**
     * Created in setupDrawerLayout and later synced in onPostCreate, updated on configuration
     * changes and consulted for action bar clicks, so it must exist before those callbacks run.
     */
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView nvDrawer;

    /**
     * Null when the layout has no list view inside the NavigationView; that null selects the
     * NavigationView-menu variant everywhere else in the class.
     */
    private ListView navigationDrawerListViewMenu;
    private NavigationDrawerMenuAdapter navigationDrawerMenuAdapter;
    /**
     * Own copy of the drawer menu, created only in the list-view variant; list clicks and
     * setTitleAndHighlightMenu look items up here.
     */
    private NavigationMenu nvMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        // The layout must be set first, because each setup call below finds its views in it.
        setContentView(R.layout.navigation_drawer);
        App.getCurrent().forceLocale();
        setupActionBar();
        setupDrawerLayout();
        setupDrawerContent();

        // Placed after the drawer setup so the container already exists when the home fragment is
        // added.
        setupDynamicTiles();
        checkForceChange();

    }
    /**
     * Adds HomeFragment only when the fragment manager holds none (a null or empty list). When the
     * activity is recreated, the restored fragment is kept and no second home fragment is stacked
     * on top.
     */
    private void setupDynamicTiles() {
        FragmentManager fm = getSupportFragmentManager();

        if (fm.getFragments() == null || fm.getFragments().size() == 0) {
            try {
                // If reflective creation fails, the stack trace is printed and nothing is added,
                // so the container stays empty.
                Fragment fragment = (Fragment) (HomeFragment.class.newInstance());
                fm.beginTransaction().add(R.id.flContent, fragment).commit();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onStart() {
        logger.debug("Activity is starting.");
        super.onStart();

    }

    @Override
    protected void onResume() {
        logger.debug("Activity is resuming.");
        App.getCurrent().forceLocale();
        super.onResume();

    }

    @Override
    protected void onPause() {
        logger.debug("Activity is pausing.");
        super.onPause();
    }

    @Override
    protected void onStop() {
        logger.debug("Activity is stopping.");
        super.onStop();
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

    private void setupDrawerLayout() {
        // Find our drawer view
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Setup drawer view
        drawerToggle = new ActionBarDrawerToggle(this, mDrawer, getToolbar(),R.string.
                drawer_open, R.string.drawer_close);
        // Registering the toggle as the drawer listener keeps the action bar's drawer indicator in
        // step as the drawer opens and closes.
        mDrawer.setDrawerListener(drawerToggle);
    }

    private void setupDrawerContent() {
        nvDrawer = (NavigationView) findViewById(R.id.nvView);
        // Entries are pruned before the listener is attached, so disabled sections can never be
        // selected from this menu.
        dynamicDrawerContent(nvDrawer.getMenu());
        nvDrawer.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        selectDrawerItem(menuItem);
                        return true;
                    }
                });
        // Index 0 is the first header; setupHeaderUsername tolerates a null result.
        View headerView = nvDrawer.getHeaderView(0);

        setupHeaderUsername(headerView);

        navigationDrawerListViewMenu = (ListView) nvDrawer.findViewById(R.id.
                list_view_navigation_drawer_menu);
        // List-view variant: the menu is drawn by an adapter instead of by the NavigationView.
        if (navigationDrawerListViewMenu != null) {
            nvMenu = new NavigationMenu(this);
            // Inflating into a fresh NavigationMenu and pruning it with the same flags makes this
            // copy show the same entries as the NavigationView menu.
            getMenuInflater().inflate(R.menu.drawer_menu, nvMenu);
            dynamicDrawerContent(nvMenu);
            navigationDrawerMenuAdapter = new NavigationDrawerMenuAdapter(this, nvMenu);
            headerView = View.inflate(this, R.layout.navigation_drawer_header, null);

            setupHeaderUsername(headerView);
            // The header is added as not selectable. The ListView then wraps the adapter, so list
            // positions and parent.getAdapter() both count the header as position 0.
            navigationDrawerListViewMenu.addHeaderView(headerView, null, false);

            navigationDrawerListViewMenu.setAdapter(navigationDrawerMenuAdapter);

            navigationDrawerListViewMenu.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Turns the clicked row into its menu id and then into the MenuItem from
                    // nvMenu, so list clicks go through the same selectDrawerItem path as
                    // NavigationView clicks.
                    selectDrawerItem(nvMenu.findItem(((MenuItemObject) parent.getAdapter().getItem(position)).getId()));
                }
            });
        }

    }

    /**
     * Fills the name and date views of a header when they exist. Card logins show the guest label,
     * and other logins show AppConfig's name for the user.
     */
    private void setupHeaderUsername(View headerView) {
        logger.debug("set user name in navigation drawer header");
        if (headerView != null) {
            TextView tvUserName = (TextView) headerView.
                    findViewById(R.id.navigation_drawer_header_username);
            TextView tvDate = (TextView) headerView.
                    findViewById(R.id.navigation_drawer_header_date);
            if (tvUserName != null) {
                if (isCardLogin()) {
                    logger.debug("card login.");
                    String userName = getResources().
                            getString(R.string.navigation_drawer_header_username_guest);
                    tvUserName.setText(userName);
                } else {
                    logger.debug("user login. his name is '{}'",
                            AppConfig.getNameOfUsername());
                    tvUserName.setText(AppConfig.getNameOfUsername());
                }
            }
            if (tvDate != null) {
                tvDate.setText(getDateAsString());
            }
        }
    }

    /**
     * Removes each menu entry whose UiAppConfig availability flag is false. It is called on both
     * menus so the two variants stay alike.
     */
    private void dynamicDrawerContent(Menu menu) {
        if (!UiAppConfig.getCurrent().isFundTransferFragmentAvailable()) {
            menu.removeItem(R.id.navigation_drawer_menu_id_fund_transfer);
        }
        if (!UiAppConfig.getCurrent().isDepositListIsAvailable()) {
            menu.removeItem(R.id.navigation_drawer_menu_id_deposit);
        }
        if (!UiAppConfig.getCurrent().isCardLisAvailable()) {
            menu.removeItem(R.id.navigation_drawer_menu_id_card);
        }
        if (!UiAppConfig.getCurrent().isLoanListIsAvailable()) {
            menu.removeItem(R.id.navigation_drawer_menu_id_loan);
        }
        if (!UiAppConfig.getCurrent().isPaymentPageAvailable()) {
            menu.removeItem(R.id.navigation_drawer_menu_id_payment);
        }
        if (!UiAppConfig.getCurrent().isInfoDeskPageAvailable()) {
            menu.removeItem(R.id.navigation_drawer_menu_id_counter);
        }
        if (!UiAppConfig.getCurrent().isReportsFragmentAvailable()) {
            menu.removeItem(R.id.navigation_drawer_menu_id_reports);
        }
    }

    /**
     * The two checks are independent: if both Registry values are exactly "true", two warning
     * dialogs are shown, and any other value, including null, shows none. The password warning is
     * skipped for NoLogin sessions; the username warning is not. Each positive button opens
     * ChangeCredential with its own Credential code.
     */
    private void checkForceChange() {
        if ("true".equals(Registry.getCurrent().getValue("forcechangepassword")) &&
                Session.getCurrent().getSessionType() != Session.SessionType.NoLogin) {
            MessageBox mb = MessageBox.show(this,
                    getResources().getString(R.string.message_on_force_change_password),
                    MessageBox.DialogType.Default, MessageBox.DialogKind.Warning);
            mb.setPositiveClickHandler(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            NavigationDrawer.this, ChangeCredential.class);
                    intent.putExtra("Credential", 5);
                    startActivity(intent);
                }
            });
        }
        if ("true".equals(Registry.getCurrent().getValue("forcechangeusername"))) {
            MessageBox mb = MessageBox.show(this,
                    getResources().getString(R.string.message_on_force_change_username),
                    MessageBox.DialogType.Default, MessageBox.DialogKind.Warning);
            mb.setPositiveClickHandler(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NavigationDrawer.this, ChangeCredential.class);
                    intent.putExtra("Credential", 4);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Compares the clicked id with each fragment's ID constant. If that section is already in
     * flContent, it only closes the drawer and returns. Logout closes the drawer and calls exit.
     * For any other matched section it creates the fragment, swaps it in, checks the item, sets
     * the title and closes the drawer. An id that matches nothing leaves everything as it was,
     * drawer included.
     */
    private void selectDrawerItem(MenuItem menuItem) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.flContent);
        Fragment fragment = null;
        Class fragmentClass = null;

        int id = menuItem.getItemId();
        if (id == HomeFragment.ID) {
            logger.info("Home clicked");
            if (currentFragment instanceof HomeFragment) {
                mDrawer.closeDrawers();
                return;
            } else {
                fragmentClass = HomeFragment.class;
            }
        }
        if (id == FundTransferFragment.ID) {
            logger.info("Fund transfer clicked");
            if (currentFragment instanceof FundTransferFragment) {
                mDrawer.closeDrawers();
                return;
            } else {
                fragmentClass = FundTransferFragment.class;
            }
        }

        if (id == DepositsFragment.ID) {
            logger.info("Deposits clicked");
            if (currentFragment instanceof DepositsFragment) {
                mDrawer.closeDrawers();
                return;
            } else {
                fragmentClass = DepositsFragment.class;
            }
        }
        if (id == CardsFragment.ID) {
            logger.info("Cards clicked");
            if (currentFragment instanceof CardsFragment) {
                mDrawer.closeDrawers();
                return;
            } else {
                fragmentClass = CardsFragment.class;
            }
        }
        if (id == LoansFragment.ID) {
            logger.info("Loans clicked");
            if (currentFragment instanceof LoansFragment) {
                mDrawer.closeDrawers();
                return;
            } else {
                fragmentClass = LoansFragment.class;
            }
        }
        if (id == PaymentFragment.ID) {
            logger.info("Payments clicked");
            if (currentFragment instanceof PaymentFragment) {
                mDrawer.closeDrawers();
                return;
            } else {
                fragmentClass = PaymentFragment.class;
            }
        }
        if (id == InfoDeskFragment.ID) {
            logger.info("InfoDesk clicked");
            if (currentFragment instanceof InfoDeskFragment) {
                mDrawer.closeDrawers();
                return;
            } else {
                fragmentClass = InfoDeskFragment.class;
            }
        }
        if (id == ReportsFragment.ID) {
            logger.info("Reports clicked");
            if (currentFragment instanceof ReportsFragment) {
                mDrawer.closeDrawers();
                return;
            } else {
                fragmentClass = ReportsFragment.class;
            }
        }
        if (id == SettingsFragment.ID) {
            logger.info("Settings clicked");
            if (currentFragment instanceof SettingsFragment) {
                mDrawer.closeDrawers();
                return;
            } else {
                fragmentClass = SettingsFragment.class;
            }
        }
        // Logout is checked last, and fragmentClass is still null for it, so only this branch
        // acts.
        if (id == R.id.navigation_drawer_menu_id_logout) {
            logger.info("Log out clicked");
            mDrawer.closeDrawers();
            exit();
        } else {
            if (fragmentClass != null) {
                try {
                    fragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a replace that starts from home is recorded, under the name "home". For
                // example, Home to Deposits adds one back-stack entry, while Deposits to Cards
                // replaces without recording.
                if (currentFragment instanceof HomeFragment) {
                    logger.debug("Current fragment is instance of home fragment");
                    fragmentManager.beginTransaction().
                            replace(R.id.flContent, fragment).addToBackStack("home").commit();
                } else {
                    logger.debug("other fragments");
                    fragmentManager.beginTransaction().
                            replace(R.id.flContent, fragment).commit();
                }
                // Highlight the selected item
                menuItem.setChecked(true);
                // Set action bar title
                setTitle(menuItem.getTitle());
                // Close the navigation drawer
                mDrawer.closeDrawers();
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        logger.debug("item:{}", item);
        // Activate the navigation drawer toggle
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logger.debug("onConfigurationChanged {}", newConfig.toString());
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Back first closes an open drawer and reports the key as handled. Otherwise, an empty back
     * stack calls exit and a non-empty one pops; in these two cases result stays false. Every
     * other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawer.isDrawerOpen(nvDrawer)) {
                mDrawer.closeDrawers();
                result = true;
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    exit();
                } else {
                    // popBackStack only schedules the pop; removeCurrentFragment then commits its
                    // own transaction that removes whatever fragment sits in flContent at this
                    // moment.
                    getSupportFragmentManager().popBackStack();
                    removeCurrentFragment();
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Always commits, so when the container is empty the transaction holds no operations.
     */
    public void removeCurrentFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().
                beginTransaction();
        Fragment fragment_tek = this.getSupportFragmentManager().
                findFragmentById(R.id.flContent);
        if (fragment_tek != null) {
            String fragmentTag = fragment_tek.getClass().getSimpleName();
        }
        if (fragment_tek != null) {
            fragmentTransaction.remove(fragment_tek);
        }
        fragmentTransaction.commit();
    }


    /**
     * English uses a Gregorian calendar and the pattern full month name, comma, two-digit day,
     * space, four-digit year. Any other language uses a JalaliCalendar and builds day, month name
     * and year by hand.
     */
    public String getDateAsString() {
        Calendar calendar;

        if (Language.English.equals(AppConfig.getLanguage())) {

            calendar = Calendar.getInstance();
        } else {
            calendar = new JalaliCalendar();
        }

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        String s = "";

        if (Language.English.equals(AppConfig.getLanguage())) {

            SimpleDateFormat df = new SimpleDateFormat("MMMM,dd yyyy");
            s = df.format(calendar.getTime());


        } else {

            // Calendar.MONTH is zero-based, so the first month reads index 0; the resource array
            // must hold the months in calendar order.
            String array[] = getResources().getStringArray(R.array.monthName);

            s = calendar.get(Calendar.DAY_OF_MONTH) + " " +
                    array[calendar.get(Calendar.MONTH)] + " " +
                    calendar.get(Calendar.YEAR);

        }

        return s;
    }

    /**
     * List variant: checks every list position whose adapter id equals id (positions count the
     * header) and takes the title from nvMenu. NavigationView variant: checks and titles the item
     * only if the menu contains it, so an unknown id there does nothing.
     */
    public void setTitleAndHighlightMenu(int id) {
        if (navigationDrawerListViewMenu != null) {
            for (int i = 0; i < navigationDrawerListViewMenu.getAdapter().getCount(); i++) {
                if (navigationDrawerListViewMenu.getAdapter().getItemId(i) ==
                        id) {
                    navigationDrawerListViewMenu.setItemChecked(i, true);
                }
            }
            setTitle(nvMenu.findItem(id).getTitle());
        } else if (nvDrawer != null && nvDrawer.getMenu() != null &&
                nvDrawer.getMenu().findItem(id) != null) {
            nvDrawer.getMenu().findItem(id).setChecked(true);
            setTitle(nvDrawer.getMenu().findItem(id).getTitle());
        }
    }

}
