/*
 * Static helpers used across the app: writing and reading app-private files, formatting seconds
 * and the current date and time as zero-padded text, scaling a bitmap, turning an int flag into a
 * boolean, and building a double array with one value inserted. The date and time helpers both pad
 * through pushZero, and ResultView joins their results into the timestamp it stores with each
 * ranking row.
 */
package belletra.android.mriq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;

public class Utility {

	/**
	 * Writes txt to an app-private file, replacing any earlier content, and returns true only if
	 * opening, writing and closing all succeed.
	 */
	public static boolean Write(Context context, String path, String txt) {
		boolean result = false;
		try {
			OutputStream out = context.openFileOutput(path,
					Context.MODE_PRIVATE);
			// out is closed in finally, so a failed write or flush does not leave the file open.
			try {
				OutputStreamWriter writer = new OutputStreamWriter(out);
				writer.write(txt);
				writer.close();
			} finally {
				out.close();
			}
			result = true;
		} catch (FileNotFoundException e) {
			result = false;
		} catch (IOException e) {
			result = false;
		}
		return result;
	}

	/**
	 * Opens an app-private file for reading; returns null when the file does not exist, and the
	 * caller must close the stream.
	 */
	public static InputStream ReadStream(Context context, String path) {
		FileInputStream in = null;
		try {
			in = context.openFileInput(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * Formats seconds as minutes, Cons.STRING_CORON, then two-digit seconds; minutes are neither
	 * padded nor capped at 59. Example: 125 gives 2, the separator, then 05.
	 */
	public static String getMS(long second) {

		int mm = (int) (second /60);
		String MM =String.valueOf(mm);
		int ss = (int) (second % 60);
		String SS = null;
		if (ss < 10) {
			SS = "0" + String.valueOf(ss);
		} else {
			SS = String.valueOf(ss);
		}
		return MM + Cons.STRING_CORON + SS;
	}

	/**
	 * Scales the top-left oldWidth by oldHeight region of src by newWidth/oldWidth and
	 * newHeight/oldHeight with filtering. Example: 200×100 to 100×100 halves only the width.
	 */
	public static Bitmap getResizeBmp(Bitmap src, int oldWidth, int oldHeight,
			int newWidth, int newHeight) {
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / oldWidth;
		float scaleHeight = ((float) newHeight) / oldHeight;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(src, 0, 0, oldWidth, oldHeight, matrix, true);
	}

	/**
	 * Zero is false; any other value is true.
	 */
	public static boolean convertIntToBoolean(int intValue) {
		return intValue == 0 ? false : true;
	}

	/**
	 * Returns a new array one longer than ori, with val at index and ori's later elements one
	 * place to the right. Example: {1,2,3}, val 9, index 1 gives {1,9,2,3}. index must lie between
	 * 0 and ori.length.
	 */
	public static double[] insert(double[] ori, double val, int index) {
		double[] newdouble = new double[ori.length + 1];
		// shift the elements after index one place to the right
		for (int i = newdouble.length - 1; i >= index && i >= 0; i--) {
			if (i == index) {
				newdouble[i] = val;
			} else if (i > 0) {
				newdouble[i] = ori[i - 1];
			}
		}
		for (int i = index - 1; i >= 0; i--) {
			newdouble[i] = ori[i];
		}
		return newdouble;
	}

	/**
	 * Ignores index and always returns the pair {ori, val}.
	 */
	public static double[] insert(double ori, double val, int index) {
		double[] newdouble = new double[2];
		newdouble[0] = ori;
		newdouble[1] = val;
		return newdouble;
	}

	/**
	 * Returns today's local date as yyyy/MM/dd; Calendar months start at 0, hence the +1.
	 */
	public static String getSystemCalendarData() {
		Calendar localCalendar = Calendar.getInstance();
		int y = localCalendar.get(Calendar.YEAR);
		int m = localCalendar.get(Calendar.MONTH);
		int d = localCalendar.get(Calendar.DAY_OF_MONTH);
		String yyyy = pushZero(y);
		String mm = pushZero(m+1);
		String dd = pushZero(d);
		return yyyy + "/" + mm + "/" + dd;

	}

	/**
	 * Returns the local time of day as HH:mm:ss on a 24-hour clock.
	 */
	public static String getSystemCalendarTime() {
		Calendar localCalendar = Calendar.getInstance();
		int h = localCalendar.get(Calendar.HOUR_OF_DAY);
		int m = localCalendar.get(Calendar.MINUTE);
		int s = localCalendar.get(Calendar.SECOND);
		String hh = pushZero(h);
		String mm = pushZero(m);
		String ss = pushZero(s);
		return hh + ":" + mm + ":" + ss;
	}

	/**
	 * Prefixes a zero to numbers below 10, so 7 becomes 07 while 12 stays 12.
	 */
	public static String pushZero(int number) {
		String result ;
		if(number<10){
			result = "0" + number;
		}else{
			result = String.valueOf(number);
		}
		return result;
	}
}
