/*
 * Keeps the singleton in-memory list of BillPayment objects loaded from the billpayments table of
 * the database opened without a type. Each row becomes a BillPayment that receives the
 * UtilityBillRepository singleton, which is obtained before the database is opened here. clean and
 * cleanCurrent drop the singleton, so the next getCurrent reloads the table.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BillPaymentRepository extends Repository<BillPayment>
{
    private static final Logger logger = LoggerFactory.getLogger(BillPaymentRepository.class);

    private static BillPaymentRepository _Current;

    public static BillPaymentRepository getCurrent()
    {
        if (_Current == null)
        {
            _Current = new BillPaymentRepository();
        }

        return _Current;
    }

    private BillPaymentRepository()
    {
        super();

        _List = new ArrayList<BillPayment>();

        UtilityBillRepository utilityBillRepository = UtilityBillRepository.getCurrent();

        // Unlike the Atm code, open is called without a database type.
        DataContext.getCurrent().open();

        Cursor crsr = DataContext.getCurrent().select(true, getTableName(), new BillPayment().getColumnNames());

        if (crsr != null)
        {
            while (crsr.moveToNext())
            {
                _List.add(new BillPayment(crsr, utilityBillRepository));
            }

            crsr.close();
        }

        DataContext.getCurrent().shut();
    }

    @Override
    public String getTableName()
    {
        return "billpayments";
    }

    @Override
    public void clean()
    {
        super.clean();

        _Current = null;
    }

    public static synchronized void cleanCurrent()
    {
        _Current = null;

    }
}
