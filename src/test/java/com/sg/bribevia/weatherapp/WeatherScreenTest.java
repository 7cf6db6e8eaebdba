/*
 * Checks the start screen of BasicWeatherAppActivity at chosen hours. It shifts the default time
 * zone so the local hour matches, then launches the activity. It then reads the hrs field, the
 * background drawable and the time toast. @After restores the zone the run began with.
 */
package com.sg.bribevia.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {

	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Moves the clock's zone so that the hour of day is now the given one. */
	private static void setHour(int hour) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The offset is in whole hours from UTC. For example, hour 3 at 22:xx UTC gives 3 - 22 =
		// -19, so the local time becomes 22 - 19 = 3 while the minutes keep their UTC value.
		int offset = hour - utc.get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "test"));
	}

	@Test
	public void opensWithTheBackgroundOfTheHoursBandAndTheTime() {
		// Each pair is an hour and its expected background, taken at the edges of each band: 4–8
		// sunrise, 9–17 afternoon, 18–19 sunset, any other hour midnight.
		int[][] bands = {{3, R.drawable.clear_midnight1}, {4, R.drawable.clear_sunrise1}, {8, R.drawable.clear_sunrise1},
				{9, R.drawable.clear_afternoon1}, {17, R.drawable.clear_afternoon1}, {18, R.drawable.clear_sunset2},
				{19, R.drawable.clear_sunset2}, {20, R.drawable.clear_midnight1}};
		for (int[] band : bands) {
			setHour(band[0]);
			BasicWeatherAppActivity activity = RunWeatherApp.launch(BasicWeatherAppActivity.class);
			assertEquals(band[0], activity.hrs);
			assertEquals("hour " + band[0], band[1],
					shadowOf(activity.basicBackgroundLinearLayoutID.getBackground()).getCreatedFromResId());
			// The toast shows the hour without zero padding, followed by " : " and the minutes.
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Time is now (HH:MM)    " + band[0] + " : "));
		}
	}

	@Test
	public void backFinishesTheScreen() {
		BasicWeatherAppActivity activity = Robolectric.setupActivity(BasicWeatherAppActivity.class);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
