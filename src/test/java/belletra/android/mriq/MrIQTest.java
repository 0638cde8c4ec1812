/*
 * Exercises the MrIQ test screen: a gallery of 33 questions, one-choice radio buttons or
 * several-choice checkboxes below it, a countdown timer button and an answer-list button. Each
 * test opens a fresh activity and steps through it with helpers that idle the main looper after
 * every action, so listeners and posted work have run before anything is asserted. Answers are
 * read straight from iAnser, where each question holds the sum of the Cons flags of its chosen
 * letters. Pausing saves progress to save.xml and opening again restores it.
 */
package belletra.android.mriq;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MrIQTest {
	private ActivityController<MrIQ> controller;
	private MrIQ mriq;

	@Before
	public void open() {
		// setup brings the activity to resumed; idling then runs whatever it posted while
		// starting.
		controller = Robolectric.buildActivity(MrIQ.class).setup();
		mriq = controller.get();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Moves the gallery without a touch; idling lets the selection listener update the title,
	 * choices, counter and dots.
	 */
	private void select(int position) {
		((Gallery) mriq.findViewById(R.id.qGallery)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	private void click(int id) {
		mriq.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) mriq.findViewById(id)).getText().toString();
	}

	private boolean checked(int id) {
		return ((CompoundButton) mriq.findViewById(id)).isChecked();
	}

	/**
	 * iTimeLeft has no getter, so it is read by reflection; it counts milliseconds, as 1196000
	 * after four seconds from a 20 : 00 start shows.
	 */
	private int timeLeft() {
		return ReflectionHelpers.getField(mriq, "iTimeLeft");
	}

	/**
	 * Dots and answer images may be set as an ImageView's drawable or as a background, so the
	 * drawable is used when present and the background otherwise.
	 */
	private static int resId(View view) {
		return shadowOf(view instanceof ImageView && ((ImageView) view).getDrawable() != null
				? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	/**
	 * The dialog is returned after its button's listener has run, so the caller can still check
	 * its title.
	 */
	private static AlertDialog answer(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void browseShowsEachQuestionWithItsChoices() {
		Gallery gallery = (Gallery) mriq.findViewById(R.id.qGallery);
		assertEquals(33, gallery.getAdapter().getCount());
		// Position 32 shows q33: gallery positions count from zero, image names from one.
		assertEquals(R.drawable.q33, resId(gallery.getAdapter().getView(32, null, gallery)));
		// The list button doubles as a one-based counter.
		assertEquals("1 / 33", text(R.id.btnShowList));
		assertEquals(R.drawable.a01_d, resId(mriq.findViewById(R.id.iv_d)));

		// Position 25 is question 26, a several-choice one: the checkbox group shows and the radio
		// group is made invisible, not gone.
		select(25);
		assertEquals(mriq.getString(R.string.text_title_5), text(R.id.tvTitleBar));
		assertEquals(View.VISIBLE, mriq.findViewById(R.id.checkbox_group).getVisibility());
		assertEquals(View.INVISIBLE, mriq.findViewById(R.id.aRadiogroup).getVisibility());
		assertEquals(R.drawable.a26_e, resId(mriq.findViewById(R.id.iv2_e)));
		assertEquals("26 / 33", text(R.id.btnShowList));
		// One dot per question; only the dot at the current position is on.
		LinearLayout dots = (LinearLayout) mriq.findViewById(R.id.indicator);
		assertEquals(R.drawable.dot_on, resId(dots.getChildAt(25)));
		assertEquals(R.drawable.dot_off, resId(dots.getChildAt(0)));

		// Question 30 returns to one choice under another title.
		select(29);
		assertEquals(mriq.getString(R.string.text_title_4), text(R.id.tvTitleBar));
		assertEquals(View.VISIBLE, mriq.findViewById(R.id.aRadiogroup).getVisibility());
		// On the last question the counter gives way to the go-to-result label.
		select(32);
		assertEquals(mriq.getString(R.string.btn_goto_result), text(R.id.btnShowList));
	}

	@Test
	public void oneChoiceIsStoredAsItsFlagAndTickedAgain() {
		// Choosing C on question 2 stores INT_C; leaving clears the radios for question 3, and
		// coming back ticks C again from the stored flag.
		select(1);
		click(R.id.radio_c);
		assertEquals(Cons.INT_C, mriq.iAnser[1]);
		select(2);
		assertFalse(checked(R.id.radio_c));
		select(1);
		assertTrue(checked(R.id.radio_c));
		assertEquals(Cons.INT_C, mriq.iAnser[1]);
	}

	@Test
	public void severalChoicesAddAndSubtractTheirFlags() {
		select(25);
		click(R.id.checkbox_a);
		click(R.id.checkbox_d);
		click(R.id.checkbox_e);
		// A second click on E takes off what the first added, leaving INT_A + INT_D.
		click(R.id.checkbox_e);
		assertEquals(Cons.INT_A + Cons.INT_D, mriq.iAnser[25]);
		select(26);
		assertFalse(checked(R.id.checkbox_a));
		select(25);
		assertTrue(checked(R.id.checkbox_a) && checked(R.id.checkbox_d));
		assertFalse(checked(R.id.checkbox_b) || checked(R.id.checkbox_c) || checked(R.id.checkbox_e));
	}

	@Test
	public void countdownStartsOnTheFirstAnswerAndGoesOnFromWhatIsLeftAfterAPause() {
		// Before any answer the clock does not run, even after two seconds.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("20 : 00", text(R.id.btnTimer));
		// The first answer starts the clock; five seconds later it reads 19 : 55.
		click(R.id.radio_a);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("19 : 55", text(R.id.btnTimer));
		// The five paused seconds are not counted: three more seconds after resuming it reads 19 :
		// 52, 20 minutes less 5 and 3.
		controller.pause();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		controller.resume().windowFocusChanged(true);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("19 : 52", text(R.id.btnTimer));
	}

	@Test
	public void answerListShowsLettersAndJumpsToThePickedRow() {
		// Flags are written straight into the array; a row lists letters from A to E, and
		// RIDIO_SELECTED_E shows as E next to INT_D's D.
		mriq.iAnser[0] = Cons.INT_A;
		mriq.iAnser[25] = Cons.INT_A + Cons.INT_D;
		mriq.iAnser[26] = Cons.INT_D + Cons.RIDIO_SELECTED_E;
		click(R.id.btnShowList);
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Q 1 : A", list.getListView().getAdapter().getItem(0).toString());
		// An unanswered question shows nothing after the colon.
		assertEquals("Q 2 : ", list.getListView().getAdapter().getItem(1).toString());
		assertEquals("Q 26 : AD", list.getListView().getAdapter().getItem(25).toString());
		assertEquals("Q 27 : DE", list.getListView().getAdapter().getItem(26).toString());
		// Picking row 5 and confirming moves the gallery to question 6.
		shadowOf(list).clickOnItem(5);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("6 / 33", text(R.id.btnShowList));
	}

	@Test
	public void quitAsksThenClearsOrKeepsEverything() {
		click(R.id.radio_b);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// The back key opens the same dialog as the timer button, titled btn_timer_title; its
		// neutral button keeps the answer and the activity.
		mriq.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(mriq.getString(R.string.btn_timer_title), shadowOf(dialog).getTitle().toString());
		assertEquals(Cons.INT_B, mriq.iAnser[0]);
		assertFalse(mriq.isFinishing());

		click(R.id.btnTimer);
		// The positive button clears every answer, restores the full time and finishes the
		// activity.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, mriq.iAnser[0]);
		assertEquals(Cons.COUNT_TIME, timeLeft());
		assertTrue(mriq.isFinishing());
	}

	@Test
	public void progressIsSavedOnPauseAndComesBack() {
		click(R.id.radio_d);
		select(25);
		click(R.id.checkbox_b);
		click(R.id.checkbox_c);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		controller.pause();
		int[] answers = mriq.iAnser.clone();
		// The array is zeroed after pausing, so resume must refill it from the save; 1196000 is
		// the full time less the four seconds idled after the first answer.
		mriq.iAnser = new int[33];
		controller.resume();
		assertArrayEquals(answers, mriq.iAnser);
		assertEquals(1196000, timeLeft());
		// Destroying and reopening proves the save outlives the activity, not just a pause.
		controller.pause().stop().destroy();

		open();
		assertEquals(Cons.INT_D, mriq.iAnser[0]);
		assertEquals(Cons.INT_B + Cons.INT_C, mriq.iAnser[25]);
		controller.windowFocusChanged(true);
		// After focus and one more second the clock reads 19 : 55, a second below the 19 : 56
		// saved.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("19 : 55", text(R.id.btnTimer));
		controller.pause().stop().destroy();

		// A save cut off part-way, or left empty, starts a fresh test instead of crashing the screen.
		for (String broken : new String[] { "<?xml version='1.0' ?><root allnum=\"33\"><time>1190", "" }) {
			// Writes straight into save.xml, the file MrIQ reads when it opens.
			Utility.Write(mriq, "save.xml", broken);
			open();
			// Either broken save yields no answers and the full time.
			assertArrayEquals(new int[33], mriq.iAnser);
			assertEquals(Cons.COUNT_TIME, timeLeft());
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void firstRunWithNoSaveFileStartsWithFullTimeAndNoAnswers() {
		assertArrayEquals(new int[33], mriq.iAnser);
		assertEquals(Cons.COUNT_TIME, timeLeft());
		// With no save.xml yet there are no answers, full time and timer status 0.
		assertEquals(0, (int) ReflectionHelpers.getField(mriq, "iTimerStatus"));
	}

	@Test
	public void finishScoresExactMatchesAndOpensTheResult() {
		// Five questions are answered, yet the expected score has only three terms, so only exact
		// matches add to it.
		select(14);
		click(R.id.radio_c);
		select(15);
		click(R.id.radio_c);
		select(1);
		click(R.id.radio_a);
		select(25);
		click(R.id.checkbox_a);
		click(R.id.checkbox_d);
		select(26);
		click(R.id.checkbox_b);
		select(32);
		click(R.id.btnShowList);
		// On the last question the list button asks to go to the result; confirming starts
		// ResultView with the score as an extra.
		AlertDialog dialog = answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(mriq.getString(R.string.btn_goto_result_title), shadowOf(dialog).getTitle().toString());
		Intent result = shadowOf(mriq).getNextStartedActivity();
		assertEquals(ResultView.class.getName(), result.getComponent().getClassName());
		assertEquals(6 + 5 + 5, result.getIntExtra(Cons.GAME_ID_SCORE, -1));
		controller.pause();
		open();
		// Finishing clears the saved progress, so the next open starts empty even though a pause
		// came in between.
		assertArrayEquals(new int[33], mriq.iAnser);
	}
}
