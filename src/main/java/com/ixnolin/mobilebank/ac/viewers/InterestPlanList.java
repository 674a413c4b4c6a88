/*
 * Shows the interest plans held in the shared InterestPlanRepository as a list, optionally
 * narrowed to one group, and lets the user open a plan or remove it. The activity observes the
 * repository from onCreate to onDestroy. refresh() can be reached by a swipe, the refresh menu
 * item or a filter choice; it pushes the current group into the repository and asks it to update.
 * The resulting notification arrives in update(), which either shows an error snackbar or rebuilds
 * the list through populate().
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.menu.MenuItem;
import com.telvavex.ui.gadget.menu.MenuView;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.ac.dialogs.InterestPlanGroupFilter;
import com.ixnolin.mobilebank.adapters.InterestPlanAdapter;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.objectmodel.InterestPlan;
import net.gartavex.objectmodel.InterestPlanRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InterestPlanList extends FormActivity implements Observer, Refreshable {
    private static final Logger logger = LoggerFactory.getLogger(InterestPlanList.class);

    /**
     * Selected group code, shared by the filter dialog, the repository request and the local
     * filtering in populate(); the value "AL" means no filtering.
     */
    private String _group;
    private ListViewOverlay _listViewOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_interestplan_list);

        setupActionBar();

        InterestPlanRepository.getCurrent().addObserver(this);
        // Starts unfiltered, so the first populate() shows every plan.
        _group = "AL";


        _listViewOverlay = (ListViewOverlay) findViewById(R.id.loListViewOverlay);
        _listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Only plans already in the repository are drawn here, and no request is started at
        // creation; an empty repository leaves the list blank until an update notification
        // arrives.
        if (InterestPlanRepository.getCurrent().count() != 0) {
            populate();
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
        // Unregisters so the repository stops calling update() on this destroyed activity.
        InterestPlanRepository.getCurrent().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object object) {
        // Any answer, success or failure, ends the spinner started by a swipe, the menu or the
        // filter.
        _listViewOverlay.setRefreshing(false);
        // A failure keeps the current list and only reports the error; any other notification is
        // taken as fresh data.
        if (object instanceof ChangeNotifyAvecFailure) {
            String message = ErrorMessageBuilder.build((ChangeNotifyAvecFailure) object, "common");
            Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show();
        } else {
            populate();
        }
    }

    /**
     * Rebuilds the adapter from a snapshot of the repository and drops plans whose group differs
     * from _group, unless _group is "AL" or null. It then wires click and long-click handlers to
     * the new list. Example: with _group "B" and plans in groups A, B, B, the adapter gets the two
     * B plans.
     */
    public void populate() {
        final CopyOnWriteArrayList<InterestPlan> list = new CopyOnWriteArrayList<>(InterestPlanRepository.getCurrent().toArray());

        if (list != null) {
            // Removing inside the loop is allowed because a CopyOnWriteArrayList iterator walks
            // the snapshot taken when the loop began.
            if (_group != null && !_group.equals("AL")) {
                for (final InterestPlan e : list) {
                    if (!e.getGroup().equals(_group)) {
                        list.remove(e);
                    }
                }
            }

            // An empty result sets the placeholder text on the overlay; the empty adapter is still
            // installed below.
            if (list.size() == 0) {
                logger.debug("list is empty.");

                String notAvailableText = getResources().getString(R.string.app_listviewOverlay_no_data_text);
                _listViewOverlay.setDataNotAvailableMessage(notAvailableText);
            }

            final ListView lv = _listViewOverlay.getListView();
            final InterestPlanAdapter adapter = new InterestPlanAdapter(getBaseContext(), new ArrayList<>(list));
            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // The item comes from the adapter at the clicked position, and its id is
                    // passed to InterestPlanItem under the "KeyNameCornId" extra.
                    final InterestPlan item = (InterestPlan) lv.getItemAtPosition(pos);

                    final Intent intent = new Intent(getBaseContext(), InterestPlanItem.class);
                    intent.putExtra("KeyNameCornId", item.getId());
                    startActivity(intent);
                }
            });

            lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                    final InterestPlan item = (InterestPlan) lv.getItemAtPosition(pos);

                    final ArrayList<MenuItem> menuList = new ArrayList<>();
                    // The click handler below matches this entry by its name "Remove", so the two
                    // strings must agree.
                    menuList.add(MenuItem.create(getBaseContext(), "Remove", R.string.menu_remove, R.drawable.ico_remove_r));
                    MenuView menuView = MenuView.show(InterestPlanList.this, menuList);

                    menuView.setOnMenuClickHandler(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (((MenuView) view).getSelectedMenu().getName().equals("Remove")) {
                                String text = InterestPlanList.this.getResources().getString(R.string.messageBox_onAction_Remove);
                                // Removal needs a Yes in a warning dialog. The list is not rebuilt
                                // here; it changes only when the repository notifies update().
                                MessageBox mb = MessageBox.show(InterestPlanList.this, text, MessageBox.DialogType.YesNo, MessageBox.DialogKind.Warning);
                                mb.setPositiveClickHandler(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        InterestPlanRepository.getCurrent().remove(item);
                                    }
                                });
                            }
                        }
                    });
                    // Returning true consumes the long press, so the ordinary item click does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            _listViewOverlay.setRefreshing(true);
            refresh();
        } else if (id == R.id.action_filter) {
            final InterestPlanGroupFilter interestPlanGroupFilter = InterestPlanGroupFilter.show(this);
            interestPlanGroupFilter.setOnClickHandler(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen group is stored before refresh(), so both the repository request
                    // and the later local filtering use it.
                    _group = interestPlanGroupFilter.getGroup();
                    _listViewOverlay.setRefreshing(true);
                    refresh();
                }
            });

        } else if (id == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;

    }

    /**
     * Distinct from the observer callback update(Observable, Object). It sets the group on the
     * shared repository before calling update(), so that request uses it.
     */
    private void update(String group) {
        final InterestPlanRepository target = InterestPlanRepository.getCurrent();
        target.setGroup(group);
        target.update();
    }

    @Override
    public void refresh() {
        update(_group);
    }
}
