/*
 * An empty final class with no fields, methods or behavior.
 */
package com.ixnolin.mb;

public final class ReservedPlaceholder {
}
