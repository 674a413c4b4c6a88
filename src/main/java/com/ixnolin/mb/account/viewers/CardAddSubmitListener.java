/*
 * Saves a new card from the add-card form. After validation it reads the number and name, derives
 * the ownership and card network, inserts the card, refreshes the session and closes the screen.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.Account3;
import app.payment.CardNetwork;
import app.payment.CardRepository;
import app.payment.ProfileOrigin;
import com.telvavex.android.widget.CheckBox;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.Square;

final class CardAddSubmitListener implements View.OnClickListener {
    final CardAdd add;

    CardAddSubmitListener(CardAdd add) {
        this.add = add;
    }

    @Override
    public final void onClick(View view) {
        // If validation fails, nothing is read or saved.
        if (this.add.validate()) {
            String cardNumber = this.add.numberEdit.getText2();
            String personalName = this.add.nameEdit.getText2();
            // The ownCard checkbox decides between the owned and the not-owned profile origins.
            ProfileOrigin status = ((CheckBox) this.add.findViewById(ViewIds.ownCard)).isChecked() ? ProfileOrigin.AddedByUserHisOwned : ProfileOrigin.AddedByUserNotOwned;
            String daryInitialPart = this.add.getResources().getString(ResourceIds3.domesticCardPrefix);
            // Only the first five characters are compared with the domesticCardPrefix resource. A
            // match gives Domestic and anything else gives Shetabic. substring throws on a number
            // shorter than five characters.
            String prefix = cardNumber.substring(0, 5);
            CardNetwork network;
            if (prefix.equals(daryInitialPart)) {
                network = CardNetwork.Domestic;
            } else {
                network = CardNetwork.Shetabic;
            }
            Account3 d = Account3.create(cardNumber, personalName, network, status);
            CardRepository.getInstance().insert(d);
            Square.getSession().refresh(null);
            this.add.finish();
        }
    }
}
