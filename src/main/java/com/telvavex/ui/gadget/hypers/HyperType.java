/*
 * The two kinds of fragment a `HyperText` can be: plain or header.
 */
package com.telvavex.ui.gadget.hypers;

public enum HyperType {
    Normal,
    Header,
}
