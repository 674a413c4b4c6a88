/*
 * Lists branch records from BranchInfoRepository and observes the repository. onCreate shows
 * cached records; when there are none and auto exchange is on, it shows the empty state and
 * requests a remote refresh. update handles each repository event: it re-enables the refresh
 * button and hides the loading dialog, then shows a reload, search results or an error toast.
 * Search goes through a text input dialog, and toggleSearchMode swaps the strip buttons between
 * the default and search-result screen modes.
 */
package com.ixnolin.mb.account.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.registry.database.ChangeEvent;
import app.registry.database.ExceptionEvent;
import app.payment.BranchInfoRepository;

import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.Stripbar;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ScreenMode;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.dialogs.TextInputDialog2;
import com.ixnolin.mb.adapter.TransactionAdapter;
import com.ixnolin.mb.ui.FormActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class BranchInfoList extends FormActivity implements Observer {
    /**
     * Holds the strip's refresh button; update re-enables it on every repository event.
     */
    ImageView backButton;
    /**
     * One listener instance serves the refresh, search and clear strip buttons.
     */
    private View.OnClickListener clickListener = new BranchInfoButtonListener(this);
    ListViewOverlay listOverlay;
    ProgressDialog loadingDialog;

    final void showSearchDialog() {
        TextInputDialog2.show(this).setOnConfirmListener(new BranchInfoFilterClickListener(this));
    }

    /**
     * Flips on the current mode. Default goes to SearchResult with only the clear button visible
     * (8 is View.GONE, 0 is View.VISIBLE) and a results subtitle. Any other mode returns to
     * Default, with refresh and search shown and the subtitle emptied.
     */
    final void toggleSearchMode() {
        Stripbar stripbar = (Stripbar) findViewById(ViewIds.stripbar);
        if (getMode() == ScreenMode.Default) {
            setMode(ScreenMode.SearchResult);
            stripbar.findViewById(ViewIds.stripRefreshButton).setVisibility(8);
            stripbar.findViewById(ViewIds.stripSearchButton).setVisibility(8);
            stripbar.findViewById(ViewIds.stripClearButton).setVisibility(0);
            stripbar.setSubtitle(getResources().getString(ResourceIds3.searchResultTitle));
            return;
        }
        setMode(ScreenMode.Default);
        stripbar.findViewById(ViewIds.stripRefreshButton).setVisibility(0);
        stripbar.findViewById(ViewIds.stripSearchButton).setVisibility(0);
        stripbar.findViewById(ViewIds.stripClearButton).setVisibility(8);
        stripbar.setSubtitle("");
    }

    public final void showResults(ArrayList items) {
        // An empty list shows the empty state overlay rather than an empty list.
        if (items.size() == 0) {
            this.listOverlay.showEmptyState();
            return;
        }
        ListView listView = this.listOverlay.getList();
        listView.setAdapter(new TransactionAdapter(getBaseContext(), items));
        // Each call sets new item listeners, replacing those from earlier results.
        listView.setOnItemClickListener(new BranchInfoItemClickListener(this, listView));
        listView.setOnItemLongClickListener(new BranchInfoLongClickListener(this, listView));
        this.listOverlay.showList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.branchInfoList);
        setupFooter();
        this.errorCode = ResourceIds.branchInfoList;
        this.backButton = (ImageView) findViewById(ViewIds.stripRefreshButton);
        this.backButton.setOnClickListener(this.clickListener);
        findViewById(ViewIds.stripSearchButton).setOnClickListener(this.clickListener);
        findViewById(ViewIds.stripClearButton).setOnClickListener(this.clickListener);
        this.listOverlay = (ListViewOverlay) findViewById(ViewIds.branchList);
        // Registration comes before the refresh request below, so its outcome can reach update;
        // onDestroy removes it again.
        BranchInfoRepository.getInstance().addObserver(this);
        if (BranchInfoRepository.getInstance().size() != 0) {
            showResults(BranchInfoRepository.getInstance().getRecords());
        } else if (AppSettings.isAutoExchange()) {
            this.listOverlay.showEmptyState();
            BranchInfoRepository.getInstance().refreshRemote();
        }
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setIndeterminate(true);
        this.loadingDialog.setMessage("...");
        this.loadingDialog.setCancelable(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BranchInfoRepository.getInstance().deleteObserver(this);
        this.loadingDialog.dismiss();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 4 is KeyEvent.KEYCODE_BACK and 84 is KEYCODE_SEARCH; other keys return false so that
            // default handling runs.
            case 4:
                finish();
                return true;
            case 84:
                showSearchDialog();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void update(Observable observable, Object event) {
        this.backButton.setEnabled(true);
        this.loadingDialog.hide();
        if (event instanceof ExceptionEvent) {
            // After a failure, the overlay's default state is told whether any records exist. The
            // error text is resolved from the event with the "common" context.
            this.listOverlay.showDefaultState(BranchInfoRepository.getInstance().size() != 0);
            ToastMessage.showMessage(this, ErrorMessageResolver.fromEvent((ExceptionEvent) event, "common"));
            return;
        }
        ChangeEvent ev = (ChangeEvent) event;
        switch (ev.getMode()) {
            case CompleteReload:
                showResults(BranchInfoRepository.getInstance().getRecords());
                return;
            case ShowResultOnly:
                // Search results replace the list and switch into search mode only from Default,
                // so a second search stays in SearchResult. An empty result keeps the current list
                // and only shows a toast.
                if (ev.getItems().size() != 0) {
                    showResults(ev.getItems());
                    if (getMode() == ScreenMode.Default) {
                        toggleSearchMode();
                    }
                    return;
                }
                ToastMessage.showMessage(getBaseContext(), getResources().getString(ResourceIds3.noSearchResult));
                return;
            // Other change modes leave the screen as it is, apart from the button and dialog reset
            // above.
            default:
                return;
        }
    }
}
