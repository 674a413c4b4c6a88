/*
 * Selects how HyperLine renders an item; Header enlarges the text to 22 sp.
 */
package com.telvavex.ui.gadget.hypers;

public enum HyperStyle {
    Normal, Header;
}
