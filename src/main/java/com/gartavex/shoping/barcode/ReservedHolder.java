/*
 * Empty final class with no fields or methods.
 */
package com.gartavex.shoping.barcode;

public final class ReservedHolder {
}
