package net.gartavex.exchange.interop;

import app.session.text.ArabicTextShaper;

/**
 * Server text to display text: presentation forms back to plain letters (ArabicTextShaper).
 */
public final class TextAdaptor {
	private TextAdaptor() {
	}

	public static String unShape(String text) {
		return text == null ? null : ArabicTextShaper.shape(text);
	}
}
