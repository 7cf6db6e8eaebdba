/*
 * Lists other apps with an icon, a title and an arrow, and opens the matching market: link when a
 * row is tapped. Four parallel arrays indexed by row position feed both Customadapter and the
 * click handler, so they must keep the same order and be at least as long as text, which sets the
 * row count. A banner is added in onCreate, and an interstitial is loaded there and shown, if
 * ready, when back is pressed.
 */
package com.sg.bribevia.weatherapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MoreApps extends Activity {
	
	private InterstitialAd mInterstitial;
	private AdView adView = null;
	
	 private static final String AD_UNIT_ID="ca-app-pub-0000000000000000/0000000000";
	/**
	 * These three fields are overwritten by every getView call, so they point at the views of the
	 * last row inflated.
	 */
	public TextView commontextview;
	public ImageView commonimageview1;
	public ImageView commonimageview2;
	public ListView moreappslistID;
	/**
	 * Set on each tap and used to index text1.
	 */
	public int pos;
	public String exhibcomicon;
	
	  
	    /**
	     * Row icons; entry i belongs with text[i] and text1[i].
	     */
	    int imagesid1[] = {R.drawable.mic_red_normal_btn2,
						   R.drawable.audiovideo,
						   R.drawable.friends,
						   R.drawable.applauncher,
						   R.drawable.multicolorkeyboardfree,
						   R.drawable.gifticon,
						   R.drawable.battery_usage,
						   R.drawable.flashlight,
						   R.drawable.mic_red_normal_btn2,
			               R.drawable.multicolorkeyboardpaid,
			               R.drawable.firewall,
			               R.drawable.christmas
			               };
		
  /**
   * The same arrow for each of the twelve rows.
   */
  int imagesid2[] = {R.drawable.arrow,
		   			   R.drawable.arrow,
		   			   R.drawable.arrow,
		   			   R.drawable.arrow,
		   			   R.drawable.arrow,
		   			   R.drawable.arrow,
		   			   R.drawable.arrow,
		   			   R.drawable.arrow,
		   			   R.drawable.arrow,
		   			   R.drawable.arrow,
		   			   R.drawable.arrow,
		   			   R.drawable.arrow
		   			   };  
	    
	
	/**
	 * Row titles; getCount returns this array's length.
	 */
	public String[] text ={ "Change Your Voice Pro",
							"Audio & Video Recorder",
							"Friends & Messenger",
							"Application Launcher",
							"Multicolor Soft Keyboard Free",
							"Perfect Gift",
							"Battery Usage Statistics",
							"Flash Light & Mirror",
							"Change Your Voice Lite",
							"Multicolor Soft Keyboard Paid",
							"IPspoofing Detector & Firewall",
							"Merry Christmas and New Year Live Wallpaper"
							};

	/**
	 * Store links opened on tap; entry i belongs to title i, so tapping row 0 opens the first
	 * link.
	 */
	public String[] text1 ={  
							"market://details?id=com.example.apps.simplevoice.changeyourownvoice.pro",
							"market://details?id=com.example.apps.audioandvideorecorder.lite",
							"market://details?id=com.example.apps.swapmessenger",
							"market://details?id=com.example.apps.applaunher",
							"market://details?id=com.example.apps.keyboard.free",
							"market://details?id=com.example.apps.theperfectgiftapp",
							"market://details?id=com.example.apps.batteryusagestatistics",
							"market://details?id=com.example.apps.flashlight",
							"market://details?id=com.example.apps.simplevoice.changeyourownvoice",
							"market://details?id=com.example.apps.keyboard.pro",
							"market://details?id=com.example.apps.ipspoofingdetector",
							"market://details?id=com.example.apps.livewallpaper.christmas"
							};
		
		@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapps);
		
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);	
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutAdsID);
		layout.addView(adView);	
		AdRequest adrequest = new AdRequest.Builder().build();
		adView.loadAd(adrequest);
		
		//Declaring The InterstitialAd
		mInterstitial = new InterstitialAd(this);
	    mInterstitial.setAdUnitId(AD_UNIT_ID);
	    mInterstitial.loadAd(new AdRequest.Builder().build());
		
	    moreappslistID = (ListView) findViewById(R.id.moreappslistID);
	    moreappslistID.setAdapter(new Customadapter(this));
	    
	    moreappslistID.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// getPositionForView finds the adapter position from the tapped row's view.
				pos=moreappslistID.getPositionForView(view);
 				   System.out.println("Position: "+String.valueOf(pos));
 				   Intent intent = new Intent();
				   intent.setAction(Intent.ACTION_VIEW);
				   // ACTION_VIEW hands the market: URI to whatever app handles that scheme.
				   intent.setData(Uri.parse(text1[pos]));
				   startActivity(intent);
			}
		});	    
	    
	}
		
		 @Override
		   public void onBackPressed() {
			 // Show the ad if it's ready
				if (mInterstitial!=null && mInterstitial.isLoaded()) 
					{
						// show is followed at once by finish, so the ad appears as this screen
						// closes.
						mInterstitial.show();
					}
						finish();
		   }
	
	public class Customadapter extends BaseAdapter
	{
		Context context;
		
		public Customadapter(Context contex) 
			{
				context=contex;
			}
		@Override
		public int getCount() 
			{
				// Row count follows text alone; the other arrays are indexed by the same position.
				return text.length;
			}

		@Override
		public Object getItem(int position) 
			{
				// The position itself serves as the item; nothing reads it here.
				return position;
			}

		@Override
		public long getItemId(int position) 
			{
				return position;
			}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) 
			{
				// A fresh row is inflated on every call; convertView is not reused.
				View view = getLayoutInflater().inflate(R.layout.customlayoutformoreapps, null);
		
				commontextview = (TextView) view.findViewById(R.id.customSettingsPagetextID);
				commonimageview1 = (ImageView) view.findViewById(R.id.customSettingsPageimageID);
				commonimageview2 = (ImageView) view.findViewById(R.id.customSettingsPageimageID1);
				
				commontextview.setText(text[pos]);
				commonimageview1.setImageResource(imagesid1[pos]);
				commonimageview2.setImageResource(imagesid2[pos]);
				return view;
			}
	}
	
	  /** Called before the activity is destroyed. */
	  @Override
	  public void onDestroy() 
	  	{
	    	if (adView != null) 
	    		{
	    			// Destroys the banner before the superclass teardown.
	    			adView.destroy();
	    		}
	    	super.onDestroy();
	  }
	  /** Called when leaving the activity */
	  @Override
	  public void onPause() 
	  	{
	    	if (adView != null) 
	    		{
	    			// Pauses the banner while the activity is not in front.
	    			adView.pause();
	    		}
	    	super.onPause();
	  }
	  
	  /** Called when returning to the activity */
	  @Override
	  public void onResume() 
	  	{
	    	super.onResume();
	    	if (adView != null) 
	    		{
	    			// Resumes the banner after the superclass has resumed.
	    			adView.resume();
	    		}
	  }
}
