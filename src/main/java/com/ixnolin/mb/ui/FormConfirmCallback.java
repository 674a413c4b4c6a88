/*
 * Footer listener that answers the footer action by showing the form's exit confirmation.
 */
package com.ixnolin.mb.ui;

final class FormConfirmCallback implements FooterListener {
    final FormActivity activity;

    FormConfirmCallback(final FormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFooterAction() {
        activity.showExitConfirm();
    }
}
