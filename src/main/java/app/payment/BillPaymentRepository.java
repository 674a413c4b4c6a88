/*
 * Lazily created singleton that loads every billpayments row into records once, at the first
 * getInstance call. Each BillPayment is built with the UtilityBillRepository for its bill lookup.
 */
package app.payment;

import android.database.Cursor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.registry.database.DatabaseManager;
import app.registry.database.RecordList;

import java.util.ArrayList;

public final class BillPaymentRepository
extends RecordList {
    private static BillPaymentRepository instance;
    private static final Logger logger = LoggerFactory.getLogger(BillPaymentRepository.class);

    private BillPaymentRepository() {
        this.records = new ArrayList();
        // Fetched before open2, so on its first use its own open, query and close finish before
        // this query starts.
        UtilityBillRepository utilityBillRepository = UtilityBillRepository.getInstance();
        DatabaseManager.getInstance().open2();
        new BillPayment();
        Cursor cursor = DatabaseManager.getInstance().query("billpayments", new String[]{"_id", "billingid", "paymentid", "amount", "committedat", "referralnumber"});
        // A null cursor leaves records empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                this.records.add(new BillPayment(cursor, utilityBillRepository));
            }
            cursor.close();
        }
        DatabaseManager.getInstance().close();
    }

    public static BillPaymentRepository getInstance() {
        if (instance == null) {
            instance = new BillPaymentRepository();
        }
        return instance;
    }

    @Override
    public final String getTableName() {
        return "billpayments";
    }
}
