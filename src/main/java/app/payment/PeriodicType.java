package app.payment;

/**
 * Values are stored by constant name, so renaming a constant makes already saved rows fail to
 * load.
 */
public enum PeriodicType {

    /**
     * A periodic request for retrieving a deposit's balance.
     */
    PeriodicalBalance,

    /**
     * A periodic request for retrieving the statement of a deposit.
     */
    PeriodicalStatement;
}
