/*
 * The two kinds of deposit that Deposit.getDepositType() can report.
 */
package net.gartavex.objectmodel;

public enum DepositType {
    CurrentAccount,
    GeneralAccount
}
