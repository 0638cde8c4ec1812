/*
 * Checks Utility's formatting helpers: minutes and seconds, zero-padding below ten, and the
 * current date and time strings.
 */
package belletra.android.mriq;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UtilityTest {

	@Test
	public void minutesAndSecondsPadOnlyTheSeconds() {
		assertEquals("2 : 05", Utility.getMS(125));
		// Minutes are neither padded nor capped: 3725 seconds is 62 minutes and 5 seconds.
		assertEquals("62 : 05", Utility.getMS(3725));
		assertEquals("0 : 59", Utility.getMS(59));
	}

	@Test
	public void pushZeroPadsBelowTen() {
		assertEquals("05", Utility.pushZero(5));
		assertEquals("10", Utility.pushZero(10));
		assertEquals("123", Utility.pushZero(123));
	}

	@Test
	public void dateAndTimeAreTodaysWithPaddedFields() {
		// Reading the clock before and after allows for a minute boundary crossed during the call.
		String before = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
		String now = Utility.getSystemCalendarData() + " " + Utility.getSystemCalendarTime();
		String after = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
		// 19 characters match yyyy/MM/dd HH:mm:ss with one space between date and time.
		assertEquals(19, now.length());
		assertTrue(now.startsWith(before) || now.startsWith(after));
	}
}
