/*
 * Test helpers, plus a command-line runner, that drive the app under Robolectric. launch starts an
 * activity through its manifest launcher entry, and search types a place and clicks Search.
 * awaitRequest and awaitReply keep step with the background lookup by queueing behind it and then
 * draining the main looper. The run test either lists MoreApps rows and can tap one. Otherwise it
 * starts WeatherServer on the port of Constant.WEATHER_API and, for each comma-separated city
 * property, prints the result fields, any new toast and the map intent.
 */
package com.sg.bribevia.weatherapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import weatherserver.WeatherServer;

/**
 * Starts the app as its host does, with Robolectric standing for Android:
 * mvn -q test -Dtest=RunWeatherApp -Dcity=Paris,London searches for each place and opens its map search;
 * -Dscreen=MoreApps opens the More Apps entry instead and lists its rows, and -Drow=N taps row N.
 */
@RunWith(RobolectricTestRunner.class)
public class RunWeatherApp {

	/** Starts the activity of the launcher entry that the manifest gives the named class. */
	static <T extends Activity> T launch(Class<T> screen) {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// Only activities with a MAIN/LAUNCHER filter in this package are considered, so a class
		// without such an entry ends in AssertionError.
		for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(launcher, 0)) {
			if (entry.activityInfo.name.equals(screen.getName())) {
				// setup() runs create, start, postCreate, resume and visible, so everything
				// onCreate does, such as its start-up toast, has already happened on return.
				return Robolectric.buildActivity(screen, launcher.setClassName(context, entry.activityInfo.name)).setup().get();
			}
		}
		throw new AssertionError("no launcher entry for " + screen.getName());
	}

	/** Waits until the lookup task has run its request in the background. */
	static void awaitRequest() throws Exception {
		// SERIAL_EXECUTOR runs one task at a time in queue order, so this empty task completes
		// only after AsyncTasks queued before it have finished their background work. get throws
		// TimeoutException after 10 seconds.
		FutureTask<Void> done = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(10, TimeUnit.SECONDS);
	}

	/** Waits for the lookup task's request, then delivers its result on the UI thread. */
	static void awaitReply() throws Exception {
		awaitRequest();
		// Results posted to the main looper do not run by themselves under Robolectric's paused
		// looper; idle() runs everything queued so far.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types the place into the city field, clicks Search and lets the reply arrive. */
	static void search(BasicWeatherAppActivity activity, String place) throws Exception {
		((TextView) activity.findViewById(R.id.edtcityzip)).setText(place);
		activity.findViewById(R.id.btnSearch).performClick();
		awaitReply();
	}

	private static void printNewToast(int shown) {
		// Prints only when a toast appeared after the count taken before the step; with shown 0 it
		// reports the start-up toast.
		if (ShadowToast.shownToastCount() > shown)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void run() throws Exception {
		if ("MoreApps".equals(System.getProperty("screen"))) {
			MoreApps moreApps = launch(MoreApps.class);
			System.out.println("screen: " + moreApps.getTitle());
			shadowOf(moreApps.moreappslistID).populateItems();
			for (int row = 0; row < moreApps.moreappslistID.getChildCount(); row++) {
				System.out.println(row + ": " + ((TextView) moreApps.moreappslistID.getChildAt(row).findViewById(R.id.customSettingsPagetextID)).getText());
			}
			if (System.getProperty("row") != null) {
				shadowOf(moreApps.moreappslistID).performItemClick(Integer.parseInt(System.getProperty("row")));
				System.out.println("started: " + shadowOf(moreApps).getNextStartedActivity().getDataString());
			}
			return;
		}
		// The app's lookups go to Constant.WEATHER_API, so the server must listen on that URI's
		// port. The finally block stops it even when a step throws.
		HttpServer server = WeatherServer.start(URI.create(Constant.WEATHER_API).getPort());
		try {
			BasicWeatherAppActivity activity = launch(BasicWeatherAppActivity.class);
			System.out.println("screen: " + activity.getTitle());
			printNewToast(0);
			// Without the city property, "".split(",") gives one empty place, which runs a blank
			// search.
			for (String city : System.getProperty("city", "").split(",")) {
				int shown = ShadowToast.shownToastCount();
				search(activity, city);
				System.out.println("'" + city + "': " + text(activity, R.id.txtcity) + " | " + text(activity, R.id.txtc) + " | " + text(activity, R.id.txtf));
				printNewToast(shown);
				shown = ShadowToast.shownToastCount();
				// getNextStartedActivity is null when the map button started nothing, for example
				// after a blank search.
				activity.findViewById(R.id.btnCurrentLocation).performClick();
				Intent map = shadowOf(activity).getNextStartedActivity();
				if (map != null)
					System.out.println("map: " + map.getAction() + " " + map.getDataString());
				printNewToast(shown);
			}
		} finally {
			server.stop(0);
		}
	}
}
