/*
 * Single-method contract asking an implementer to refresh itself.
 */
package com.ixnolin.mobilebank.interfaces;

public interface Refreshable
{
	void refresh();
}
