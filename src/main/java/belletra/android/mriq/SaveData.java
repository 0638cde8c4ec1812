/*
 * Holds one answers array and one time value, stored as given with no checks.
 */
package belletra.android.mriq;

public class SaveData {
	private int[] answer;
	private int time;

	public void setTime(int time) {
		this.time = time;
	}

	public int getTime() {
		return time;
	}

	public void setAnswer(int[] answer) {
		this.answer = answer;
	}

	public int[] getAnswer() {
		return answer;
	}
}
