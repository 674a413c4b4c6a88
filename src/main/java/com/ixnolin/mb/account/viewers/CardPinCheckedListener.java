/*
 * Keeps the PIN and confirm-PIN fields of a CardPin screen in step with a show-PIN toggle. When
 * checked, the single-line transformation shows the digits. When unchecked, the password
 * transformation masks them.
 */
package com.ixnolin.mb.account.viewers;

import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.widget.CompoundButton;

final class CardPinCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CardPin cardPin;

    CardPinCheckedListener(CardPin cardPin) {
        this.cardPin = cardPin;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        cardPin.pinEdit
                .setTransformation(isChecked ? SingleLineTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        cardPin.confirmPinEdit
                .setTransformation(isChecked ? SingleLineTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Direction is reapplied on both fields only after both transformations are in place.
        cardPin.pinEdit.applyDirection();
        cardPin.confirmPinEdit.applyDirection();
    }
}
