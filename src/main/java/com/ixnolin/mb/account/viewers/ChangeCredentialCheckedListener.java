/*
 * Masks or unmasks the old, new and confirm value fields of a ChangeCredential form together. When
 * checked, all three get plain text input. When unchecked, the password variation is added so
 * typed characters are hidden.
 */
package com.ixnolin.mb.account.viewers;

import android.text.InputType;
import android.widget.CompoundButton;

final class ChangeCredentialCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ChangeCredential credential;

    ChangeCredentialCheckedListener(ChangeCredential credential) {
        this.credential = credential;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        credential.oldValueEdit
                .setInputType(isChecked ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        credential.newValueEdit
                .setInputType(isChecked ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        credential.confirmValueEdit
                .setInputType(isChecked ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Direction is reapplied on each field only after all three input types have been set.
        credential.oldValueEdit.applyDirection();
        credential.newValueEdit.applyDirection();
        credential.confirmValueEdit.applyDirection();
    }
}
