package net.gartavex.objectmodel;

/**
 * Distuingish the authentication peculiarities available.
 * 
 */
public enum AuthenticationType
{
	/**
	 * Each constant has a short code in AuthenticationInfo.convertAsString.
	 */
	UsernamePassword,
	OTPCOUNTER,
	OTPPINCOUNTER	
}
