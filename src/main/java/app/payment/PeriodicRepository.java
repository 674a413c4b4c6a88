/*
 * Loads every row of the periodics table into an in-memory list once, behind a lazily created
 * singleton, and keeps that list as the working copy that Periodic.persist reports back into. The
 * Periodic cursor constructor maps each row to an object and resolves its deposit through the
 * DepositRepository singleton, which is obtained before the rows are read.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.registry.database.RecordList;

import java.util.ArrayList;

public final class PeriodicRepository extends RecordList {

    private static PeriodicRepository instance;

    /**
     * Creates a {@link app.payment.PeriodicRepository} instance and populates it
     * from the contents of the database.
     */
    private PeriodicRepository() {
        records = new ArrayList<Record>();
        DepositRepository depositRepository = DepositRepository.getInstance();

        DatabaseManager.getInstance().open2();

        new Periodic();
        // The requested columns must match the names the Periodic cursor constructor reads. A
        // missing column makes getColumnIndex return -1 and the read fails. A null cursor leaves
        // the list empty.
        Cursor cursor = DatabaseManager.getInstance().query(getTableName(), new String[]{"_id", "depositid", "type", "durationtype", "durationsize"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                records.add(new Periodic(cursor, depositRepository));
            }
            cursor.close();
        }

        DatabaseManager.getInstance().close();
    }

    /**
     * @return the unique {@link app.payment.PeriodicRepository} instance.
     */
    public static PeriodicRepository getInstance() {
        // The first call pays for the full table load, and every later call returns the same
        // instance.
        if (instance == null) {
            instance = new PeriodicRepository();
        }

        return instance;
    }

    @Override
    public final String getTableName() {
        return "periodics";
    }

    /**
     * Ids are gathered in a first pass and deleted in a second, so the records list is not
     * modified while it is iterated, which would raise ConcurrentModificationException. Each
     * periodic's deposit is compared to the argument with equals.
     */
    public final void deleteByDeposit(Account deposit) {

        ArrayList<Integer> idsToDelete = new ArrayList<>();
        for (Object record : records) {
            Periodic periodic = (Periodic) record;
            if (periodic.getDeposit().equals(deposit)) {
                idsToDelete.add(periodic.getId());
            }

        }

        for (Integer id : idsToDelete) {
            delete(findById(id), false);
        }
    }

}
