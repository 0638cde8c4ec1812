/*
 * Plain holder for one ranking row. DatabaseHelper.readRankDB fills it through the setters, while
 * RankAdapter and Main.setBestScore read it; last is compared with DatabaseHelper.LAST_DATA_TRUE.
 */
package belletra.android.mriq;

public class RankStatus {

	// ランキング保存用の各情報

	// プレイヤー
	private String player;
	// スコア
	private int score;
	// 日付
	private String date;
	// フラグ、最新の記録かどうか 1：最新、0：以前のデータ
	private int last;

	/**
	 * Leaves player and date null and score and last 0 until the setters run.
	 */
	public RankStatus() {
	}

	// 代入、コンストラクタ
	public RankStatus(String player, int score, String date, int last) {

		this.player = player;
		this.score = score;
		this.date = date;
		this.last = last;
	}

	// Getter & Setter
	public String getPlayer() {
		return player;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getLast() {
		return last;
	}

	public void setLast(int last) {
		this.last = last;
	}

}
