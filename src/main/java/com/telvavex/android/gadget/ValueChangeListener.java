/*
 * Callback that Updown invokes after a button click has changed its value.
 */
package com.telvavex.android.gadget;

public interface ValueChangeListener {
    void onValueChanged(Updown updown);
}
