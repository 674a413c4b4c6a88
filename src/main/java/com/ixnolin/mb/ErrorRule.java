/*
 * One rule from ErrorMessageResolver.loadRules: a lowercase scope and keyword, and the message
 * shown on a match.
 */
package com.ixnolin.mb;

public final class ErrorRule {

	private String scope;
	private String keyword;
	String message;
	final ErrorMessageResolver owner;

	ErrorRule(ErrorMessageResolver errorMessageResolver, String scope, String keyword, String message) {
		super();
		this.owner = errorMessageResolver;
		this.scope = scope;
		this.keyword = keyword;
		this.message = message;
	}

	public final String getScope() {
		return scope;
	}

	public final String getKeyword() {
		return keyword;
	}

	public final String getMessage() {
		return message;
	}
}
