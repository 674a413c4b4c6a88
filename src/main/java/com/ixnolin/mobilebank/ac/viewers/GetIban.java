/*
 * Lists the IBANs held in IbanRepository with swipe refresh turned off, building the list at
 * creation and again whenever a notification or a return from IbanAdd calls for it. The activity
 * observes the repository from creation to destruction. A long press on a row offers a Remove
 * action that, after a yes/no warning, marks that IBAN removed, saves it and rebuilds the list.
 * The add item opens IbanAdd through a static ActivityDataExchanger, and onResume rebuilds the
 * list while the exchanger is waiting for a result.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvavex.android.widget.Toast;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.menu.MenuView;
import com.ixnolin.mobilebank.ActivityDataExchanger;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.adapters.IbanListAdapter;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.objectmodel.Iban;
import net.gartavex.objectmodel.IbanRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetIban extends FormActivity implements Observer
{
    private final static Logger logger = LoggerFactory.getLogger(GetIban.class);

    private ListViewOverlay _listViewOverlay;
    /**
     * Static and created lazily by getDataExchanger, so all instances of this activity share one
     * exchanger; the public getter lets other classes reach it too.
     */
    private static ActivityDataExchanger _dataExchanger;

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
	    logger.debug("Activity is creating.");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_getiban_list);
		_helpContentId = R.raw.pag_getiban;

		setupActionBar();

        IbanRepository.getCurrent().addObserver(this);

        _listViewOverlay = (ListViewOverlay) findViewById(R.id.loListViewOverlay);

        logger.info("IBANList is local so is not refreshable.");
        logger.debug("sweep down refresh is disabled.");
        // This screen attaches no refresh listener, so the pull gesture is disabled instead.
        _listViewOverlay.setRefreshable(false);

        String m = getResources().getString(R.string.card_listviewOverlay_no_data_text);
        // The no-data text is set once before the first populate, so it applies whenever the list
        // comes back empty.
        _listViewOverlay.setDataNotAvailableMessage(m);

        // The list is built right away, with no check on whether the repository holds any items.
        populate();
	}

    @Override
    protected void onStart() {
        logger.debug("Activity is starting.");
        super.onStart();
    }

    @Override
    protected void onResume()
    {
	    logger.debug("Activity is resuming.");
        super.onResume();

        if(getDataExchanger().isWaitingForResult())
        {
            // Rebuilds the list once after IbanAdd returns, then clears the waiting state so later
            // resumes skip the rebuild.
            populate();
            getDataExchanger().setWaitingForResult(false);
        }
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
        // Matches the addObserver in onCreate, so the repository stops calling update on this
        // destroyed activity.
        IbanRepository.getCurrent().deleteObserver(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retValue;
        int itemId = item.getItemId();
        if(itemId == R.id.action_help)
        {
            showHelp();
            retValue = true;
        }
        else if(itemId == R.id.action_add)
        {
            Intent intent = new Intent(this, IbanAdd.class);
            // Request code 0; the return is detected in onResume through the exchanger's waiting
            // state.
            getDataExchanger().startActivityForResult(this, 0, intent);
            retValue = true;
        }
        else if(itemId == android.R.id.home)
        {
            finish();
            retValue = true;
        }
        else
           retValue = super.onOptionsItemSelected(item);

        return retValue;
    }

    @Override
    public void update(Observable observable, Object eventArgs)
    {
        // A failure only shows a message, unless the add form waits for it and shows its own; any
        // other notification refills the list.
        if (eventArgs instanceof ChangeNotifyAvecFailure)
        {
            if (getDataExchanger().isWaitingForResult())
                return;
            String message = ErrorMessageBuilder.build((ChangeNotifyAvecFailure) eventArgs, "common");
            Toast.popup(this, message);
        }
        else
            populate();
    }

    /**
     * Each call makes a new adapter from toArray and replaces the long-click listener; a null
     * array leaves the list as it was.
     */
    private void populate()
    {
        ArrayList<Iban> i = IbanRepository.getCurrent().toArray();
        if(i != null)
        {
            final ListView lv = _listViewOverlay.getListView();
            lv.setAdapter(new IbanListAdapter(getBaseContext(), i));
            lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
            {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View aView, int position, long id)
                {
                    // Final, so the nested menu and dialog handlers act on the row that was
                    // pressed.
                    final Iban item = (Iban) lv.getItemAtPosition(position);
                    ArrayList<com.telvavex.ui.gadget.menu.MenuItem> items = new ArrayList<com.telvavex.ui.gadget.menu.MenuItem>();

                    // The name "Remove" is the key the click handler compares, while the shown
                    // label comes from a string resource, so translating the label does not break
                    // the match.
                    final com.telvavex.ui.gadget.menu.MenuItem actRemove = com.telvavex.ui.gadget.menu.MenuItem.create(GetIban.this, "Remove", R.string.menu_remove, R.drawable.ico_remove_r);
                    items.add(actRemove);

                    MenuView.show(GetIban.this, items).setOnMenuClickHandler(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            MenuView mv = (MenuView) v;
                            com.telvavex.ui.gadget.menu.MenuItem mi = mv.getSelectedMenu();
                            if (mi.getName().equals("Remove"))
                            {
                                    String m = getResources().getString(R.string.messageBox_onAction_Remove);
                                    m += "\n";
                                    m += item.getNumber();

                                    // The prompt is the remove message, a newline, then the IBAN
                                    // number.
                                    MessageBox messageBox = MessageBox.show(GetIban.this, m, MessageBox.DialogType.YesNo, MessageBox.DialogKind.Warning);
                                    messageBox.setPositiveClickHandler(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The entry is marked removed and saved rather than
                                            // deleted, and the list is then rebuilt from the
                                            // repository.
                                            item.setRemoved(true);
                                            item.saveChanges();
                                            populate();
                                        }
                                    });
                            }
                        }
                    });
                    // Returning true consumes the long press, so no ordinary item click follows
                    // it.
                    return true;
                }
            });
        }
    }

    public static ActivityDataExchanger getDataExchanger()
    {
        if(_dataExchanger == null)
            _dataExchanger = new ActivityDataExchanger();

        return _dataExchanger;
    }
}
