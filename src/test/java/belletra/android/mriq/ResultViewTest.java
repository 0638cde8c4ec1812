/*
 * Tests ResultView, the screen shown after a test, together with the ranking that DatabaseHelper
 * keeps. Each test opens the database, saves Kei as the player, seeds rows through rank or insert
 * and then builds ResultView with a score; its creation animates a bar and a counter and adds its
 * own rows to the rank table. rows reads the ranking list back as text and ranked counts rows with
 * last flag 0. The After method waits for the animation to finish before closing the database.
 */
package belletra.android.mriq;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultViewTest {
	/**
	 * Each seeded row appends its index, so seeded times are distinct.
	 */
	private static final String OLD = "2026/01/01 09:00:0";
	private DatabaseHelper helper;
	private SQLiteDatabase db;
	private ResultView result;

	@Before
	public void openDatabase() {
		helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db = helper.getWritableDatabase();
		// Rows added by a play are stored under this name.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(Main.SETTING_ID_PLAYER, "Kei").commit();
	}

	/** Lets the bar reach the score, so that no animation goes on after a test. */
	@After
	public void waitForTheLevel() throws InterruptedException {
		// Tries at most 2000 times, about ten seconds of sleeps, until the level text shows;
		// result stays null in tests that never play, which skips the wait.
		for (int i = 0; result != null && text(R.id.tv_iqlevel).isEmpty() && i < 2000; i++) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
		db.close();
	}

	private void play(int score) {
		// The score goes in under the literal key GAME_ID_SCORE.
		result = Robolectric.buildActivity(ResultView.class, new Intent().putExtra("GAME_ID_SCORE", score)).setup().get();
	}

	private String text(int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}

	private void rank(int... scores) {
		for (int i = 0; i < scores.length; i++) {
			// Seeded rows are named P0, P1 and so on, each with last flag 0.
			helper.insert(db, "P" + i, scores[i], OLD + i, 0);
		}
	}

	/** The ranking list as shown, a row each: index, score and player. */
	private String[] rows() {
		ListAdapter adapter = ((ListView) result.findViewById(R.id.lv_rank_list)).getAdapter();
		String[] rows = new String[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			// Every row is built afresh with no parent, and each field is followed by a bar, so a
			// blank padding row reads as three bars.
			View row = adapter.getView(i, null, null);
			rows[i] = "";
			for (int id : new int[] { R.id.tv_rank_index, R.id.tv_rank_score, R.id.tv_rank_player }) {
				rows[i] += ((TextView) row.findViewById(id)).getText() + "|";
			}
		}
		return rows;
	}

	private int ranked() {
		int count = 0;
		for (RankStatus row : helper.readRankDB(db)) {
			// Adding 1 - getLast counts rows with last 0 only while last is 0 or 1, as every
			// insert in this file passes.
			count += 1 - row.getLast();
		}
		return count;
	}

	@Test
	public void scoreCountsUpWhileTheBarGrowsThenTheLevelShows() throws InterruptedException {
		// The bar width depends on the static display width, so it is set before the play.
		MrIQ.displayWidth = 480;
		play(12);
		Set<String> shown = new LinkedHashSet<String>();
		// Real sleeps let the animation's clock move between idles; collecting distinct texts
		// shows the score counting up rather than jumping straight to 12.
		for (int i = 0; text(R.id.tv_iqlevel).isEmpty() && i < 2000; i++) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
			shown.add(text(R.id.tv_result));
		}
		assertTrue(shown.toString(), shown.size() > 3);
		assertEquals("IQ : 12", text(R.id.tv_result));
		// 12 falls in the Borderline band, shown inside corner brackets.
		assertEquals("「Borderline」", text(R.id.tv_iqlevel));
		StickView bar = (StickView) result.findViewById(R.id.sv_result_stick);
		assertEquals(Math.round(result.getBarWidth(12)), bar.stickWidth);
	}

	@Test
	public void barWidthFollowsItsThreePieces() {
		MrIQ.displayWidth = 960;
		play(0);
		// At 960 the widths are twice 78, 240 and 480, so the width scales with displayWidth and a
		// score of 200 fills it.
		assertEquals(78 * 2, result.getBarWidth(55), 0.01);
		assertEquals(240 * 2, result.getBarWidth(100), 0.01);
		assertEquals(480 * 2, result.getBarWidth(200), 0.01);
	}

	@Test
	public void aPlayWithRoomLeftIsRankedAndTheListIsPadded() {
		rank(20);
		play(0);
		String[] rows = rows();
		// One seeded 20 plus this play of 0: RANK_SIZE + 1 rows, the two ranked ones numbered and
		// the rest blank, while the table holds three rows with two ranked.
		assertEquals(ResultView.RANK_SIZE + 1, rows.length);
		assertEquals("No. 1|20.|P0|", rows[0]);
		assertEquals("No. 2|0.|Kei|", rows[1]);
		assertEquals("|||", rows[2]);
		assertEquals("|||", rows[10]);
		assertEquals(2, ranked());
		assertEquals(3, helper.readRankDB(db).size());
	}

	@Test
	public void aPlayBeatingARankedScoreTakesTheLowestOnesPlace() {
		rank(9, 4, 8, 7, 6, 5, 10, 11, 12, 13);
		// The ranking is full with 4 lowest; playing 5 drops the 4 row, keeps ten ranked and lists
		// the new 5 at No. 10 after the seeded 5, leaving the eleventh row blank.
		play(5);
		String[] rows = rows();
		assertEquals("No. 9|5.|P5|", rows[8]);
		assertEquals("No. 10|5.|Kei|", rows[9]);
		assertEquals("|||", rows[10]);
		assertEquals(10, ranked());
		for (RankStatus row : helper.readRankDB(db)) {
			assertTrue(row.getScore() != 4);
		}
	}

	@Test
	public void aTieOnAFullRankingDoesNotRankAndIsListedEleventh() {
		rank(4, 5, 6, 7, 8, 9, 10, 11, 12, 13);
		// Tying the lowest score replaces nothing: the ranking stays at ten and the play shows as
		// an eleventh row marked NEW.
		play(4);
		String[] rows = rows();
		assertEquals("No. 10|4.|P0|", rows[9]);
		assertEquals("NEW|4.|Kei|", rows[10]);
		assertEquals(10, ranked());
	}

	@Test
	public void deleteNeedsAllFourColumnsAndDeleteLastOneTakesOnlyTheLatest() {
		helper.insert(db, "Ann", 90, OLD + 1, 0);
		helper.insert(db, "Ann", 90, OLD + 1, 1);
		helper.insert(db, "Ann", 90, OLD + 2, 0);
		helper.insert(db, "Bob", 90, OLD + 1, 0);
		helper.insert(db, "Ann", 91, OLD + 1, 0);
		// Every other row differs from the deleted one in exactly one column, so only the first
		// row goes.
		helper.delete(db, "Ann", 90, OLD + 1, 0);
		ArrayList<RankStatus> rows = helper.readRankDB(db);
		assertEquals(4, rows.size());
		// Afterwards three rows remain, all ranked, so the single row with last flag 1 is the one
		// removed.
		helper.deleteLastOne(db);
		rows = helper.readRankDB(db);
		assertEquals(3, rows.size());
		assertEquals(3, ranked());
	}

	@Test
	public void shareSendsThisPlaysScoreWithItsLevel() {
		// A play shares its own score, not the stored high score, with its level.
		play(0);
		result.findViewById(R.id.share).performClick();
		Intent send = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("IQ Test : my IQ is 0 (Borderline)", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("android.resource://belletra.android.mriq/2130837760"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void otherAppOrItsDownloadAndWebViewAreOpened() {
		play(0);
		// The given address becomes the started intent's data.
		result.gotoWebView("https://example.org/");
		assertEquals(Uri.parse("https://example.org/"), shadowOf(result).getNextStartedActivity().getData());

		// With checking on, starting an activity that nothing resolves throws, so gotoOtherApp
		// falls back to a dialog; checking is off again before its positive button starts the
		// market link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		result.gotoOtherApp("org.example.other", "org.example.other.Start", "market://details?id=org.example.other");
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Uri.parse("market://details?id=org.example.other"), shadowOf(result).getNextStartedActivity().getData());

		// A class in this package resolves, so it starts directly, the market link is not needed
		// and the result screen finishes.
		result.gotoOtherApp("belletra.android.mriq", Main.class.getName(), "unused");
		assertEquals(Main.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		assertTrue(result.isFinishing());
	}
}
