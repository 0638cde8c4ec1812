/*
 * Runs a timed 33-question picture test. A gallery shows one question image at a time. The panel
 * below it offers four radio options, or five check boxes for gallery positions 25 to 28. Answers
 * are kept in iAnser, one int per question, and the remaining countdown in iTimeLeft. onPause
 * stops the timer and writes both as XML through writeXml, and intoThis reads them back through
 * getSaveData on create and resume. Selecting a gallery item rebuilds the answer panel and its
 * listeners for that position, and every answer change starts the countdown if it is not running.
 * The last question's button opens showResultDialog, which scores exact matches and passes the
 * total to ResultView.
 */
package belletra.android.mriq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MrIQ extends Activity {
	/**
	 * Read once in onCreate and static so ImageAdapter can use them too; they size the timer and
	 * list buttons, the indicator dots and the gallery items.
	 */
	static int displayWidth;
	static int displayHeight;
	/**
	 * START until a countdown has begun, RUNNING while MyCount ticks, and STOP after onPause or
	 * when a save with part of the time used is loaded; TimerNotRunToRun restarts the countdown
	 * from START or STOP.
	 */
	private int iTimerStatus = Cons.TIMER_STATUS_START; //0:init,1:running,2:stop
	private int iScore = 0; // score sum
	/**
	 * Row picked in the question list dialog, held until its OK button moves the gallery there.
	 */
	private int iShowListNumber; // for AlertDialog
	/**
	 * Updated on every gallery selection; showList preselects this row.
	 */
	private int iPosition = 0; // for gallery and Indicator number
	/**
	 * Milliseconds. Cons.COUNT_TIME, the full time, also marks an unstarted test in intoThis.
	 */
	private int iTimeLeft = Cons.COUNT_TIME; // 20 Min

	/**
	 * Kept as a field so showList can see whether a list dialog is already open and not stack a
	 * second one.
	 */
	private AlertDialog showDlg;
	private Button btnTimer;
	private Button btnShowList;

	private TextView tvTitle;
	private LinearLayout iv2Group;
	private LinearLayout checkbox;
	private LinearLayout tv2Group;
	private ImageView iv2_A;
	private ImageView iv2_B;
	private ImageView iv2_C;
	private ImageView iv2_D;
	private ImageView iv2_E;

	private LinearLayout ivGroup;
	private RadioGroup radio;
	private LinearLayout tvGroup;
	private ImageView iv_A;
	private ImageView iv_B;
	private ImageView iv_C;
	private ImageView iv_D;

	private ExtendGallery gallery; // Image Gallery
	private ImageView[] oView;

	private MyCount counter;
	/**
	 * Replaced by intoThis on each create and resume; it is null after a save that could not be
	 * parsed.
	 */
	private SaveData sd = new SaveData();
	/**
	 * Its length of 33 sets the size of iAnser, the indicator dots, the adapter count and the list
	 * dialog rows.
	 */
	private Integer[] mImageIds = new Integer[33];
	/**
	 * For a radio question this holds one option constant. For a check-box question it holds the
	 * sum of the checked options' constants. intoThis replaces the whole array with the one read
	 * from the save file.
	 */
	public int[] iAnser = new int[mImageIds.length]; // init 0

	GoogleAnalyticsTracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set Display
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		// Android requires window features to be requested before setContentView adds content, so
		// this order must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.s_mriq);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// GoogleAnalytics creation.
		startAnalytics();

		// setup image gallery
		/*
		 * getResources().getIdentifier(String, String, String)
		 * Return the int identifier associated with a given resource name.This
		 * can be in the format "<package>:[<type>/]<id>", as given, or without
		 * the package name.这个返回的是此资源id。
		 */
		for (int i = 0; i < 33; i++) {
			// Builds zero-padded drawable names: i = 0 gives "q01" and i = 32 gives "q33".
			// getIdentifier returns 0 when no drawable has that name.
			String num;
			if (i + 1 < 10) {
				num = "0" + (i + 1);
			} else {
				num = "" + (i + 1);
			}
			mImageIds[i] = getResources().getIdentifier(
					this.getPackageName() + ":drawable/q" + num, null, null);
		}

		// save data read
		intoThis();

		// setup AlertDialog
		showDlg = new AlertDialog.Builder(this).create();

		// setup title bar
		tvTitle = (TextView) findViewById(R.id.tvTitleBar);
		tvTitle.setText(R.string.text_title_4);

		// setup timer button
		btnTimer = (Button) findViewById(R.id.btnTimer);
		btnTimer.setWidth(displayWidth / 4);
		btnTimer.setText(Utility.getMS(iTimeLeft / 1000));
		btnTimer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showReturnDialog();
			}
		});

		// setup question list button
		btnShowList = (Button) findViewById(R.id.btnShowList);
		btnShowList.setWidth(displayWidth / 2);

		// setup image gallery indicator
		oView = new ImageView[mImageIds.length];
		// One dot per question, each a square of displayWidth / 34 pixels; for example, 480 gives
		// 14 because of integer division. All dots share one LayoutParams object.
		if (oView.length > 1) {
			LinearLayout ivGroup_indicator = (LinearLayout) this.findViewById(R.id.indicator);
			RelativeLayout.LayoutParams oLP = new RelativeLayout.LayoutParams(
					displayWidth / 34, displayWidth / 34);
			for (int i = 0; i < oView.length; i++) {
				oView[i] = new ImageView(this);
				oView[i].setBackgroundResource(R.drawable.dot_off);
				ivGroup_indicator.addView(oView[i], oLP);
			}
		}

		iv2Group = (LinearLayout) this.findViewById(R.id.iv2_group);
		checkbox = (LinearLayout) this.findViewById(R.id.checkbox_group);
		tv2Group = (LinearLayout) this.findViewById(R.id.tv2_group);
		iv2_A = (ImageView) this.findViewById(R.id.iv2_a);
		iv2_B = (ImageView) this.findViewById(R.id.iv2_b);
		iv2_C = (ImageView) this.findViewById(R.id.iv2_c);
		iv2_D = (ImageView) this.findViewById(R.id.iv2_d);
		iv2_E = (ImageView) this.findViewById(R.id.iv2_e);
		// check box event will write in ItemSelectedListener

		ivGroup = (LinearLayout) this.findViewById(R.id.iv_group);
		radio = (RadioGroup) findViewById(R.id.aRadiogroup);
		// radio check event will write in ItemSelectedListener
		tvGroup = (LinearLayout) this.findViewById(R.id.tv_group);
		iv_A = (ImageView) this.findViewById(R.id.iv_a);
		iv_B = (ImageView) this.findViewById(R.id.iv_b);
		iv_C = (ImageView) this.findViewById(R.id.iv_c);
		iv_D = (ImageView) this.findViewById(R.id.iv_d);

		// setup image gallery
		gallery = (ExtendGallery) this.findViewById(R.id.qGallery);
		gallery.setAdapter(new ImageAdapter(this));

		AdapterView.OnItemClickListener oOnItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		};

		// image
		AdapterView.OnItemSelectedListener oOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					final int position, long id) {
				// set show a or c
				iPosition = position;
				// Positions 25 to 28, shown as questions 26 to 29, take several answers through
				// five check boxes; every other position uses the four-option radio group.
				if (position == 25 || position == 26 || position == 27
						|| position == 28) {
					iv2Group.setVisibility(View.VISIBLE);
					checkbox.setVisibility(View.VISIBLE);
					tv2Group.setVisibility(View.VISIBLE);

					ivGroup.setVisibility(View.INVISIBLE);
					radio.setVisibility(View.INVISIBLE);
					tvGroup.setVisibility(View.INVISIBLE);

					tvTitle.setText(R.string.text_title_5);

					// Cons.mAnser[position] supplies the option images: five are read in this
					// branch and four in the radio branch.
					iv2_A.setBackgroundResource(Cons.mAnser[position][0]);
					iv2_B.setBackgroundResource(Cons.mAnser[position][1]);
					iv2_C.setBackgroundResource(Cons.mAnser[position][2]);
					iv2_D.setBackgroundResource(Cons.mAnser[position][3]);
					iv2_E.setBackgroundResource(Cons.mAnser[position][4]);

					final CheckBox check_a = (CheckBox) findViewById(R.id.checkbox_a);
					final CheckBox check_b = (CheckBox) findViewById(R.id.checkbox_b);
					final CheckBox check_c = (CheckBox) findViewById(R.id.checkbox_c);
					final CheckBox check_d = (CheckBox) findViewById(R.id.checkbox_d);
					final CheckBox check_e = (CheckBox) findViewById(R.id.checkbox_e);

					// setChecked does not fire an OnClickListener, so clearing the boxes here and
					// restoring them below never changes iAnser.
					check_a.setChecked(false);
					check_b.setChecked(false);
					check_c.setChecked(false);
					check_d.setChecked(false);
					check_e.setChecked(false);

					// These listeners replace the ones from the previous selection. A click adds
					// the option's constant when the box becomes checked and subtracts it when
					// unchecked, so the stored value stays the sum of the checked options. For
					// example, checking A then C stores A+C, and unchecking C leaves A.
					check_a.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TimerNotRunToRun();
							CheckBox checkBox = (CheckBox) v;
							boolean checked_all = checkBox.isChecked();
							if (checked_all) {
								setCheckedAll(position, Cons.RIDIO_SELECTED_A);
							} else {
								setCheckedAll(position, -Cons.RIDIO_SELECTED_A);
							}
							Log.e("iqtest", "checked_all="
									+ iAnser[position]);
						}
					});
					check_b.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TimerNotRunToRun();
							CheckBox checkBox = (CheckBox) v;
							boolean checked_all = checkBox.isChecked();
							if (checked_all) {
								setCheckedAll(position, Cons.RIDIO_SELECTED_B);
							} else {
								setCheckedAll(position, -Cons.RIDIO_SELECTED_B);
							}
							Log.e("iqtest", "checked_all="
									+ iAnser[position]);
						}
					});
					check_c.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TimerNotRunToRun();
							CheckBox checkBox = (CheckBox) v;
							boolean checked_all = checkBox.isChecked();
							if (checked_all) {
								setCheckedAll(position, Cons.RIDIO_SELECTED_C);
							} else {
								setCheckedAll(position, -Cons.RIDIO_SELECTED_C);
							}
							Log.e("iqtest", "checked_all="
									+ iAnser[position]);
						}
					});
					check_d.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TimerNotRunToRun();
							CheckBox checkBox = (CheckBox) v;
							boolean checked_all = checkBox.isChecked();
							if (checked_all) {
								setCheckedAll(position, Cons.RIDIO_SELECTED_D);
							} else {
								setCheckedAll(position, -Cons.RIDIO_SELECTED_D);
							}
							Log.e("iqtest", "checked_all="
									+ iAnser[position]);
						}
					});
					check_e.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TimerNotRunToRun();
							CheckBox checkBox = (CheckBox) v;
							boolean checked_all = checkBox.isChecked();
							if (checked_all) {
								setCheckedAll(position, Cons.RIDIO_SELECTED_E);
							} else {
								setCheckedAll(position, -Cons.RIDIO_SELECTED_E);
							}
							Log.e("iqtest", "checked_all="
									+ iAnser[position]);
						}
					});

					// Decodes the stored sum by its binary digits padded to five, with the
					// right-most digit meaning a. For example, binary 101 pads to 00101 and checks
					// a and c.
					if (iAnser[position] != Cons.RIDIO_SELECTED_NONE) {
						String tmp = Integer.toBinaryString(iAnser[position]);
						while (tmp.length() < 5) {
							tmp = "0" + tmp;
						}
						if (Character.toString(tmp.charAt(0)).equals("1")) {
							check_e.setChecked(true);
						}
						if (Character.toString(tmp.charAt(1)).equals("1")) {
							check_d.setChecked(true);
						}
						if (Character.toString(tmp.charAt(2)).equals("1")) {
							check_c.setChecked(true);
						}
						if (Character.toString(tmp.charAt(3)).equals("1")) {
							check_b.setChecked(true);
						}
						if (Character.toString(tmp.charAt(4)).equals("1")) {
							check_a.setChecked(true);
						}
						Log.e("iqtest", tmp);
					}

				} else {
					iv2Group.setVisibility(View.INVISIBLE);
					checkbox.setVisibility(View.INVISIBLE);
					tv2Group.setVisibility(View.INVISIBLE);

					ivGroup.setVisibility(View.VISIBLE);
					radio.setVisibility(View.VISIBLE);
					tvGroup.setVisibility(View.VISIBLE);

					tvTitle.setText(R.string.text_title_4);

					iv_A.setBackgroundResource(Cons.mAnser[position][0]);
					iv_B.setBackgroundResource(Cons.mAnser[position][1]);
					iv_C.setBackgroundResource(Cons.mAnser[position][2]);
					iv_D.setBackgroundResource(Cons.mAnser[position][3]);

					final RadioButton radio_a = (RadioButton) findViewById(R.id.radio_a);
					final RadioButton radio_b = (RadioButton) findViewById(R.id.radio_b);
					final RadioButton radio_c = (RadioButton) findViewById(R.id.radio_c);
					final RadioButton radio_d = (RadioButton) findViewById(R.id.radio_d);

					// The previous question's listener is still attached here, so any callback
					// gets checkedId -1, which matches no branch and leaves that answer alone; it
					// still calls TimerNotRunToRun.
					radio.clearCheck(); // 先清空一次

					// Each selection installs a listener bound to the current position, mapping
					// each radio id to its option constant.
					radio
							.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(RadioGroup group,
										int checkedId) {
									TimerNotRunToRun();
									if (R.id.radio_a == checkedId) {
										iAnser[position] = Cons.RIDIO_SELECTED_A;
									} else if (R.id.radio_b == checkedId) {
										iAnser[position] = Cons.RIDIO_SELECTED_B;
									} else if (R.id.radio_c == checkedId) {
										iAnser[position] = Cons.RIDIO_SELECTED_C;
									} else if (R.id.radio_d == checkedId) {
										iAnser[position] = Cons.RIDIO_SELECTED_D;
									}
								}
							});
					// Checking the saved option fires the listener just installed, which writes
					// the same value back and also starts the countdown if it is not running.
					if (iAnser[position] != Cons.RIDIO_SELECTED_NONE) {
						switch (iAnser[position]) {
						case Cons.RIDIO_SELECTED_A:
							radio_a.setChecked(true);
							break;
						case Cons.RIDIO_SELECTED_B:
							radio_b.setChecked(true);
							break;
						case Cons.RIDIO_SELECTED_C:
							radio_c.setChecked(true);
							break;
						case Cons.RIDIO_SELECTED_D:
							radio_d.setChecked(true);
							break;
						}
					}
				}

				// Lights only the dot at the selected position and turns all the others off.
				if (oView.length > 1) {
					for (int i = 0; i < oView.length; i++) {
						if (position == i) {
							oView[i].setBackgroundResource(R.drawable.dot_on);
						} else {
							oView[i].setBackgroundResource(R.drawable.dot_off);
						}
					}
				}

				btnTimer.setVisibility(View.VISIBLE);
				btnShowList.setVisibility(View.VISIBLE);
				// On the last question the button becomes the result button; elsewhere it shows
				// progress, for example "5 / 33" at position 4.
				if (position + 1 == mImageIds.length) {
					btnShowList.setText(R.string.btn_goto_result);
					btnShowList.setBackgroundResource(R.drawable.btn_title_done);
				} else {
					btnShowList.setText((position + 1) + " / "
							+ mImageIds.length);
					btnShowList.setBackgroundResource(R.drawable.btn_title);
				}
				// Rebuilt on each selection so the click acts on the position shown: the result
				// dialog on the last question, the question list otherwise.
				btnShowList.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (position + 1 == mImageIds.length) {
							showResultDialog();
						} else {
							showList(iAnser);
						}
					}
				});
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		// The click listener is empty; everything is driven by the selection listener.
		gallery.setOnItemClickListener(oOnItemClickListener);
		gallery.setOnItemSelectedListener(oOnItemSelectedListener);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Every time the window gains focus, including the first time it is shown, a fresh
		// countdown starts from iTimeLeft, whatever the status was.
		if (hasFocus) {
			timerGotoRunning();
		}
	}

	private void startAnalytics() {
		// Starts the analytics tracker for this activity and records one page view for the main
		// screen.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-00000000-0", 20, this);
		tracker.trackPageView("/IQTEST_MAIN");
	}
	
	private void setCheckedAll(int index, int add) {
		// add is an option constant or its negation, so the stored sum rises or falls by one
		// option at a time.
		iAnser[index] = iAnser[index] + add;
	}

	private void TimerNotRunToRun() {
		// While RUNNING nothing happens, so repeated answer clicks do not recreate the countdown.
		if (iTimerStatus == Cons.TIMER_STATUS_START || iTimerStatus == Cons.TIMER_STATUS_STOP) {
			timerGotoRunning();
		}
	}

	/**
	 * 重置答案
	 */
	private void resetAnser() {
		// Restores the full time and zero answers but leaves iTimerStatus alone; callers set the
		// status themselves.
		iTimeLeft = Cons.COUNT_TIME;
		for (int i = 0; i < mImageIds.length; i++) {
			iAnser[i] = 0;
		}
	}

	/**
	 * parser the SaveData Xml file
	 * 
	 * @param is
	 * @return SaveData
	 */
	public SaveData getSaveData(InputStream is) {
		// Returns null on a parse or IO error, or when no time tag was found. Otherwise it returns
		// the time and an answer array filled in document order; slots past the last answer tag
		// stay 0.
		SaveData currentMsg = null;

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, null);

			int eventType = parser.getEventType();
			// Sized to the current answer array, so a save holds at most one answer per question.
			int[] allAnswer = new int[iAnser.length];
			int answerIndex = 0;
			int aAnswer = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					// The time tag creates the result, and answer tags are parsed only once it
					// exists.
					if (tag.equals(Cons.XML_SAVE_TIME)) {
						currentMsg = new SaveData();
						currentMsg.setTime(Integer.parseInt(parser.nextText()));
					} else if (currentMsg != null) {
						if (tag.equals(Cons.XML_SAVE_ANSWER)) {
							aAnswer = Integer.parseInt(parser.nextText());
							// nextText leaves the parser on the answer's END_TAG, which is handled
							// next instead of being stepped over.
							eventType = parser.getEventType();
							continue;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = parser.getName();
					// Each closing answer tag stores the last parsed value in the next slot, so
					// the Nth answer in the file goes to question N.
					if (endTag.equals(Cons.XML_SAVE_ANSWER)) {
						allAnswer[answerIndex] = aAnswer;
						answerIndex++;
					}
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
			// A save with no "time" tag, such as an empty file, also returns null.
			if (currentMsg != null) {
				currentMsg.setAnswer(allAnswer);
			}
		} catch (XmlPullParserException e) {
			currentMsg = null;
		} catch (IOException e) {
			currentMsg = null;
		}
		return currentMsg;
	}

	/**
	 * final method to show AlertDialog when Timer is running and no answer
	 */
	protected void showRunningDialog() {
		// OK resets the answers and time through timerGotoStart and keeps this screen open; the
		// neutral button only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(getResources().getText(
						R.string.btn_timer_title))
				.setMessage(
						getResources().getText(
								R.string.btn_timer_message))
				.setPositiveButton(
						getResources().getText(R.string.btn_timer_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								timerGotoStart();
								dialog.cancel();
							}
						})
				.setNeutralButton(
						getResources().getText(
								R.string.btn_timer_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * final method to show AlertDialog when press return key
	 */
	protected void showReturnDialog() {
		// OK resets the answers and time, then closes the activity. The onPause that follows saves
		// that reset state, so the next launch starts with full time and no answers.
		new AlertDialog.Builder(this)
				.setTitle(getResources().getText(
						R.string.btn_timer_title))
				.setMessage(
						getResources().getText(
								R.string.btn_timer_message))
				.setPositiveButton(
						getResources().getText(R.string.btn_timer_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								timerGotoStart();
								dialog.cancel();
								finish();
							}
						})
				.setNeutralButton(
						getResources().getText(
								R.string.btn_timer_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * 判断对错
	 */
	protected void showResultDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getText(
						R.string.btn_goto_result_title))
				.setPositiveButton(
						getResources().getText(R.string.btn_goto_result),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Only exact equality scores, so a check-box question counts only
								// when the sum of its checked options equals the stored key.
								for (int i = 0; i < iAnser.length; i++) {
									if (iAnser[i] == Cons.ANSWER[i]) {
										iScore += Cons.ANSWER_SCORE[i];
									}
								}
								// The countdown stops first, so no tick writes a part time back after
								// the reset.
								if (counter != null) {
									counter.cancel();
								}
								// clean iAnswer
								resetAnser();
								dialog.cancel();
								// The reset above is what onPause saves while this activity
								// finishes; the total score goes to ResultView under
								// Cons.GAME_ID_SCORE.
								Intent intent = new Intent(MrIQ.this,
										ResultView.class);
								intent.putExtra(Cons.GAME_ID_SCORE, iScore);
								startActivity(intent);
								finish();
							}
						})
				.setNeutralButton(
						getResources().getText(
								R.string.btn_show_list_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}

	protected void timerGotoStart() {
		// Clears the radio selection, answers and time, and marks the status START so the next
		// answer starts a new countdown; the label then shows the full time.
		radio.clearCheck();
		resetAnser();
		iTimerStatus = Cons.TIMER_STATUS_START;
		counter.cancel();
		btnTimer.setText(Utility.getMS(iTimeLeft / 1000));
	}

	protected void timerGotoRunning() {
		// CountDownTimer cannot resume, so a new one is built from the remaining time. For
		// example, a countdown stopped at 754000 ms continues from 754000 ms.
		iTimerStatus = Cons.TIMER_STATUS_RUNNING;
		// stop the previous countdown so only one timer ticks
		if (counter != null) {
			counter.cancel();
		}
		counter = new MyCount(iTimeLeft, Cons.COUNT_INTERVAL);
		counter.start();
		btnTimer.setText(Utility.getMS(iTimeLeft / 1000));
	}

	/**
	 * 列表显示
	 * 
	 * @param iAnser
	 */
	private void showList(int[] iAnser) {
		// Shows nothing while a list dialog is already open.
		if (!showDlg.isShowing()) {
			// OK without a tap goes to the pre-selected current question.
			setNumber(iPosition);
			// Each row is the formatted 1-based question label, then Cons.STRING_CORON, then the
			// answer letters; an unanswered question shows nothing after the separator.
			int itemNum = iAnser.length;
			CharSequence[] items = new CharSequence[itemNum];
			for (int i = 0; i < itemNum; i++) {
				String strQuestion = String.format(
						(String) getResources().getText(
								R.string.btn_show_list_question), i + 1);
				String strAnswer = getStringAnswer(iAnser[i]) + "";
				if (iAnser[i] == Cons.RIDIO_SELECTED_NONE) {
					strAnswer = "";
				}
				items[i] = strQuestion + Cons.STRING_CORON + strAnswer;
			}
			showDlg = new AlertDialog.Builder(this)
					.setTitle(
							getResources().getText(
									R.string.btn_show_list))
					.setSingleChoiceItems(items, iPosition,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									setNumber(item);
								}
							})
					.setPositiveButton(
							getResources().getText(
									R.string.btn_show_list_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// Moving the gallery leads onItemSelected to rebuild the
									// answer panel for the chosen question.
									gallery.setSelection(getNumber());
									dialog.cancel();
								}
							})
					.setNeutralButton(
							getResources().getText(
									R.string.btn_show_list_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).show();
		}
	}

	protected void setNumber(int iNumber) {
		this.iShowListNumber = iNumber;
	}

	protected int getNumber() {
		return this.iShowListNumber;
	}

	/**
	 * 传入数值转换为字符串
	 * 
	 * @param swith
	 * @return
	 */
	private String getStringAnswer(int swith) {
		// Each single-option constant maps to one letter. Any other value is read as five binary
		// digits, and the letters are appended in the order A to E. For example, binary 10011
		// gives A, B and E.
		String rtn = "";
		switch (swith) {
		case Cons.RIDIO_SELECTED_A:
			// a
			rtn = Cons.STR_A;
			break;
		case Cons.RIDIO_SELECTED_B:
			// b
			rtn = Cons.STR_B;
			break;
		case Cons.RIDIO_SELECTED_C:
			// c
			rtn = Cons.STR_C;
			break;
		case Cons.RIDIO_SELECTED_D:
			// d
			rtn = Cons.STR_D;
			break;
		default:
			String tmp = Integer.toBinaryString(swith);
			while (tmp.length() < 5) {
				tmp = "0" + tmp;
			}
			if (Character.toString(tmp.charAt(4)).equals("1")) {
				rtn += Cons.STR_A;
			}
			if (Character.toString(tmp.charAt(3)).equals("1")) {
				rtn += Cons.STR_B;
			}
			if (Character.toString(tmp.charAt(2)).equals("1")) {
				rtn += Cons.STR_C;
			}
			if (Character.toString(tmp.charAt(1)).equals("1")) {
				rtn += Cons.STR_D;
			}
			if (Character.toString(tmp.charAt(0)).equals("1")) {
				rtn += Cons.STR_E;
			}
			break;
		}
		return rtn;
	}

	/**
	 * write XML to SaveData
	 * 
	 * @param inTime
	 * @param inAnswer
	 * @return
	 */
	private String writeXml(int inTime, int[] inAnswer) {
		// Writes a root element with an allnum count and the time element, then one question
		// element per answer with a 1-based no attribute and an answer child. Two answers give
		// question no="1" and no="2". Any serializer error is rethrown unchecked.
		final int qaLength = inAnswer.length;

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "root");
			serializer.attribute("", "allnum", String.valueOf(qaLength));

			serializer.startTag("", Cons.XML_SAVE_TIME);
			serializer.text(String.valueOf(inTime));
			serializer.endTag("", Cons.XML_SAVE_TIME);

			for (int no = 0; no < qaLength; no++) {
				serializer.startTag("", "question");
				serializer.attribute("", "no", String.valueOf(no + 1));
				serializer.startTag("", Cons.XML_SAVE_ANSWER);
				serializer.text(String.valueOf(inAnswer[no]));
				serializer.endTag("", Cons.XML_SAVE_ANSWER);
				serializer.endTag("", "question");
			}
			serializer.endTag("", "root");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onResume() {
		// Reloads what the last onPause saved, so the answers and time survive the activity being
		// paused or recreated.
		intoThis();
		super.onResume();
	}

	private void intoThis() {
		// On first run there is no save file, so the current in-memory state is written and
		// reopened, and getSaveData always has a file to parse.
		InputStream is = Utility.ReadStream(this, Cons.FILE_NAME_SAVE);
		if (is == null) {
			Utility.Write(this, Cons.FILE_NAME_SAVE, writeXml(iTimeLeft, iAnser));
			is = Utility.ReadStream(this, Cons.FILE_NAME_SAVE);
		}
		sd = getSaveData(is);
		// A truncated or malformed save gives null: the state in memory stays, and the next pause
		// writes a whole file over it.
		if (sd == null) {
			return;
		}
		iTimeLeft = sd.getTime();
		iAnser = sd.getAnswer();
		// A time other than the full count means a test was begun, so the status becomes STOP and
		// the next answer resumes the countdown.
		if (iTimeLeft != Cons.COUNT_TIME) {
			iTimerStatus = Cons.TIMER_STATUS_STOP;
		}
	}

	@Override
	protected void onPause() {
		// The countdown is cancelled before saving, so the time written is the last tick's value,
		// and a STOP status lets TimerNotRunToRun resume it later.
		if (iTimerStatus == Cons.TIMER_STATUS_RUNNING) {
			iTimerStatus = Cons.TIMER_STATUS_STOP;
			counter.cancel();
		}
		String tmp = writeXml(iTimeLeft, iAnser);
		Log.e("tmp", tmp);
		Utility.Write(this, Cons.FILE_NAME_SAVE, tmp);
		super.onPause();
	}

	// 对键的监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the return dialog instead of closing the activity. true is returned for every
		// key, so every key press is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showReturnDialog();
			Log.i("onKeyDown", "KEYCODE_BACK");
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Log.i("onKeyDown", "KEYCODE_MENU");
		}
		return true;
	}

	/**
	 * ImageAdapter
	 */
	class ImageAdapter extends BaseAdapter {
		/**
		 * Applied as the background of every gallery item.
		 */
		int BackResId;
		/** The parent context */
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		/**
		 * 一共多少图片
		 */
		@Override
		public int getCount() {
			// One item per question image, 33 in all.
			return mImageIds.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * ImageView初始化
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new ImageView on each call without reusing convertView. Each is a square
			// three quarters of the display width; for example, 480 / 4 * 3 gives 360.
			ImageView i = new ImageView(mContext);
			i.setImageResource(mImageIds[position]);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			i.setLayoutParams(new Gallery.LayoutParams(displayWidth
					/ 4 * 3, displayWidth / 4 * 3));
			i.setBackgroundResource(BackResId);
			return i;
		}

	}

	/**
	 * 定义一个倒计时的内部类
	 */
	public class MyCount extends CountDownTimer {
		/**
		 * Counts down from the remaining time at Cons.COUNT_INTERVAL; timerGotoRunning creates a
		 * new one each time the test resumes.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Only the label is set to zero; iTimeLeft keeps the value from the last tick.
			btnTimer.setText(Utility.getMS(0L));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The label shows whole seconds, while iTimeLeft keeps milliseconds so a pause and
			// restart continue from the same point. For example, 65400 ms shows getMS(65).
			btnTimer.setText(Utility.getMS(millisUntilFinished / 1000L));
			iTimeLeft = (int) millisUntilFinished;
		}
	}

}
