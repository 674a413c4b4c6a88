package app.payment;

import java.util.Comparator;

// Reverse order: the second statement's value is compared against the first.
final class DepositStatementComparator implements Comparator {
    final Account account;

    DepositStatementComparator(Account account) {
        this.account = account;
    }

    @Override
    public final int compare(Object first, Object second) {
        Statement left = (Statement) first;
        // A later date sorts before an earlier one. Equal dates compare as 0 and keep their order
        // under Collections.sort.
        return ((Statement) second).getCommittedAt().compareTo(left.getCommittedAt());
    }
}
