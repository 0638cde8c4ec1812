/*
 * Draws one rank_rows view per RankStatus in a ranking list. A row whose score equals
 * ResultView.DUMMY_SCORE is treated as a placeholder and all its text fields are blanked. Other
 * rows show a position label, score, date prefix and player. Every field is set in both branches,
 * so a recycled view never keeps text from an earlier row.
 */
package belletra.android.mriq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class RankAdapter extends ArrayAdapter<RankStatus> {

	/**
	 * The same list passed to ArrayAdapter; getView indexes it directly by position.
	 */
	private ArrayList<RankStatus> items;
	private LayoutInflater inflater;

	public RankAdapter(Context context, int textViewResourceId, ArrayList<RankStatus> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// 行レイアウト再利用
		if (view == null) {
			// Inflated with no parent, so layout_* attributes on the row's root element are not
			// applied.
			view = inflater.inflate(R.layout.rank_rows, null);
		}

		RankStatus rowItem = items.get(position);
		if (rowItem != null) {
			// ****** ダミーデータチェック ******
			boolean isDummy = false;

			// ----- 失敗ステータス（スコア -1） -----
			if (rowItem.getScore() == ResultView.DUMMY_SCORE) {
				isDummy = true;
			}

			// ****** インデックス、失敗ステータス ******
			TextView tvIndex = (TextView) view.findViewById(R.id.tv_rank_index);
			if (isDummy) {
				tvIndex.setText(Cons.STRING_NONE);
			} else {
				// 今回のスコア
				if (position == ResultView.RANK_SIZE) {
					// The row at position RANK_SIZE is labelled as the current result instead of
					// with a rank number.
					tvIndex.setText("NEW");
				} else {
					// Position is zero-based, so position 0 shows "No. 1".
					tvIndex.setText("No. " + (position + 1));
				}
			}

			// ****** 最新か否か ******
			TextView tvNewRecord = (TextView) view.findViewById(R.id.tv_rank_new);
			if (isDummy) {
				tvNewRecord.setText(Cons.STRING_NONE);
			} else {
				if (rowItem.getLast() == DatabaseHelper.LAST_DATA_TRUE) {
					tvNewRecord.setText("NEW");
				} else {
					tvNewRecord.setText(Cons.STRING_NONE);
				}
			}
			// Hidden whatever text was set just above, so the NEW marker is never shown.
			tvNewRecord.setVisibility(View.GONE);

			// ****** スコア ******
			TextView tvScore = (TextView) view.findViewById(R.id.tv_rank_score);
			if (isDummy) {
				tvScore.setText(Cons.STRING_NONE);
			} else {
				// The score gets a trailing period, so 120 becomes "120.".
				tvScore.setText(rowItem.getScore() + ".");
			}

			// ****** 日付 ******
			TextView tvData = (TextView) view.findViewById(R.id.tv_rank_date);
			if (isDummy) {
				tvData.setText(Cons.STRING_NONE);
			} else {
				// Shows the first ten characters; substring(0, 10) throws unless the stored date
				// has at least ten.
				tvData.setText((rowItem.getDate() + "").substring(0, 10));
			}

			// ****** プレイヤー ******
			TextView tvPlayer = (TextView) view.findViewById(R.id.tv_rank_player);
			if (isDummy) {
				tvPlayer.setText(Cons.STRING_NONE);
			} else {
				tvPlayer.setText(rowItem.getPlayer());
			}

		}
		return view;
	}

}
