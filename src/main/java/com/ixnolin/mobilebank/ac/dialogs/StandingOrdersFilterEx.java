/*
 * Declares an empty public class in the dialogs package, with no members.
 */
package com.ixnolin.mobilebank.ac.dialogs;

public class StandingOrdersFilterEx {
}
