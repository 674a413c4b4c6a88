/*
 * Three named intervals with no fields or behaviour of their own.
 */
package app.payment;

public enum Period {
	Daily, Weekly, Monthly
}
