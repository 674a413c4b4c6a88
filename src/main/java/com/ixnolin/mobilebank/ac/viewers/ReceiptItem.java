/*
 * onCreate sets the layout, resolves one receipt from the current ReceiptRepository, and then
 * either closes the screen or adds a single adapter-built row to receiptItemHolder; the home
 * button closes the screen.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.adapters.ReceiptAdapter;

import java.util.ArrayList;

import net.gartavex.objectmodel.Receipt;
import net.gartavex.objectmodel.ReceiptRepository;

/**
 * One stored receipt, looked up by the "KeyNameCornId" extra and shown as the receipt list draws it.
 */
public final class ReceiptItem extends FormActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_receipt_item);
        setupActionBar();

        Bundle extras = getIntent().getExtras();
        // With no extras the lookup is skipped; a missing key makes getInt return 0, which is then
        // looked up like any id.
        Receipt receipt = extras == null ? null : ReceiptRepository.getCurrent().get(extras.getInt("KeyNameCornId"));
        if (receipt == null) {
            finish();
            return;
        }
        ArrayList<Receipt> list = new ArrayList<>();
        list.add(receipt);
        LinearLayout holder = (LinearLayout) findViewById(R.id.receiptItemHolder);
        // No recycled view is passed, so the adapter inflates a fresh row for position 0 of the
        // one-element list.
        holder.addView(new ReceiptAdapter(this, list).getView(0, null, holder));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
