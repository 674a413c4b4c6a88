package com.telvavex;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Base of the program's Application: keeps the one instance and switches the interface language.
 */
public abstract class Application extends android.app.Application {

	protected static Application instance;

	public static Application getInstance() {
		return instance;
	}

	/**
	 * The locale each language runs under; the library's widgets take Locale("fr") for
	 * right-to-left Persian.
	 */
	public static Locale getLocale(Language language) {
		return language == Language.Persian ? new Locale("fr") : new Locale("en");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Sets the locale of the default, of this application's resources and of the base context's,
	 * so views created afterwards read it from their configuration.
	 */
	public void setLanguage(Language language) {
		Locale locale = getLocale(language);
		Locale.setDefault(locale);
		for (Resources res : new Resources[] { getResources(), getBaseContext().getResources() }) {
			Configuration config = new Configuration(res.getConfiguration());
			config.locale = locale;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	/**
	 * Applies the language the program has stored.
	 */
	public abstract void applyLanguage();
}
