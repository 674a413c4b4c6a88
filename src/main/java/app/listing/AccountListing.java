/*
 * Builds flat lists of AccountItem entries from the card repository's records, either all of them
 * or only those whose status is not Client. Both methods walk the records in repository order and
 * lay out the items the same way.
 */
package app.listing;

import app.payment.AccountItem;
import app.payment.Account3;
import app.payment.CardRepository;
import app.payment.ProfileOrigin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AccountListing {
    public static List listAllItems() {
        ArrayList items = new ArrayList<AccountItem>();

        for (Iterator i = CardRepository.getInstance().getRecords().iterator(); i.hasNext(); ) {
            Account3 record = (Account3) i.next();
            items.add(new AccountItem(record.getNumber(), record));
            // A named record appears twice, once under its number and once under its name, and
            // both items point at the same record; an empty name adds no second entry.
            if (record.getName().length() != 0) {
                items.add(new AccountItem(record.getName(), record));
            }
        }

        return items;
    }

    public static List listNonClientItems() {
        ArrayList items = new ArrayList<AccountItem>();

        for (Iterator i = CardRepository.getInstance().getRecords().iterator(); i.hasNext(); ) {
            Account3 record = (Account3) i.next();
            if (record.getStatus() != ProfileOrigin.Client) {
                items.add(new AccountItem(record.getNumber(), record));
                if (record.getName().length() != 0) {
                    items.add(new AccountItem(record.getName(), record));
                }
            }
        }

        return items;
    }
}
