/*
 * Builds AccountItem lists from the deposit repository for three filters: server-owned accounts,
 * accounts whose number lacks an IR prefix, and IR-numbered client accounts plus every stored Iban
 * record. The first two lists use the number-then-name layout, so a named account yields two
 * items. The third labels its items by IBAN without the first two characters.
 */
package app.listing;

import app.payment.Account;
import app.payment.AccountItem;
import app.payment.DepositRepository;
import app.payment.Iban;
import app.payment.IbanRepository;
import app.payment.ProfileOrigin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AccountSelection {
    public static List listServerItems() {
        ArrayList items = new ArrayList<AccountItem>();

        for (Iterator i = DepositRepository.getInstance().getRecords().iterator(); i.hasNext(); ) {
            Account record = (Account) i.next();
            if (record.getStatus() == ProfileOrigin.Server) {
                items.add(new AccountItem(record.getNumber(), record));
                if (record.getName().length() != 0) {
                    items.add(new AccountItem(record.getName(), record));
                }
            }
        }

        return items;
    }

    public static List listNonIranItems() {
        ArrayList items = new ArrayList<AccountItem>();

        for (Iterator i = DepositRepository.getInstance().getRecords().iterator(); i.hasNext(); ) {
            Account record = (Account) i.next();
            // The prefix test is case-insensitive because the number is upper-cased first, so a
            // number starting with "ir" is also left out.
            if (!record.getNumber().toUpperCase().startsWith("IR")) {
                items.add(new AccountItem(record.getNumber(), record));
                if (record.getName().length() != 0) {
                    items.add(new AccountItem(record.getName(), record));
                }
            }
        }

        return items;
    }

    public static List listIranClientItems() {
        ArrayList items = new ArrayList<AccountItem>();

        for (Iterator i = DepositRepository.getInstance().getRecords().iterator(); i.hasNext(); ) {
            Account acc = (Account) i.next();
            if (acc.getStatus() == ProfileOrigin.Client && acc.getNumber().toUpperCase().startsWith("IR")) {
                // substring(2) drops the first two characters, so an IBAN of "IR0012" gives the
                // label "0012"; an IBAN shorter than two characters throws.
                items.add(new AccountItem(acc.getIban().substring(2), acc));
            }
        }

        Iban ibanRecord = null;

        // The add sits in the loop's update clause, so it runs after each record is assigned in
        // the body; every Iban record yields one item with a null account.
        for (Iterator i = IbanRepository.getInstance().getRecords().iterator(); i.hasNext();
                items.add(new AccountItem(ibanRecord.getIban().substring(2), null))) {
            ibanRecord = (Iban) i.next();
        }

        return items;
    }
}
