/*
 * Reads and writes the app's settings as text in KeyValueRegistry under fixed keys.
 * getConnectionType and each boolean and language getter write a default into the registry when
 * the key is missing, so the first read also stores that default. Setters store Boolean.toString
 * or the enum's toString. getUsername alone seeds nothing.
 */
package com.ixnolin.mb;

import app.registry.KeyValueRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.telvavex.Language;

public final class AppSettings {

	private static final Logger logger;

	static {
		logger = LoggerFactory.getLogger(AppSettings.class);
	}

	/**
	 * A missing key stores and returns Persian; otherwise the text goes through Language.valueOf,
	 * which throws IllegalArgumentException when it names no constant.
	 */
	public static Language getLanguage() {
		Language language;
		if (KeyValueRegistry.getInstance().get(
				"applicationlanguage") == null) {
			KeyValueRegistry.getInstance().put(
					"applicationlanguage",
					Language.Persian.toString());
			language = Language.Persian;
		} else
			language = Language.valueOf(KeyValueRegistry.getInstance().get(
					"applicationlanguage"));
		return language;
	}

	/**
	 * getLanguage reads this back with Language.valueOf, so the stored text has to match a
	 * constant's name.
	 */
	public static void setLanguage(Language language) {
		KeyValueRegistry.getInstance().put(
				"applicationlanguage", language.toString());
	}

	public static void setUsername(String username) {
		KeyValueRegistry.getInstance().put("username", username);
	}

	public static void setAutoExchange(boolean auto) {
		KeyValueRegistry.getInstance().put(
				"autoexchange", Boolean.toString(auto));
	}

	public static void setConnectionType(String connectionType) {
		KeyValueRegistry.getInstance().put("connectiontype",
				connectionType);
	}

	/**
	 * Returns the registry's value as it is; no default is written.
	 */
	public static String getUsername() {
		return KeyValueRegistry.getInstance().get("username");
	}

	public static void setUsernameCached(boolean usernameCached) {
		KeyValueRegistry.getInstance().put(
				"isusernamecached", Boolean.toString(usernameCached));
	}

	public static void setAlwaysApplyGravityInRightToLeft(boolean alwaysApply) {
		KeyValueRegistry.getInstance().put(
				"alwaysapplygravityinrighttoleft",
				Boolean.toString(alwaysApply));
	}

	public static void setAlphanumericPhraseReversed(boolean reversed) {
		KeyValueRegistry.getInstance().put(
				"isalphanumericphrasereversed",
				Boolean.toString(reversed));
	}

	/**
	 * A missing key writes "false" and returns false. Stored text goes through
	 * Boolean.parseBoolean, so anything but "true", in any letter case, reads as false.
	 */
	public static boolean isAutoExchange() {
		boolean auto = false;
		if (KeyValueRegistry.getInstance().get("autoexchange") == null) {
			KeyValueRegistry.getInstance().put(
					"autoexchange", Boolean.toString(false));
		} else {
			auto = Boolean.parseBoolean(KeyValueRegistry.getInstance().get("autoexchange"));
		}

		return auto;
	}

	/**
	 * Seeds "Internet" when the key is missing, then reads the value back from the registry in
	 * both cases.
	 */
	public static String getConnectionType() {
		if (KeyValueRegistry.getInstance().get("connectiontype") == null) {
			String iternetKey = "Internet";
			KeyValueRegistry.getInstance().put("connectiontype", iternetKey);
		}

		return KeyValueRegistry.getInstance().get("connectiontype");
	}

	public static boolean isUsernameCached() {
		boolean cached = false;
		if (KeyValueRegistry.getInstance().get("isusernamecached") == null) {
			KeyValueRegistry.getInstance().put(
					"isusernamecached", Boolean.toString(false));
		} else {
			cached = Boolean.parseBoolean(KeyValueRegistry.getInstance()
					.get("isusernamecached"));
		}

		return cached;
	}

	/**
	 * When this is true, CurrencyFormatter's amount methods put the unit before the amount, while
	 * appendUnit puts the text before the unit.
	 */
	public static boolean isAlphanumericPhraseReversed() {
		boolean reversed = false;
		if (KeyValueRegistry.getInstance().get(
				"isalphanumericphrasereversed") == null) {
			KeyValueRegistry.getInstance().put(
					"isalphanumericphrasereversed", Boolean.toString(false));
		} else {
			reversed = Boolean.parseBoolean(KeyValueRegistry.getInstance().get(
					"isalphanumericphrasereversed"));
		}

		return reversed;
	}

	/**
	 * Defaults to true when the key is missing, yet a stored value other than "true" (case
	 * ignored) still reads as false.
	 */
	public static boolean isAlwaysApplyGravityInRightToLeft() {
		boolean alwaysApply = true;
		if (KeyValueRegistry.getInstance().get(
				"alwaysapplygravityinrighttoleft") == null) {
			KeyValueRegistry.getInstance().put(
					"alwaysapplygravityinrighttoleft",
					Boolean.toString(true));
		} else {
			alwaysApply = Boolean.parseBoolean(KeyValueRegistry.getInstance().
					get("alwaysapplygravityinrighttoleft"));
		}

		return alwaysApply;
	}

	/**
	 * App reads this at start to switch font reshaping and floating labels; it defaults to true
	 * and is seeded on the first read.
	 */
	public static boolean isApplyPersianReshape() {
		boolean apply = true;
		if (KeyValueRegistry.getInstance().get(
				"applypersianreshape") == null) {
			KeyValueRegistry.getInstance().put(
					"applypersianreshape", Boolean.toString(true));
		} else {
			apply = Boolean.parseBoolean(KeyValueRegistry.getInstance().get("applypersianreshape"));
		}

		return apply;
	}
}
