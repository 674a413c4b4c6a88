/*
 * Enum with two constants, Default and SearchResult, in that order.
 */
package com.ixnolin.mb;

public enum ScreenMode {
	Default, SearchResult
}
