/*
 * Drives the Main start screen under Robolectric. Each test builds the activity fresh, clicks one
 * of its buttons and reads the intent it started from the shadow activity, or checks the high
 * score and player name it shows at launch. The first test seeds the rank database and the saved
 * player name, then relaunches so that creation reads them again. The last test checks that Main
 * and ResultView map scores to the same level strings at every band edge.
 */
package belletra.android.mriq;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private Main main;

	@Before
	public void launch() {
		// Main.highScore is static and outlives each activity; resetting it first keeps a value
		// set in one test, such as the 131 of the share test, from showing up in the next.
		Main.highScore = 0;
		// setup runs the lifecycle up to resumed and visible; the extra focus event makes the
		// launch match a real one, where the window gains focus.
		main = Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true).get();
	}

	/**
	 * Each call consumes the next started intent from the shadow's queue, so it returns null if
	 * the click started nothing.
	 */
	private Intent click(int id) {
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private String highScoreText() {
		return ((TextView) main.findViewById(R.id.tv_main_highscore)).getText().toString();
	}

	@Test
	public void launchShowsTheBestRankedScoreAndTheSavedName() {
		// With an empty database the score shown is 0 and the name field starts empty.
		assertEquals("High score : 0", highScoreText());
		assertEquals("", ((EditText) main.findViewById(R.id.et_main_player)).getText().toString());

		// Three rows are seeded; the expected 120 is the largest score among them, Bob's, even
		// though Ann's rows are the newer ones.
		DatabaseHelper helper = new DatabaseHelper(main);
		SQLiteDatabase db = helper.getWritableDatabase();
		helper.insert(db, "Ann", 96, "2026/01/02 10:00:00", 0);
		helper.insert(db, "Bob", 120, "2026/01/03 10:00:00", 0);
		helper.insert(db, "Ann", 101, "2026/01/04 10:00:00", 1);
		db.close();
		// commit writes at once, so the relaunch below already sees the saved name.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString(Main.SETTING_ID_PLAYER, "Ann").commit();
		// launch resets highScore to 0 before building a new Main, so the 120 shown must come from
		// the database, not from leftover static state.
		launch();
		assertEquals("High score : 120", highScoreText());
		assertEquals("Ann", ((EditText) main.findViewById(R.id.et_main_player)).getText().toString());
	}

	@Test
	public void startSavesTheNameAndOpensTheTest() {
		((EditText) main.findViewById(R.id.et_main_player)).setText("Kei");
		// One click both starts MrIQ and stores the typed name under SETTING_ID_PLAYER.
		Intent next = click(R.id.btn_main_start);
		assertEquals(MrIQ.class.getName(), next.getComponent().getClassName());
		assertEquals("Kei", PreferenceManager.getDefaultSharedPreferences(main).getString(Main.SETTING_ID_PLAYER, null));
	}

	@Test
	public void reviewOpensThisAppsPage() {
		Intent next = click(R.id.btn_main_star);
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals(Uri.parse(Main.THIS_APP_LINK), next.getData());
	}

	@Test
	public void otherAppsOpensTheDevelopersPage() {
		Intent next = click(R.id.btn_main_otherapp);
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals(Uri.parse(Main.DEV_APP_LINK), next.getData());
	}

	@Test
	public void shareSendsTheHighScoreWithItsLevel() {
		// Set after setup, so the share text is built from this value; 131 lands in the Gifted
		// band.
		Main.highScore = 131;
		Intent chooser = click(R.id.btn_main_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("IQ Test : my IQ is 131 (Gifted)", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("android.resource://belletra.android.mriq/2130837760"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Ties the numeric id in the expected stream URI to R.drawable.share_image, so the test
		// fails if resource ids are reassigned instead of quietly checking another drawable.
		assertEquals(R.drawable.share_image, 2130837760);
	}

	@Test
	public void levelBandsEndBelowEachBound() {
		// ResultView is built with score 0 only so its getIqLevel can be compared with Main's.
		ResultView result = Robolectric.buildActivity(ResultView.class, new Intent().putExtra(Cons.GAME_ID_SCORE, 0)).setup().get();
		// Each bound starts the next band: 69.9 gives iq_level_70 but 70 gives iq_level_85, 84
		// stays there while 85 gives iq_level_100, and so on until 145 and 200 both give
		// iq_level_200.
		float[] scores = { 69.9f, 70, 84, 85, 99, 100, 114, 115, 129, 130, 144, 145, 200 };
		int[] levels = { R.string.iq_level_70, R.string.iq_level_85, R.string.iq_level_85, R.string.iq_level_100,
				R.string.iq_level_100, R.string.iq_level_115, R.string.iq_level_115, R.string.iq_level_130,
				R.string.iq_level_130, R.string.iq_level_145, R.string.iq_level_145, R.string.iq_level_200,
				R.string.iq_level_200 };
		for (int i = 0; i < scores.length; i++) {
			assertEquals(RuntimeEnvironment.getApplication().getString(levels[i]), main.getIqLevel(scores[i]));
			// Both activities must agree band for band, so a change to one mapping must be made in
			// the other too.
			assertEquals(main.getIqLevel(scores[i]), result.getIqLevel(scores[i]));
		}
	}
}
