/*
 * Transaction kinds; names are stored as text and parsed with valueOf.
 */
package net.gartavex.objectmodel;

public enum  TransactionType {
	TransferACH,
	TransferRTG,
	TransferNFT,
	TransferSOT,
	TransferCCT,
	TransferCDT,
	TransferCIT,
	PaymentLoan,
	PaymentBill,
	PaymentShop,
}
