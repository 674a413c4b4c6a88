/*
 * Opens the IBAN add screen when the add button is tapped, launching it through the shared state
 * object of GetIban with request code 0.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

final class GetIbanAddListener implements View.OnClickListener {
    final GetIban activity;
    GetIbanAddListener(GetIban activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, IbanAdd.class);
        GetIban.getSharedState().launch(this.activity, 0, intent);
    }
}
