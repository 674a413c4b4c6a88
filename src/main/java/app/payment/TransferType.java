/*
 * Seven transfer kinds; TypeSwitchMap gives every constant except NON a case index.
 */
package app.payment;

public enum TransferType {
    NON, NTI, NTO, RTG, ACH, SOI, SOO;

    private TransferType() {
    }
}
