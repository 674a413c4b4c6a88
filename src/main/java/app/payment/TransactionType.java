/*
 * Kinds of stored transaction: seven transfer variants followed by three payment kinds.
 */
package app.payment;

public enum TransactionType
{
    TransferACH,
    TransferRTG,

    TransferNFT,
    TransferSOT,

    TransferCCT,
    TransferCDT,
    TransferCIT,

    PaymentLoan,
    PaymentBill,
    PaymentShop
}
