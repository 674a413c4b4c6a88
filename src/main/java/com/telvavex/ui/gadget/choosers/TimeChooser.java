/*
 * Declares TimeChooser, a final class with no members or behaviour.
 */
package com.telvavex.ui.gadget.choosers;

public final class TimeChooser {
}
