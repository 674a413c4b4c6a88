/*
 * Public-field holder for an account, a title, a reference, and opening and closing balances.
 */
package app.payment;

import java.math.BigDecimal;

public final class StatementDetails {

    public Account account;

    public String title;

    public String reference;

    public BigDecimal closingBalance;

    public BigDecimal openingBalance;
}
