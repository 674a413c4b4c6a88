/*
 * Form screen that loads its layout and footer, keeps its two text fields, and wires the confirm
 * button to an OwnershipConfirmListener that receives this activity.
 */
package com.ixnolin.mb.account.dialogs;

import android.os.Bundle;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextEdit;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

public final class IncomingEventsFilterEx extends FormActivity {
   
    TextEdit firstField;
    TextEdit secondField;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.av);
        setupFooter();
        // Fields are looked up after setContentView, because findViewById needs the inflated
        // layout.
        this.firstField = (TextEdit) findViewById(ViewIds.eM);
        this.secondField = (TextEdit) findViewById(ViewIds.eH);
        ((Button) findViewById(ViewIds.aT)).setOnClickListener(new OwnershipConfirmListener(this));
        
    }
}
