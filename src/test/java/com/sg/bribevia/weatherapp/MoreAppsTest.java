/*
 * Robolectric test that launches MoreApps through its launcher entry. It checks each of the twelve
 * list rows against the activity's own text and imagesid1 arrays and the fixed arrow icon. It then
 * taps one row to check the store intent, and checks that back finishes the screen.
 */
package com.sg.bribevia.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	@Test
	public void listsTwelveAppsAndOpensTheTappedRowsStoreLink() {
		MoreApps activity = RunWeatherApp.launch(MoreApps.class);
		assertEquals("More Apps", activity.getTitle().toString());
		// A shadowed ListView builds no child rows until populateItems lays out its adapter, so
		// getChildCount would be 0 without this call.
		shadowOf(activity.moreappslistID).populateItems();
		assertEquals(12, activity.moreappslistID.getChildCount());
		for (int i = 0; i < 12; i++) {
			View row = activity.moreappslistID.getChildAt(i);
			assertEquals(activity.text[i], ((TextView) row.findViewById(R.id.customSettingsPagetextID)).getText().toString());
			assertEquals(activity.imagesid1[i],
					shadowOf(((ImageView) row.findViewById(R.id.customSettingsPageimageID)).getDrawable()).getCreatedFromResId());
			assertEquals(R.drawable.arrow,
					shadowOf(((ImageView) row.findViewById(R.id.customSettingsPageimageID1)).getDrawable()).getCreatedFromResId());
		}

		// Row 10 must open the market details link for that app's package id.
		shadowOf(activity.moreappslistID).performItemClick(10);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.example.apps.ipspoofingdetector", started.getDataString());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
