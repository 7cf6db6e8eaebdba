/*
 * Shows the current temperature for a city in Celsius and Fahrenheit. On start it picks a
 * background by hour of day, then tries to fill the city field from the device's last known
 * location by reverse geocoding, and fetches weather for that city; the search button fetches for
 * typed text. Fetching runs in GetServerData: the background step gets the reply stream through
 * CommonClass, then the UI step parses it as XML with Weather_XMLHandler and writes the three text
 * views. The static CITY keeps the last searched city for the map button.
 */
package com.sg.bribevia.weatherapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BasicWeatherAppActivity extends Activity implements OnClickListener {
	
	 /**
	  * Used for both the banner and the interstitial.
	  */
	 private static final String AD_UNIT_ID="ca-app-pub-0000000000000000/0000000000";
	 private InterstitialAd mInterstitial;
	/**
	 * Chosen once in onCreate from enabled providers only; stays null when none is enabled, which
	 * skips the whole location lookup.
	 */
	private String mLocationProvider = null;
	private LocationManager mlocManager = null;
	private EditText edtcityzip = null;
	private Button btnSearch = null;
	private Button btnCurrentLocation = null;
	private TextView txtcity = null;
	private TextView txtc = null;
	private TextView txtf = null;
	private CommonClass mCommonClass = new CommonClass();
	/**
	 * Holds the last parsed reply; replaced on each parse that completes.
	 */
	private Weather_DataList mWeather_DataList = null;
	/**
	 * Shown only by the search button, but dismissed by every onPostExecute, including the
	 * automatic fetch from onCreate that never shows it.
	 */
	public ProgressDialog pdg;
	/**
	 * Static, so it outlives this activity instance within the process; set by search and by the
	 * location lookup, read by the map button, where empty means nothing searched yet.
	 */
	public static String CITY = "";
	private AdView adView = null;
	public Calendar calendar;
	/**
	 * Read once in onCreate; hrs comes from HOUR_OF_DAY, so it is 0 to 23.
	 */
	public int hrs, mins, secs;
	public LinearLayout basicBackgroundLinearLayoutID;
		
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.basicweatherpage);
			// Create the AdView and load a request.
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(AD_UNIT_ID);	
			LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutAdsID);
			layout.addView(adView);	
			AdRequest adrequest = new AdRequest.Builder().build();
			adView.loadAd(adrequest);
			// The interstitial that the hour bands below may show.
			mInterstitial = new InterstitialAd(this);
			mInterstitial.setAdUnitId(AD_UNIT_ID);
			// Loading is asynchronous, so each isLoaded check below simply skips the ad when it
			// isn't ready yet.
			mInterstitial.loadAd(new AdRequest.Builder().build());
			
			pdg = new ProgressDialog(this);		
			
			basicBackgroundLinearLayoutID = (LinearLayout) findViewById(R.id.basicBackgroundLinearLayoutID);
			calendar = Calendar.getInstance();
			
			hrs = calendar.get(Calendar.HOUR_OF_DAY);
			mins = calendar.get(Calendar.MINUTE);
			
			// Reports the time the background choice below is based on.
			Toast.makeText(this, "Time is now (HH:MM)    "+String.valueOf(hrs)+" : "+String.valueOf(mins)+"  O'Clock " , Toast.LENGTH_LONG).show();
			// The four bands split 0 to 23 without overlap, so one background is set; each band
			// tries the interstitial at one hour only, e.g. hrs 14 gives the afternoon image and
			// shows the ad if loaded, while hrs 15 gives just the image.
			if (hrs == 4 || hrs == 5 || hrs == 6 || hrs == 7 || hrs == 8)
				{
					basicBackgroundLinearLayoutID.setBackgroundResource(R.drawable.clear_sunrise1);
					//show the Ad 
					if(hrs==8)
						{
							if(mInterstitial!=null && mInterstitial.isLoaded())
								mInterstitial.show();
						}
				}
			if (hrs == 9 || hrs == 10 || hrs == 11 || hrs == 12 || hrs == 13 || hrs == 14 || hrs == 15 || hrs == 16 || hrs == 17)
				{
					basicBackgroundLinearLayoutID.setBackgroundResource(R.drawable.clear_afternoon1);
					//show the Ad 
					if(hrs==14)
					{
						if(mInterstitial!=null && mInterstitial.isLoaded())
							mInterstitial.show();
					}
				}    			
			if (hrs == 18 || hrs == 19)
				{
					basicBackgroundLinearLayoutID.setBackgroundResource(R.drawable.clear_sunset2);
					//show the Ad 
					if(hrs==19)
					{
						if(mInterstitial!=null && mInterstitial.isLoaded())
							mInterstitial.show();
					}
				}    			
			if (hrs == 20 || hrs == 21 || hrs == 22 || hrs == 23 || hrs == 24 || hrs == 0 || hrs == 1 || hrs == 2 || hrs == 3)
				{
					basicBackgroundLinearLayoutID.setBackgroundResource(R.drawable.clear_midnight1);
					//show the Ad 
					if(hrs==22)
					{
						if(mInterstitial!=null && mInterstitial.isLoaded())
							mInterstitial.show();
					}
				}    			
			
			edtcityzip = (EditText) findViewById(R.id.edtcityzip);
			btnSearch = (Button) findViewById(R.id.btnSearch);
			btnSearch.setOnClickListener(this);
			btnCurrentLocation = (Button) findViewById(R.id.btnCurrentLocation);
			btnCurrentLocation.setOnClickListener(this);
			txtcity = (TextView) findViewById(R.id.txtcity);
			txtc = (TextView) findViewById(R.id.txtc);
			txtf = (TextView) findViewById(R.id.txtf);
			
			if(mlocManager == null)
				{
					mlocManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE); 
					Criteria criteria=new Criteria();
					// Passing true makes getBestProvider return only an enabled provider, or null
					// if none is.
					mLocationProvider=mlocManager.getBestProvider(criteria, true);
				}
			
			if(mLocationProvider!=null)
				{
					// Only a cached fix is used and no new update is requested, so with no cached
					// fix the field stays empty.
					Location location = mlocManager.getLastKnownLocation(mLocationProvider);
					if(location!=null)
						{
							System.out.println("Provider "+mLocationProvider+" has been selected.");
			                double lat = location.getLatitude();
			                double lng = location.getLongitude();
			
							// Asks for one address and keeps its locality, so the field gets a
							// city name; the geocoder call runs here on the main thread.
							String mAddress= GetLatLongToAddress(lat,lng,1);
							if(mAddress!=null)
								{ 
									edtcityzip.setText(mAddress.toString().trim());
									if(!edtcityzip.getText().toString().equals(""))
										{
											CITY = edtcityzip.getText().toString();
											// Uses the toast-showing network check; this automatic
											// fetch shows no progress dialog.
											if(mCommonClass.CheckNetwork(BasicWeatherAppActivity.this))
												new GetServerData().execute(Constant.WEATHER_API + Uri.encode(edtcityzip.getText().toString()));
										}
								}
						}
				}
	}
	
	@Override
	public void onBackPressed() 
		{
			finish();
		}
	
	@Override
	public void onClick(View v)
		{
			if(v==btnSearch)
				{
					// Blank input only shows a toast; nothing is fetched.
					if(edtcityzip.getText().toString().equals(""))
						{
							Toast.makeText(BasicWeatherAppActivity.this, Constant.BLANKRECORD, Toast.LENGTH_SHORT).show();
						}
					else
						{
							if(mCommonClass.CheckNetwork(BasicWeatherAppActivity.this))
								{
									pdg.setTitle("Processing!");
									pdg.setMessage("Please Wait... Requesting Weather Details For '"+edtcityzip.getText().toString()+"' From Server!");
									pdg.show();
									//Web Service Using GetServerData Class.
									new GetServerData().execute(Constant.WEATHER_API + Uri.encode(edtcityzip.getText().toString()));
									// CITY is set as soon as the task starts, so the map button
									// uses this text even if the lookup later fails.
									CITY = edtcityzip.getText().toString();
									// The field is cleared, so the next search needs new text.
									edtcityzip.setText("");
								}
						}
				}
			else
				if(v==btnCurrentLocation)
					{
						// The map button ignores the device location and searches the last CITY in
						// a map app through a geo: query centred at 0,0.
						if(CITY.equals(""))
							{
								Toast.makeText(BasicWeatherAppActivity.this, Constant.BLANKRECORD, Toast.LENGTH_SHORT).show();
							}
						else
							{
								Intent searchAddress = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+CITY));
								startActivity(searchAddress);
							}
					}
		}
	
	/**Convert latitude and longitude to the city (locality) name, or null if none is found */
	private String GetLatLongToAddress(double latitude, double longitude,int maxResults) {
		// Stays null when the geocoder finds nothing or throws.
		String city = null;
			
		try {
			
			Geocoder gcd = new Geocoder(this, Locale.getDefault());
			/* Passing values in geocoder api to fetch addreess details */
			List <Address> addresses = gcd.getFromLocation(latitude, longitude,maxResults);
			// Only the first of up to maxResults addresses is read, and its locality may itself be
			// null.
			if (addresses.size() > 0) {
				city = addresses.get (0).getLocality();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return city;
	}
	
	/**
	 * The HTTP fetch runs on a worker thread; parsing and view updates run in onPostExecute on the
	 * UI thread.
	 */
	private class GetServerData extends AsyncTask<String, String, InputStream>
		{			
			@Override
			protected InputStream doInBackground(String... Request)
				{
					InputStream mInputStream = null;
					// Rechecks without a toast, since this runs off the UI thread and the
					// connection may have dropped since the click.
					if(mCommonClass.CheckNetworkNoMessage(BasicWeatherAppActivity.this))
						{
							mInputStream = mCommonClass.GetConnectionInputStream(Request[0]);
						}
					// Null when offline or when the request failed; onPostExecute then shows
					// that no reply came.
					return mInputStream;
				}
			
			@Override
			protected void onPostExecute(final InputStream mInputStream)
				{
					// The request has ended, with or without a reply, so the dialog closes.
					pdg.dismiss();
					if(mInputStream!=null)
						{
						     /* Create a new SAXParserFactory, SAXParser and an XMLReader. */
							try {
								SAXParserFactory mSAXParserFactory = SAXParserFactory.newInstance();
								SAXParser mSAXParser = mSAXParserFactory.newSAXParser();
								XMLReader mXMLReader = mSAXParser.getXMLReader();
								/* Never resolve external entities from the server response */
								mXMLReader.setEntityResolver(new EntityResolver() {
									@Override
									public InputSource resolveEntity(String publicId, String systemId) {
										return new InputSource(new StringReader(""));
									}
								});
						        /* Create a new ContentHandler and apply it to the XML-Reader*/
								Weather_XMLHandler mWeather_XMLHandler = new Weather_XMLHandler();
								mXMLReader.setContentHandler(mWeather_XMLHandler);
								
						        /* Parse the server response */
						        InputSource mInputSource = new InputSource(mInputStream);
						        mXMLReader.parse(mInputSource);
						        // The handler's data is read only after parse returns, so it
						        // reflects the whole reply.
						        mWeather_DataList = mWeather_XMLHandler.getWeather_DataList();
						        if(mWeather_DataList!=null)
						        	{
						        		// A blank Celsius value counts as no data; a null one
						        		// makes toString throw, which lands in the catch below
						        		// with the same error display.
						        		if(mWeather_DataList.getTemp_C().toString().trim().equals(""))
									    	{
									    		Toast.makeText(BasicWeatherAppActivity.this, Constant.REPONSENOTGET, Toast.LENGTH_LONG).show();
										    	txtcity.setText("error");   
										    	txtc.setText("error"); 
										    	txtf.setText("error"); 
									    	}
						        		else
									    	{
										    	txtcity.setText(""+mWeather_DataList.getCity().toString());   
										    	// Html.fromHtml renders the sup tag, so a value of
										    	// 21 shows as 21 with a raised o before C.
										    	txtc.setText(Html.fromHtml(mWeather_DataList.getTemp_C().toString()+"<sup>o</sup> C")); 
										    	txtf.setText(Html.fromHtml(mWeather_DataList.getTemp_F().toString()+"<sup>o</sup> F")); 
									    	}
							        }
							} catch (Exception e) {
								// A reply that can't be parsed or shown is a failed lookup too.
								System.out.println("XML Pasing Excpetion = " + e);
								Toast.makeText(BasicWeatherAppActivity.this, Constant.REPONSENOTGET, Toast.LENGTH_LONG).show();
								txtcity.setText("error");
								txtc.setText("error");
								txtf.setText("error");
							}
						}
					else
						Toast.makeText(BasicWeatherAppActivity.this, Constant.REPONSENOTGET, Toast.LENGTH_LONG).show();
					super.onPostExecute(mInputStream);
				}
		}
	
	  /** Called before the activity is destroyed. */
	  @Override
	  public void onDestroy() {
	    if (adView != null) {
	      // Destroys the banner before the superclass teardown.
	      adView.destroy();
	    }
	    super.onDestroy();
	  }

	  /** Called when leaving the activity */
	  @Override
	  public void onPause() {
	    if (adView != null) 
	    	{
	    		// Pauses the banner while the activity is not in front.
	    		adView.pause();
	    	}
	    super.onPause();
	  }
	  
	  /** Called when returning to the activity */
	  @Override
	  public void onResume() {
	    super.onResume();
	    if (adView != null) {
	      // Resumes the banner after the superclass has resumed.
	      adView.resume();
	    }
	  }
}
