package net.gartavex.objectmodel;

/**
 * Period of a periodic request, stored by name.
 */
public enum DurationType {
	Daily,
	Weekly,
	Monthly
}
