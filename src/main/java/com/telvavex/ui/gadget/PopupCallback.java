/*
 * Declares no methods; PopupList keeps one as its changeListener.
 */
package com.telvavex.ui.gadget;

public interface PopupCallback
{
}
