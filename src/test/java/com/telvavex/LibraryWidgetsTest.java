/*
 * Builds an empty BaseActivity in English or Persian and exercises library widgets inside it. The
 * widgets are an EmptyValueValidator tied to a TextEdit, MessageBox buttons, heading and
 * mirroring, and DateChooser day checks under the Gregorian and Jalali calendars. The language is
 * set on the Application before each screen is built, so the screen is created under that
 * language.
 */
package com.telvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.choosers.DateChooser;
import com.telvavex.ui.validation.EmptyValueValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The library's dialogs, pickers and validators in a small screen. Needs the id tables' names
 * ([ids]) and the Jalali calendar ([libs]).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLanguageTest.LibraryApp.class)
public class LibraryWidgetsTest {

	public static class Screen extends BaseActivity {
	}

	private static Screen screen(Language language) {
		Application.getInstance().setLanguage(language);
		return Robolectric.buildActivity(Screen.class).setup().get();
	}

	@Test
	public void emptyFieldFailsValidationUntilFilled() {
		Screen screen = screen(Language.English);
		LinearLayout form = new LinearLayout(screen);
		TextEdit field = new TextEdit(screen, Robolectric.buildAttributeSet().build());
		EmptyValueValidator required = new EmptyValueValidator(screen, Robolectric.buildAttributeSet().build());
		// The validator sits in the same layout as its field, where screen.validate finds it. With
		// the field empty, validation fails; after setString, it passes.
		required.setValidatable(field);
		required.setErrorMessage("Enter the amount");
		form.addView(field);
		form.addView(required);
		screen.setContentView(form);

		assertFalse(screen.validate());
		field.setString("1200");
		assertTrue(screen.validate());
	}

	@Test
	public void messageBoxButtonsCarryTheTypeAndCallTheirHandlers() {
		Screen screen = screen(Language.English);
		MessageBox box = MessageBox.show(screen, "Remove the card?", MessageBox.DialogType.YesNo, MessageBox.DialogKind.Warning);
		// A two-slot array lets the lambdas record which handler ran.
		final boolean[] answered = new boolean[2];
		box.setPositiveClickHandler(v -> answered[0] = true);
		box.setNegativeClickHandler(v -> answered[1] = true);

		android.widget.Button yes = box.findViewById(R.id.messageBox_positiveButton);
		android.widget.Button no = box.findViewById(R.id.messageBox_negativeButton);
		assertEquals("Yes", yes.getText().toString());
		assertEquals("No", no.getText().toString());
		assertEquals("Warning", ((android.widget.TextView) box.findViewById(R.id.messageBox_headText)).getText().toString());
		yes.performClick();
		assertTrue(answered[0]);
		assertFalse(answered[1]);

		MessageBox info = MessageBox.show(screen, "Done");
		// The one-argument show leaves the negative button hidden.
		assertEquals(View.GONE, info.findViewById(R.id.messageBox_negativeButton).getVisibility());
	}

	@Test
	public void datePickerFollowsTheGregorianCalendarInEnglish() {
		DateChooser chooser = DateChooser.show(screen(Language.English), false);
		chooser.setYear(2023);
		chooser.setMonth(2);
		chooser.setDay(1);
		// 2023 is a common year, so day 29 of month 2 reads back as 1, while in 2024 the day is
		// kept.
		chooser.setDay(29);
		assertEquals(1, chooser.getDay());
		chooser.setYear(2024);
		chooser.setMonth(2);
		chooser.setDay(29);
		assertEquals(29, chooser.getDay());
		assertEquals("February,29 2024", chooser.asString());
	}

	@Test
	public void datePickerFollowsTheJalaliCalendarInPersian() {
		DateChooser chooser = DateChooser.show(screen(Language.Persian), false);
		chooser.setYear(1403);
		chooser.setMonth(12);
		chooser.setDay(30);
		assertEquals(30, chooser.getDay());
		assertEquals("30 اسفند 1403", chooser.asString());

		chooser.setDay(1);
		chooser.setYear(1402);
		chooser.setMonth(12);
		chooser.setDay(30);
		// 1402 is treated as a common Jalali year, so day 30 of month 12 reads back as 1, while
		// 1403 keeps it.
		assertEquals(1, chooser.getDay());
	}

	@Test
	public void persianMirrorsTheDialogHead() {
		MessageBox english = MessageBox.show(screen(Language.English), "Hello");
		assertTrue(firstHeadCell(english) instanceof ImageView);

		MessageBox persian = MessageBox.show(screen(Language.Persian), "Hello");
		// In Persian the head row is mirrored, so its first cell is no longer an ImageView.
		assertFalse(firstHeadCell(persian) instanceof ImageView);
	}

	private static View firstHeadCell(MessageBox box) {
		// Assumes the head table's first child is a TableRow.
		TableLayout head = box.findViewById(R.id.messageBox_head);
		return ((TableRow) head.getChildAt(0)).getChildAt(0);
	}
}
