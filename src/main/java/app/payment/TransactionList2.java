/*
 * A filtered list of the stored transfers of one TransactionType. buildItems scans the whole
 * TransactionStore on each call and keeps, in store order, those whose type equals the one given
 * at construction. The text filter is handed to the FilteredList base.
 */
package app.payment;

import app.registry.list.FilteredList;

import java.util.ArrayList;
import java.util.List;

public final class TransactionList2 extends FilteredList
{
    private TransactionType type;

    public TransactionList2(final TransactionType type, final String filter)
    {
        super();
        this.type = type;
        this.setFilter(filter);
    }

    @Override
    public final List buildItems()
    {
        final ArrayList filtered = new ArrayList();
        for (final TransferRequest transfer : (Iterable<TransferRequest>) TransactionStore.getInstance())
        {
            if (transfer.getType() == this.type)
            {
                filtered.add(transfer);
            }
        }
        return filtered;
    }
}
