package net.gartavex.objectmodel;

/**
 * Stored by name. On the wire Outgoing is "M"; a cheque whose DTO type is "T" is Incoming.
 */
public enum ChequeType {
	Incoming,
	Outgoing
}
