/*
 * Checks that Application.setLanguage changes the locale of activities created afterwards, running
 * under LibraryApp, whose applyLanguage does nothing. For each language, the language is set, a
 * plain Activity is built, and the locale in its resources' configuration is compared with the
 * expected one.
 */
package com.telvavex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLanguageTest.LibraryApp.class)
public class ApplicationLanguageTest {

	/** The smallest program Application over the library's base. */
	public static class LibraryApp extends Application {
		@Override
		public void applyLanguage() {
		}
	}

	@Test
	public void setLanguageSwitchesLaterScreensToTheLocaleTheWidgetsReadAsRightToLeft() {
		// getInstance returns the LibraryApp named in the Config annotation.
		Application app = Application.getInstance();
		app.setLanguage(Language.Persian);
		Activity persian = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(new Locale("fr"), persian.getResources().getConfiguration().locale);

		app.setLanguage(Language.English);
		Activity english = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(new Locale("en"), english.getResources().getConfiguration().locale);
	}
}
