/*
 * Base fragment for tabbed layouts that carries a title and a help content id. showHelp opens
 * HelpViewer with that id in the host activity, which must be a BaseActivity. onChange does
 * nothing here and exists to be overridden.
 */
package com.ixnolin.mobilebank.fragments;

import android.support.v4.app.Fragment;

import com.telvavex.ui.BaseActivity;
import com.ixnolin.mobilebank.ac.dialogs.HelpViewer;
import com.ixnolin.mobilebank.ui.HelpShowable;

import net.gartavex.data.ChangeNotifyEventArgs;

/**
 * Special fragment view for showing in tabulated layouts.
 */
public class TabFragment extends Fragment implements HelpShowable {
    /**
     * Stays 0 unless a subclass assigns it, and that 0 is then passed to HelpViewer unchanged.
     */
    protected int helpContentId = 0;
    protected String title = "";

    public void onChange(ChangeNotifyEventArgs args) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHelpContentId() {
        return helpContentId;
    }

    @Override
    public void showHelp() {
        HelpViewer.show((BaseActivity) getActivity(), getHelpContentId());
    }
}
