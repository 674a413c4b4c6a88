/*
 * The two kinds of statement line; Statement stores the constant's name, not its code.
 */
package app.payment;

public enum StatementType
{

    DepositStatement(1),
    CardStatement(2);

    private int code;

    private StatementType(final int code)
    {
        this.code = code;
    }
}
