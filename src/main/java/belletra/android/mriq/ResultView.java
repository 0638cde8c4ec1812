/*
 * Shows the result of a finished game: an animated bar and counter grow to the score passed in the
 * launching intent, then the matching IQ band fades in. onCreate also writes the score to the
 * SQLite ranking through DatabaseHelper, which keeps RANK_SIZE ranked rows plus one row flagged as
 * the latest play. It then reads the table back, sorts it by score and pads it with placeholder
 * rows for the ranking list. Sort and InputDummyData both append to ListArray, which ShowRankIn
 * creates fresh before calling them. A share button sends a bundled image and a text summary
 * through the system chooser.
 */
package belletra.android.mriq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ResultView extends Activity {
	/**
	 * Bar width at score 200 and the bar height, read from MrIQ once when the activity is
	 * constructed.
	 */
	private float barMaxLongth = MrIQ.displayWidth;
	private int barHeight = MrIQ.displayHeight;
	private TextView tvIqLevel;
	private TextView tvResult;
	private DatabaseHelper databaseHelper;
	/**
	 * Rows shown in the ranking list; ShowRankIn recreates it, and Sort and InputDummyData append
	 * to it.
	 */
	private ArrayList<RankStatus> ListArray;
	private ArrayList<RankStatus> RankArray;
	private ListView lvRank;
	private final String DUMMY_PLAYER = "";
	public static final int DUMMY_SCORE = -1;
	private final String DUMMY_DATE = "";
	private final int DUMMY_LAST = -1;
	/**
	 * Number of ranked rows kept in the table and shown before the extra latest-play row.
	 */
	public static int RANK_SIZE = 10;   //Change DB size
	String player;
	int score;
	float aryValue;
	float barWidth;
	GoogleAnalyticsTracker tracker;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.result);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		startAnalytics();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The launching intent must carry extras with the score under Cons.GAME_ID_SCORE; the
		// player name is null when no setting exists.
		score = getIntent().getExtras().getInt(Cons.GAME_ID_SCORE);

		player = sharedPreferences.getString(Main.SETTING_ID_PLAYER, null);

		StickView sv_result = (StickView) findViewById(R.id.sv_result_stick);
		float barWidth = getBarWidth(score);
		sv_result.setSvWidth(Math.round(barWidth));
		sv_result.setSvHeight(barHeight);
		sv_result.setSvX(0);
		sv_result.setSvY(0);
		// Frame colour 0 has zero alpha, so only the filled bar is visible.
		sv_result.setColor(0, 0xFF324F85);
		// Animates from zero up to the score; the width set above is replaced on the first step.
		runStickView(sv_result, score);

		tvResult = (TextView) findViewById(R.id.tv_result);
		tvIqLevel = (TextView) findViewById(R.id.tv_iqlevel);
		tvIqLevel.setText("");

		Button btnShare = (Button) findViewById(R.id.share);
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareClick();
			}
		});

		lvRank = (ListView) findViewById(R.id.lv_rank_list);
		// SaveData must run first: it creates databaseHelper and stores this play, which
		// ShowRankIn then reads back.
		SaveData();
		ShowRankIn();

	}
	
	/**
	 * Starts the named activity of another installed app and closes this screen; if no such
	 * activity exists, a dialog offers to open downloadUrl in a viewer, and its neutral button
	 * only dismisses it.
	 */
	protected void gotoOtherApp(String packgeName, String className, final String downloadUrl) {
		try {
			Intent intent = new Intent();
			intent.setClassName(packgeName, className);
			startActivity(intent);
			finish();
		} catch (ActivityNotFoundException e) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ResultView.this);
			alertDialogBuilder.setTitle(R.string.app_name);
			alertDialogBuilder.setMessage(R.string.download_app_text);
			alertDialogBuilder.setPositiveButton(R.string.download_app_btn_yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse(downloadUrl);
		            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		            startActivity(intent);
				}
			});
			alertDialogBuilder.setNeutralButton(R.string.download_app_btn_no, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialogBuilder.setCancelable(true);
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	/**
	 * Builds the ranking list and pads it with placeholders to RANK_SIZE + 1 rows; an empty table
	 * gives placeholders only.
	 */
	private void ShowRankIn() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ArrayList<RankStatus> DataArray = databaseHelper.readRankDB(db);
		db.close();
		ListArray = new ArrayList<RankStatus>();
		if (DataArray.size() > 0) {
			String LastDate = getLastDate(DataArray);
			Sort(DataArray, LastDate);
		} else {
			InputDummyData(RANK_SIZE + 1);
		}

		RankAdapter listAdapter = new RankAdapter(this, R.layout.rank_rows, ListArray);
		lvRank.setAdapter(listAdapter);
	}

	/**
	 * Fills ListArray by selection sort, repeatedly taking the highest remaining score; on ties
	 * the earlier row wins because only a strictly greater score replaces the current maximum.
	 * Rows whose date equals lastDate come from this play, since SaveData writes both of its
	 * inserts with one timestamp, and they are flagged LAST_DATA_TRUE. Example: ranked scores 90,
	 * 120, 100 are listed as 120, 100, 90.
	 */
	private void Sort(ArrayList<RankStatus> dataArray, String lastDate) {
		ArrayList<RankStatus> SortArray = new ArrayList<RankStatus>();
		RankStatus newRecord = null;
		// The row flagged last is kept apart as newRecord and takes no rank.
		for (int i = 0; i < dataArray.size(); i++) {
			if (dataArray.get(i).getLast() == DatabaseHelper.LAST_DATA_FALSE){
				SortArray.add(dataArray.get(i));
			}else{
				newRecord = dataArray.get(i);
			}
		}
		boolean isRankIn = false;

		while (SortArray.size() > 0) {
			int maxIndex = 0;
			for (int i = 1; i < SortArray.size(); i++) {
				if (SortArray.get(i).getScore() > SortArray.get(maxIndex).getScore())
					maxIndex = i;
			}
			RankStatus maxItem = SortArray.get(maxIndex);
			if (maxItem.getDate().equals(lastDate)) {
				RankStatus status = new RankStatus();
				status.setPlayer(maxItem.getPlayer());
				status.setScore(maxItem.getScore());
				status.setDate(maxItem.getDate());
				status.setLast(DatabaseHelper.LAST_DATA_TRUE);
				ListArray.add(status);
				isRankIn = true;
			} else {
				RankStatus status = new RankStatus();
				status.setPlayer(maxItem.getPlayer());
				status.setScore(maxItem.getScore());
				status.setDate(maxItem.getDate());
				status.setLast(DatabaseHelper.LAST_DATA_FALSE);
				ListArray.add(status);
			}
			SortArray.remove(maxIndex);
		}
		// If the latest play ranked, it is already listed; otherwise RANK_SIZE slots are filled
		// and the latest play is appended as the extra row.
		if (isRankIn) {
			InputDummyData(RANK_SIZE + 1);
		} else {
			InputDummyData(RANK_SIZE);
			RankStatus status = new RankStatus();
			status.setPlayer(newRecord.getPlayer());
			status.setScore(newRecord.getScore());
			status.setDate(newRecord.getDate());
			status.setLast(DatabaseHelper.LAST_DATA_TRUE);
			ListArray.add(status);
		}
	}

	/**
	 * Appends placeholder rows until ListArray has max rows; does nothing if it already has that
	 * many or more.
	 */
	private void InputDummyData(int max) {
		while (ListArray.size() < max) {
			RankStatus item = new RankStatus(DUMMY_PLAYER, DUMMY_SCORE, DUMMY_DATE, DUMMY_LAST);
			ListArray.add(item);
		}
	}

	/**
	 * Returns the date of the first row flagged LAST_DATA_TRUE, or an empty string when no row is
	 * flagged.
	 */
	private String getLastDate(ArrayList<RankStatus> dataArray) {
		for (int i = 0; i < dataArray.size(); i++) {
			if (dataArray.get(i).getLast() == DatabaseHelper.LAST_DATA_TRUE) {
				return dataArray.get(i).getDate();
			}
		}
		return "";
	}
	
	/**
	 * Stores this play as a LAST_DATA_TRUE row marking the latest play, plus a ranked
	 * LAST_DATA_FALSE row if the score earns a place. Below RANK_SIZE + 1 rows the ranked row is
	 * always added. Once full, it is added only if the score is strictly above some ranked score,
	 * and RemoveMin then deletes the lowest. Example: with ten ranked rows whose lowest is 80, a
	 * score of 85 enters and the 80 row goes, while a score of 80 does not enter.
	 */
	private void SaveData(){
		String nowDateTime = getSystemDateTime();
		databaseHelper = new DatabaseHelper(getApplicationContext());
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		databaseHelper.deleteLastOne(db);

		databaseHelper.insert(db, player, score, nowDateTime, DatabaseHelper.LAST_DATA_TRUE);
		RankArray = databaseHelper.readRankDB(db);

		if (RankArray != null) {
			// RANK_SIZE + 1 rows means full: RANK_SIZE ranked rows plus this play's last=1 row.
			if (RankArray.size() >= (RANK_SIZE+1)) {
				Boolean flgNewRecord = false;
				for (int i = 0; i < RankArray.size(); i++) {
					RankStatus data = RankArray.get(i);
					if ((data.getLast() == DatabaseHelper.LAST_DATA_FALSE) && (score > data.getScore())) {
						databaseHelper.insert(db, player, score, nowDateTime, DatabaseHelper.LAST_DATA_FALSE);
						flgNewRecord = true;
						break;
					}
				}
				if (flgNewRecord) {
					RemoveMin(db);
				}
			} else {
				databaseHelper.insert(db, player, score, nowDateTime, DatabaseHelper.LAST_DATA_FALSE);
			}
		}
		db.close();
	}

	/**
	 * Trims ranked rows to RANK_SIZE by deleting the lowest scores. The last=1 row is dropped from
	 * the working list first, so it is never counted or deleted here.
	 */
	private void RemoveMin(SQLiteDatabase db) {
		// Rows are read again so the ranked row just inserted by SaveData is counted.
		ArrayList<RankStatus> rank = databaseHelper.readRankDB(db);
		int size = rank.size();

		for (int i = 0; i < size; i++) {
			if (rank.get(i).getLast() == DatabaseHelper.LAST_DATA_TRUE) {
				rank.remove(rank.get(i));
				break;
			}
		}

		// Each pass finds the lowest score, taking the first such row when scores tie, and deletes
		// it from the table by matching all four values and from the working list. Example: eleven
		// ranked rows take one pass.
		while (rank.size() > RANK_SIZE) {
			int minIndex = 0;
			RankStatus minRecord = new RankStatus();
			minRecord.setPlayer(rank.get(minIndex).getPlayer());
			minRecord.setScore(rank.get(minIndex).getScore());
			minRecord.setDate(rank.get(minIndex).getDate());
			minRecord.setLast(rank.get(minIndex).getLast());
			for (int i = 1; i < rank.size(); i++) {
				if (minRecord.getScore() > rank.get(i).getScore()) {
					minRecord.setPlayer(rank.get(i).getPlayer());
					minRecord.setScore(rank.get(i).getScore());
					minRecord.setDate(rank.get(i).getDate());
					minRecord.setLast(rank.get(i).getLast());
					minIndex = i;
				}
			}
			databaseHelper.delete(db, minRecord.getPlayer(), minRecord.getScore(), minRecord.getDate(), minRecord.getLast());
			rank.remove(minIndex);
		}
	}
	
	/**
	 * Returns local time as yyyy/MM/dd HH:mm:ss, zero-padded; Sort compares this string to
	 * recognise rows from the current play.
	 */
	private String getSystemDateTime(){
		String sysDate = Utility.getSystemCalendarData();
		String sysTime = Utility.getSystemCalendarTime();
		return sysDate + " " + sysTime;
	}

	/**
	 * Starts the analytics tracker and records one page view for this screen.
	 */
	private void startAnalytics() {
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-00000000-0", 20, this);// Start Analytics
		
		tracker.trackPageView("/RESULT_VIEW");
	}

	/**
	 * Fades the text in from fully transparent to opaque over Cons.COUNT_ANIME milliseconds.
	 */
	private void logoAnime(TextView tv) {

		final AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(Cons.COUNT_ANIME);
		tv.startAnimation(alpha);
	}

	/**
	 * Shares the bundled image as a resource URI with text built from the share template, filled
	 * with the app name, the score and its IQ band.
	 */
	private void shareClick() {
		Uri imagePath = Uri.parse("android.resource://belletra.android.mriq/" + R.drawable.share_image);
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format((String) getResources().getText(R.string.text_share_text), getString(R.string.app_name), score + "", getIqLevel(score)));
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.text_share)));
	}

	/**
	 * Maps a score to bar width in three linear pieces, in 480ths of barMaxLongth: 0–55 gives
	 * 0–78, 55–145 gives 78–402, and 145–200 gives 402–480, so the pieces meet and 200 fills the
	 * whole width. Example: 100 gives 78 + 54 × 45 / 15 = 240, half the width. Since the checks
	 * run in order, 144 takes the middle piece.
	 */
	protected float getBarWidth(float aryValue) {
		float barWidth = 0;
		if (aryValue <= 55) {
			barWidth = aryValue * 78 * barMaxLongth / 26400;
		} else if (aryValue > 55 && aryValue < 145) {
			barWidth = barMaxLongth / 480 * (78 + 54 * (aryValue - 55) / 15);
		} else if (aryValue >= 144) {
			barWidth = barMaxLongth / 480 * (402 + 78 * (aryValue - 145) / 55);
		}
		return barWidth;
	}

	/**
	 * Every 10 ms a background scheduler posts a step through handler, which was created on the
	 * main thread, so views are changed only there. Each step adds 0.25, clamps to maxValue,
	 * resizes and redraws the bar; reaching maxValue stops the scheduler and fades in the IQ band.
	 * Example: a score of 100 takes 400 steps, about four seconds, while zero or less stops on the
	 * first step.
	 */
	private void runStickView(final StickView sv, final float maxValue) {
		final Handler handler = new Handler();
		final ScheduledExecutorService srv = Executors.newSingleThreadScheduledExecutor();
		srv.scheduleAtFixedRate(new Runnable() {
			private float barValue = 0;
			private float barWidth = 0;

			public void run() {
				handler.post(new Runnable() {
					public void run() {
						barValue += 0.25f;
						tvResult.setText("IQ : " + Math.round(barValue));
						if (barValue > maxValue) {
							barValue = maxValue;
						}
						barWidth = getBarWidth(barValue);
						sv.setSvWidth(Math.round(barWidth));
						sv.invalidate();
						if (barValue >= maxValue) {
							srv.shutdownNow();
							String IqLevel = getIqLevel(maxValue);
							tvIqLevel.setText("「" + IqLevel + "」");
							logoAnime(tvIqLevel);
						}
					}
				});
			}
		}, 0, 10, TimeUnit.MILLISECONDS);
		sv.setSvHeight(barHeight);
	}
	
	public void gotoWebView(String url){
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Picks the band by the first limit that maxValue is below: 70, 85, 100, 115, 130, 145, else
	 * the top band. Example: 100 is not below 100, so it gets iq_level_115.
	 */
	protected String getIqLevel(float maxValue) {
		String IqLevel;
		if (maxValue < 70) {
			IqLevel = (String)getResources().getText(R.string.iq_level_70);
		} else if (maxValue < 85) {
			IqLevel = (String)getResources().getText(R.string.iq_level_85);
		} else if (maxValue < 100) {
			IqLevel = (String)getResources().getText(R.string.iq_level_100);
		} else if (maxValue < 115) {
			IqLevel =(String) getResources().getText(R.string.iq_level_115);
		} else if (maxValue < 130) {
			IqLevel = (String)getResources().getText(R.string.iq_level_130);
		} else if (maxValue < 145) {
			IqLevel = (String)getResources().getText(R.string.iq_level_145);
		} else {
			IqLevel = (String)getResources().getText(R.string.iq_level_200);
		}
		return IqLevel;
	}
}
