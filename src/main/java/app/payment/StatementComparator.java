/*
 * Account3.getCardStatements sorts with this comparator. compare reverses the Date order by
 * comparing second's committedAt to first's, so a later first gets a negative result and sorts
 * ahead.
 */
package app.payment;

import java.util.Comparator;

// Orders statements by commit time, newest first.
final class StatementComparator
implements Comparator {
    final Account3 account;

    StatementComparator(Account3 account3) {
        this.account = account3;
    }

    @Override
    public final int compare(Object first, Object second) {
        Statement statement = (Statement)first;
        return ((Statement)second).getCommittedAt().compareTo(statement.getCommittedAt());
    }
}
