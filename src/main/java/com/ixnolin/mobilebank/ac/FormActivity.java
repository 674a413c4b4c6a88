/*
 * Base screen for forms. onCreate forces the app locale after the superclass setup and resets the
 * view mode to the default. The action bar gets up navigation, and showHelp opens the help viewer
 * with a help resource that each subclass can replace.
 */
package com.ixnolin.mobilebank.ac;

import android.os.Bundle;

import com.telvavex.ui.ProgressIndicatable;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ViewMode;
import com.ixnolin.mobilebank.ac.dialogs.HelpViewer;
import com.ixnolin.mobilebank.ui.HelpShowable;

public abstract class FormActivity extends TemplateActivity implements HelpShowable {

    /**
     * نمایشگر ViewMode فعلی
     */
    private ViewMode _viewMode;
    /**
     * ID فایل HTML محتوای راهنمای این Ac
     */
    protected int _helpContentId = R.raw.help;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getCurrent().forceLocale();
        // Assigned only here, so getViewMode returns null until onCreate has run.
        _viewMode = ViewMode.Default;
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



    }


    public ProgressIndicatable getProgressIndicator() {
        // The cast assumes the footer view implements ProgressIndicatable; if the layout has no
        // view with this id, null is returned.
        return (ProgressIndicatable)findViewById(R.id.formView_footer);
    }
    public ViewMode getViewMode() {
        return _viewMode;
    }

    public void setViewMode(ViewMode value) {
        _viewMode = value;
    }

    /**
     * تعیین محتوای کمک‌خوانی
     * @return ID فایل HTML مربوطه
     */
    public int getHelpContentId()
    {
        return _helpContentId;
    }

    @Override
    public void showHelp()
    {
        // Reads through the getter rather than the field, so a subclass that overrides
        // getHelpContentId changes which help is shown.
        HelpViewer.show(this, getHelpContentId());
    }

}
