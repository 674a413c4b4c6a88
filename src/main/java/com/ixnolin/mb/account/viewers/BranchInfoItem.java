/*
 * Shows one branch record's name, code, address, phone and fax. onCreate looks the record up in
 * BranchInfoRepository by the int stored under "KeyNameCornId" and copies each field into its
 * LableValue. An intent without extras finishes the activity at once.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;

import app.payment.BranchInfo;
import app.payment.BranchInfoRepository;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.App;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

public final class BranchInfoItem extends FormActivity {
    private BranchInfo cornInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().refreshSession();
        setContentView(LayoutIds.branchInfoItem);
        setupFooter();
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("KeyNameCornId")) {
                // The id is read with getInt, which returns 0 when the extra holds no int; the
                // findById result is cast to BranchInfo.
                this.cornInfo = (BranchInfo) BranchInfoRepository.getInstance().findById(getIntent().getExtras().getInt("KeyNameCornId"));
            }
            LableValue cornNameValue = (LableValue) findViewById(ViewIds.branchNameValue);
            LableValue cornCodeValue = (LableValue) findViewById(ViewIds.branchCodeValue);
            LableValue cornAddressValue = (LableValue) findViewById(ViewIds.branchAddressValue);
            LableValue cornTelNumberValue = (LableValue) findViewById(ViewIds.branchTelValue);
            LableValue cornFaxNumberValue = (LableValue) findViewById(ViewIds.branchFaxValue);
            cornNameValue.setValue(this.cornInfo.getName());
            cornCodeValue.setValue(this.cornInfo.getCode());
            cornAddressValue.setValue(this.cornInfo.getAddress());
            cornTelNumberValue.setValue(this.cornInfo.getTelNumber());
            cornFaxNumberValue.setValue(this.cornInfo.getFaxNumber());
            // Returning here skips the finish() below, which runs only when there are no extras.
            return;
        }
        finish();
    }
}
