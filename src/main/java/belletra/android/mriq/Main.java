/*
 * Start screen. onCreate records the display size in static fields, restores the saved player name
 * from the default shared preferences, and scans the ranking database into the static highScore.
 * That score is drawn each time the window gains focus. The buttons save the name and open the
 * MrIQ quiz screen, open this app's store page, share a text with the high score and its IQ label,
 * or search the developer's apps.
 */
package belletra.android.mriq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

public class Main extends Activity {

	// アプリリンク
	public static final String THIS_APP_LINK = "market://details?id=belletra.android.mriq";
	public static final String THIS_APP_URL = "https://play.google.com/store/apps/details?id=belletra.android.mriq";
	public static final String DEV_APP_LINK = "market://search?q=pub:Example Apps";
	public static final String SETTING_ID_PLAYER = "setting_player";
	public static final String SETTING_ID_EFFECT = "setting_effect";
	public static int displayWidth;
	public static int displayHeight;
	/**
	 * Only ever raised by setBestScore, never lowered or reset, so it keeps the largest score read
	 * in this process even if rows are later deleted.
	 */
	public static int highScore = 0;
	public EditText etPlayer;
	private SharedPreferences sharedPreferences;
	public TextView tvHighScore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_main);

		// 画面サイズ取得
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// These fields are static, so each onCreate rewrites them with the current default display
		// size.
		displayWidth = disp.getWidth();
		displayHeight = disp.getHeight();

		// 設定の読み込み
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// プレイヤー入力欄
		etPlayer = (EditText) findViewById(R.id.et_main_player);
		etPlayer.setText(sharedPreferences.getString(SETTING_ID_PLAYER, null), TextView.BufferType.NORMAL);

		// スタートボタン
		Button btnStart = (Button) findViewById(R.id.btn_main_start);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// commit() writes synchronously, so the name is stored before the quiz screen
				// starts. The field's text replaces any earlier value, even when it is empty.
				sharedPreferences.edit().putString(SETTING_ID_PLAYER, etPlayer.getText().toString()).commit();
				Intent intent = new Intent(Main.this, MrIQ.class);
				startActivity(intent);
			}
		});

		// ハイスコア取得
		DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
		// Runs before tvHighScore is looked up; the value is shown later, in onWindowFocusChanged.
		setBestScore(databaseHelper);

		// ハイスコア表示
		tvHighScore = (TextView) findViewById(R.id.tv_main_highscore);

		// レビューボタン
		Button btnStar = (Button) findViewById(R.id.btn_main_star);
		btnStar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse(THIS_APP_LINK);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// アプリシェアボタン
		Button btnShare = (Button) findViewById(R.id.btn_main_share);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareResult();
			}
		});

		// 他のアプリボタン
		Button btnOther = (Button) findViewById(R.id.btn_main_otherapp);
		btnOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse(DEV_APP_LINK);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

	}

	/**
	 * Sends the share_image drawable as an android.resource URI built from its numeric resource
	 * ID. The text fills text_share_text with the app name, highScore and getIqLevel(highScore),
	 * and the intent goes through a chooser titled text_share.
	 */
	protected void shareResult() {

		// 画像のURI、絶対にURIでは渡すこと
		Uri imagePath = Uri.parse("android.resource://belletra.android.mriq/" + R.drawable.share_image);
		// 送信内容
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format((String) getResources().getText(R.string.text_share_text), getString(R.string.app_name), highScore + "", getIqLevel(highScore)));
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.text_share)));

	}

	/**
	 * Walks exclusive upper bounds and picks the first one the score is below: 69 gives
	 * iq_level_70, 100 gives iq_level_115 because it is not below 100, and 145 or more gives
	 * iq_level_200. The int highScore is widened to float on the way in.
	 */
	protected String getIqLevel(float num) {
		String IqLevel;
		if (num < 70) {
			IqLevel = (String) getResources().getText(R.string.iq_level_70);
		} else if (num < 85) {
			IqLevel = (String) getResources().getText(R.string.iq_level_85);
		} else if (num < 100) {
			IqLevel = (String) getResources().getText(R.string.iq_level_100);
		} else if (num < 115) {
			IqLevel = (String) getResources().getText(R.string.iq_level_115);
		} else if (num < 130) {
			IqLevel = (String) getResources().getText(R.string.iq_level_130);
		} else if (num < 145) {
			IqLevel = (String) getResources().getText(R.string.iq_level_145);
		} else {
			IqLevel = (String) getResources().getText(R.string.iq_level_200);
		}

		return IqLevel;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Redrawn from the static field on every focus gain, so a change to highScore made
			// while another screen was in front appears on return.
			tvHighScore.setText(String.format(getString(R.string.main_high_score), highScore + ""));
		}
	}

	/**
	 * DB からデータを取り出してハイスコアを取得
	 */
	public static void setBestScore(DatabaseHelper databaseHelper) {
		// ランキングデータベースから取得
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// getWritableDatabase above creates the table through DatabaseHelper.onCreate on first
		// run, so a fresh install reads an empty list and highScore stays 0.
		ArrayList<RankStatus> RankArray = databaseHelper.readRankDB(db);

		// 最高スコアを探す
		if (RankArray != null) {
			for (int i = 0; i < RankArray.size(); i++) {
				int score = RankArray.get(i).getScore();
				if (score > highScore) {
					highScore = score;
				}
			}
		}

		// Closes the database that readRankDB left open; the cursor was already closed inside
		// readRankDB.
		db.close();
	}

}
