/*
 * Turns a confirm click into a stored card. When the owning activity's validate() passes, the
 * number and owner name are read from its two fields, and the checkbox picks the profile origin.
 * The number's first five characters pick the network, and the new Account3 is inserted into
 * CardRepository before the activity finishes.
 */
package com.ixnolin.mb.account.dialogs;

import app.payment.Account3;
import app.payment.CardNetwork;
import app.payment.CardRepository;
import app.payment.ProfileOrigin;

import android.view.View;

import com.telvavex.android.widget.CheckBox;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

/**
 * Saves the entered card and closes the ownership form with a positive result, but only once the
 * owner's fields validate.
 */
final class OwnershipConfirmListener implements android.view.View.OnClickListener {
    final IncomingEventsFilterEx owner;

    OwnershipConfirmListener(IncomingEventsFilterEx activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        if (owner.validate()) {
            String accountNumber = owner.firstField.getText2();
            String accountOwner = owner.secondField.getText2();
            ProfileOrigin origin = ((CheckBox) owner.findViewById(ViewIds.ownedCheckBox)).isChecked() ? ProfileOrigin.AddedByUserHisOwned : ProfileOrigin.AddedByUserNotOwned;
            String prefix = owner.getResources().getString(ResourceIds3.domesticPrefix);
            // substring(0, 5) needs a number of at least five characters. Only an exact match of
            // those five with the domesticPrefix string gives Domestic; anything else gives
            // Shetabic.
            CardNetwork network = accountNumber.substring(0, 5).equals(prefix) ? CardNetwork.Domestic : CardNetwork.Shetabic;
            CardRepository.getInstance().insert(Account3.create(accountNumber, accountOwner, network, origin));
            // -1 is Activity.RESULT_OK, which tells the caller that a card was saved.
            owner.setResult(-1);
            owner.finish();
        }
    }
}
