/*
 * Declares a final class with no fields or methods.
 */
package com.ixnolin.mb.ui;

public final class EmptyMarker {
}
