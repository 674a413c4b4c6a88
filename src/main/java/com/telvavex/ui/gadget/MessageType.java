package com.telvavex.ui.gadget;

/**
 * Kind of message, which selects the header of the MessageDialog. 
 */
public enum MessageType {
	/**
	 * Any type other than Warning or Error gets the info header.
	 */
	Info,
	Warning,
	Error;
}
