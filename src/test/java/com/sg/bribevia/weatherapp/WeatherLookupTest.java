/*
 * Robolectric tests for the weather lookup of BasicWeatherAppActivity, each run against a
 * WeatherServer on the port of Constant.WEATHER_API. @Before starts that server and @After stops
 * it. Tests that need other replies call answer to swap in a one-off server on the same port. They
 * cover typed and postal-code searches, blank and offline searches, an unknown place, a slow body
 * and failed requests. They also cover the start-up lookup from the last known location through a
 * shadowed Geocoder, the map button, and CommonClass's stream helpers.
 */
package com.sg.bribevia.weatherapp;

import static com.sg.bribevia.weatherapp.RunWeatherApp.awaitReply;
import static com.sg.bribevia.weatherapp.RunWeatherApp.awaitRequest;
import static com.sg.bribevia.weatherapp.RunWeatherApp.search;
import static com.sg.bribevia.weatherapp.RunWeatherApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherLookupTest {

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = WeatherServer.start(URI.create(Constant.WEATHER_API).getPort());
		// CITY is static, so it would keep a place looked up in an earlier test of the same
		// process; clearing it lets the checks that nothing was searched stand on their own.
		BasicWeatherAppActivity.CITY = "";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Puts a server that answers with the handler in the stand-in's place. */
	private void answer(HttpHandler handler) throws IOException {
		// The old server must release the port first, because the replacement binds the same
		// loopback port. @After then stops the replacement through the same field.
		server.stop(0);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(Constant.WEATHER_API).getPort()), 0);
		// Context "/" catches every path, so the handler answers whatever request the app sends.
		server.createContext("/", handler);
		server.start();
	}

	@Test
	public void searchShowsEachTypedPlacesWeather() throws Exception {
		BasicWeatherAppActivity activity = Robolectric.setupActivity(BasicWeatherAppActivity.class);
		search(activity, "Paris");
		// The server matches the part of a city before its comma, ignoring case, so "Paris" finds
		// the row named "Paris, Ile-de-France". 21 °C becomes round(21 × 9 / 5 + 32) = round(69.8)
		// = 70 °F.
		assertEquals("Paris, Ile-de-France", text(activity, R.id.txtcity));
		assertEquals("21o C", text(activity, R.id.txtc));
		assertEquals("70o F", text(activity, R.id.txtf));
		assertEquals("", text(activity, R.id.edtcityzip));

		// 10115 matches by postal code, and -3 °C gives round(-5.4 + 32) = round(26.6) = 27 °F.
		search(activity, "10115");
		assertEquals("Berlin, Berlin", text(activity, R.id.txtcity));
		assertEquals("-3o C", text(activity, R.id.txtc));
		assertEquals("27o F", text(activity, R.id.txtf));
	}

	@Test
	public void searchWithAnEmptyFieldOrOfflineSendsNothing() throws Exception {
		BasicWeatherAppActivity activity = Robolectric.setupActivity(BasicWeatherAppActivity.class);
		// An empty field is rejected with the BLANKRECORD toast before any request is sent.
		search(activity, "");
		assertEquals(Constant.BLANKRECORD, ShadowToast.getTextOfLatestToast());
		assertEquals("", BasicWeatherAppActivity.CITY);

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app must not send a request, so CITY stays empty and the
		// typed text stays in the field.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		search(activity, "Paris");
		assertEquals("Network Connection is Not Available, Check Your Internet Connection & Try Again.", ShadowToast.getTextOfLatestToast());
		assertEquals("", BasicWeatherAppActivity.CITY);
		assertEquals("Paris", text(activity, R.id.edtcityzip));
	}

	@Test
	public void anUnknownPlaceShowsTheErrorReply() throws Exception {
		BasicWeatherAppActivity activity = Robolectric.setupActivity(BasicWeatherAppActivity.class);
		// The server knows no Atlantis and replies with only problem_cause, so no city or
		// temperatures come back.
		search(activity, "Atlantis");
		assertEquals(Constant.REPONSENOTGET, ShadowToast.getTextOfLatestToast());
		assertEquals("error", text(activity, R.id.txtcity));
		assertEquals("error", text(activity, R.id.txtc));
		assertEquals("error", text(activity, R.id.txtf));
	}

	@Test
	public void theReplyIsReadInFullBeforeTheScreenGetsIt() throws Exception {
		AtomicBoolean bodySent = new AtomicBoolean();
		answer(exchange -> {
			// A length of 0 makes HttpServer send the body chunked. Headers go out at once and the
			// body follows after the 500 ms pause, and this Oslo reply has no temp_f.
			exchange.sendResponseHeaders(200, 0);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			bodySent.set(true);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write("<xml_api_reply><weather><city data=\"Oslo\"/><temp_c data=\"2\"/></weather></xml_api_reply>".getBytes());
			}
		});
		BasicWeatherAppActivity activity = Robolectric.setupActivity(BasicWeatherAppActivity.class);
		((TextView) activity.findViewById(R.id.edtcityzip)).setText("Oslo");
		activity.findViewById(R.id.btnSearch).performClick();
		// bodySent being true once the background work is done shows the request waited out the
		// pause instead of returning after the headers alone.
		awaitRequest();
		assertTrue(bodySent.get());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2o C", text(activity, R.id.txtc));
	}

	@Test
	public void aFailedRequestClosesTheDialogAndSaysSo() throws Exception {
		BasicWeatherAppActivity activity = Robolectric.setupActivity(BasicWeatherAppActivity.class);
		search(activity, "Paris");
		// 503 with length -1 sends no body, so this lookup fails where the Paris one before it
		// succeeded.
		answer(exchange -> exchange.sendResponseHeaders(503, -1));
		search(activity, "Berlin");
		// pdg must no longer be showing after a failed request, just as after a successful one.
		assertFalse(activity.pdg.isShowing());
		assertEquals(Constant.REPONSENOTGET, ShadowToast.getTextOfLatestToast());
		assertEquals("error", text(activity, R.id.txtcity));

		// With nothing listening, the connection itself fails, a second failure path. Resetting
		// the toasts makes sure the assertion sees a new toast, not the one left from the 503
		// case.
		server.stop(0);
		ShadowToast.reset();
		search(activity, "Paris");
		assertFalse(activity.pdg.isShowing());
		assertEquals(Constant.REPONSENOTGET, ShadowToast.getTextOfLatestToast());
	}

	/** A geocoder that places every fix in London. */
	@Implements(Geocoder.class)
	public static class LondonGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Ignores the coordinates and maxResults and returns one UK address with only its
			// locality set.
			Address address = new Address(Locale.UK);
			address.setLocality("London");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = LondonGeocoder.class)
	public void startLooksUpTheLastKnownLocationsCity() throws Exception {
		// The activity is only built, not created, so the GPS fix can be planted before onCreate
		// reads the last known location.
		ActivityController<BasicWeatherAppActivity> controller = Robolectric.buildActivity(BasicWeatherAppActivity.class);
		LocationManager locations = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(51.5);
		fix.setLongitude(-0.12);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		BasicWeatherAppActivity activity = controller.setup().get();
		// setup() runs onCreate, which starts the lookup for the fix's city; awaitReply lets that
		// lookup finish and reach the screen.
		awaitReply();
		// The geocoder's locality fills the field, and the server matches "London" to its "London,
		// England" row.
		assertEquals("London", text(activity, R.id.edtcityzip));
		assertEquals("London, England", text(activity, R.id.txtcity));
		assertEquals("14o C", text(activity, R.id.txtc));
	}

	@Test
	public void startWithoutAFixLeavesTheFieldEmpty() {
		BasicWeatherAppActivity activity = Robolectric.setupActivity(BasicWeatherAppActivity.class);
		assertEquals("", text(activity, R.id.edtcityzip));
	}

	@Test
	public void mapButtonSearchesForTheLastCity() throws Exception {
		BasicWeatherAppActivity activity = Robolectric.setupActivity(BasicWeatherAppActivity.class);
		// Before any search the map button only shows the BLANKRECORD toast and starts nothing.
		activity.findViewById(R.id.btnCurrentLocation).performClick();
		assertEquals(Constant.BLANKRECORD, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		search(activity, "Paris");
		activity.findViewById(R.id.btnCurrentLocation).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The query holds the typed place, not the longer city name from the reply.
		assertEquals("geo:0,0?q=Paris", started.getDataString());
	}

	@Test
	public void commonClassReadsTheReplyOrGivesNullWhereNothingListens() {
		CommonClass common = new CommonClass();
		// The expected text is the server's London reply byte for byte, with 14 °C giving 57 °F.
		String reply = common.InputStreamToString(common.GetConnectionInputStream(Constant.WEATHER_API + "London"));
		assertEquals("<?xml version=\"1.0\"?><xml_api_reply version=\"1\"><weather><forecast_information>"
				+ "<city data=\"London, England\"/><postal_code data=\"SW1A 1AA\"/></forecast_information><current_conditions>"
				+ "<temp_f data=\"57\"/><temp_c data=\"14\"/></current_conditions></weather></xml_api_reply>", reply);
		server.stop(0);
		// Once the server is stopped the connection fails, and GetConnectionInputStream gives null
		// rather than throwing.
		assertNull(common.GetConnectionInputStream(Constant.WEATHER_API + "London"));
	}
}
