/*
 * Form for adding a card: onCreate binds the number and name inputs and hands the add button to
 * CardAddSubmitListener, which receives this activity.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextEdit;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

public final class CardAdd extends FormActivity {
    TextEdit nameEdit;
    TextEdit numberEdit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.cardAdd);
        setupFooter();
        // errorCode is inherited from FormActivity and is set here to this screen's resource id.
        this.errorCode = ResourceIds.cardAdd;
        this.numberEdit = (TextEdit) findViewById(ViewIds.cardNumberInput);
        this.nameEdit = (TextEdit) findViewById(ViewIds.cardNameInput);
        ((Button) findViewById(ViewIds.addButton)).setOnClickListener(new CardAddSubmitListener(this));
    }
}
