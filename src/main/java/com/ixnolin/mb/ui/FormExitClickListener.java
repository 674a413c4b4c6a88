/*
 * Handles the yes button of the form exit confirmation: it finishes the activity, then tells the
 * application object to exit.
 */
package com.ixnolin.mb.ui;

import android.view.View;

import com.ixnolin.mb.App;

final class FormExitClickListener implements View.OnClickListener {
    final FormActivity activity;

    FormExitClickListener(final FormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
        App.getInstance().exit();
    }
}
