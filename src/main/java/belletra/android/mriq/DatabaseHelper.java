/*
 * Keeps ranking entries (player, score, date and a last flag) in one SQLite table, emp, inside the
 * RankDB database. Every method takes an already open SQLiteDatabase from the caller and leaves it
 * open, so the caller must close it, as Main.setBestScore does. readRankDB turns the rows into
 * RankStatus objects.
 */
package belletra.android.mriq;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "RankDB";
	private static final String CREATE_TABLE = "CREATE TABLE emp (key INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "player TEXT," + "score INTEGER," + "date TEXT," + "last INTEGER)";
	// 最新か否かのフラグ
	public static final int LAST_DATA_FALSE = 0;
	public static final int LAST_DATA_TRUE = 1;

	public DatabaseHelper(Context context) {
		// Schema version 1. Raising it makes SQLiteOpenHelper call onUpgrade, which discards every
		// stored ranking row.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite テーブルの作成
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// テーブルを削除して作り直す
		db.execSQL("DROP TABLE IF EXISTS " + "emp");
		// Drop, then recreate, so the table comes back empty with the current CREATE_TABLE schema.
		onCreate(db);
	}

	/**
	 * データの追加
	 */
	public void insert(SQLiteDatabase db, String player, int score, String date, int last) {
		ContentValues cv = new ContentValues();
		cv.put("player", player);
		cv.put("score", score);
		cv.put("date", date);
		cv.put("last", last);
		db.insert("emp", "", cv);
	}

	/**
	 * データの削除
	 */
	public void delete(SQLiteDatabase db, String player, int score, String date, int last) {
		db.delete("emp", "player = ? AND score = ? AND date = ? AND last = ?",
			new String[] { String.valueOf(player), String.valueOf(score), String.valueOf(date), String.valueOf(last) });
	}

	/**
	 * 最新のデータを削除
	 */
	public void deleteLastOne(SQLiteDatabase db) {
		// Removes every row flagged last = 1, not only one row, if several rows carry the flag.
		db.delete("emp", "last = '1'", null);
	}

	/**
	 * すべてのデータ削除
	 */
	public void deleteAll(SQLiteDatabase db) {
		db.delete("emp", "", null);
	}

	/**
	 * DBからのデータ出力用
	 */
	public ArrayList<RankStatus> readRankDB(SQLiteDatabase db) {
		ArrayList<RankStatus> list = new ArrayList<RankStatus>();

		// 読み込み
		Cursor cursor = db.query("emp", new String[] { "player", "score", "date", "last" }, null, null, null, null, null);

		// On an empty table moveToFirst fails but getCount is 0, so the loop never reads and an
		// empty list is returned. No order is requested, so rows come in whatever order SQLite
		// yields.
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			RankStatus currentItem = new RankStatus();
			currentItem.setPlayer(cursor.getString(0));
			currentItem.setScore(cursor.getInt(1));
			currentItem.setDate(cursor.getString(2));
			currentItem.setLast(cursor.getInt(3));
			list.add(currentItem);
			cursor.moveToNext();
		}
		// Only the cursor is closed here; the database stays open for the caller.
		cursor.close();

		return list;
	}

}
