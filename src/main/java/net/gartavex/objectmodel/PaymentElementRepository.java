/*
 * Holds every PaymentElement row of "paymentelements" in one lazily created shared instance, read
 * once when getCurrent() is first called. clean() and cleanCurrent() drop it, so the next
 * getCurrent() reads the table again.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

public final class PaymentElementRepository extends Repository<PaymentElement> {

    private static PaymentElementRepository _Current;

    private PaymentElementRepository() {
        super();
        _List = new ArrayList<>();

        DataContext.getCurrent().open();
        // A blank element supplies the column names. Each row's constructor also resolves its
        // PaymentProfile.
        Cursor reader = DataContext.getCurrent().select(true, this.getTableName(), new PaymentElement().getColumnNames());
        if (reader != null) {
            while (reader.moveToNext()) {
                _List.add(new PaymentElement(reader));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    public static PaymentElementRepository getCurrent() {
        if (_Current == null) {
            // The first call pays for the table read in the constructor.
            _Current = new PaymentElementRepository();
        }
        return _Current;
    }

    @Override
    public String getTableName() {
        return "paymentelements";
    }

    @Override
    public void clean() {
        // Runs the base cleanup before dropping the instance; cleanCurrent() drops it without that
        // cleanup.
        super.clean();
        _Current = null;
    }

    public static synchronized void cleanCurrent() {
        _Current = null;
    }
}
