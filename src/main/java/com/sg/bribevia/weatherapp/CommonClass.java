package com.sg.bribevia.weatherapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Network helpers shared by the activities: connectivity checks and a blocking HTTP GET.
 */
public class CommonClass 
{
		/**
		 * Overwritten by every check; they hold only the latest result.
		 */
		private ConnectivityManager connectivity;
		private NetworkInfo netinfo;
		//Tag for debug log
		private static final String strTAG = "ServerConnection";
		
		/**
		 * This is developed for check the network connection to collect and send data from and to server 
		 * @param mContext
		 * @return boolean
		 * 						false : If not connected
		 * 						true  : if connected
		 */
		public boolean CheckNetwork(Context mContext)
		{
			connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			netinfo = connectivity.getActiveNetworkInfo();
			// A null NetworkInfo means no active network, and it counts as offline just like a
			// disconnected one.
			if (netinfo != null && netinfo.isConnected()) 
				{	
					return true;
				}
			// Shows a toast, so call this only from the UI thread. The background task uses
			// CheckNetworkNoMessage instead.
			Toast.makeText(mContext, "Network Connection is Not Available, Check Your Internet Connection & Try Again." , Toast.LENGTH_LONG).show();
			return false;
		}
		
		/**
		 * This is developed for check the network connection to collect and send data from and to server 
		 * @param mContext
		 * @return boolean
		 * 						false : If not connected
		 * 						true  : if connected
		 */
		public boolean CheckNetworkNoMessage(Context mContext)
		{
			connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			netinfo = connectivity.getActiveNetworkInfo();
			if (netinfo != null && netinfo.isConnected()) 
				{	
					return true;
				}
			return false;
		}
		
		/**This is developed for connection to server and get data from server
		 * @param strUrl
		 * @return InputStream
		 * 						Input received data From Server
		 */
		public InputStream GetConnectionInputStream(String strUrl)
		{
	        // Blocking call, so run it off the UI thread. Returns null on any exception, so
	        // callers must check for null. The reply is read in full here and its connection
	        // released, so the caller reads the returned stream from memory.
	        InputStream mInputStream = null;
	        try {
				HttpClient mHttpClient = new DefaultHttpClient();
				HttpGet mHttpGet = new HttpGet(strUrl);
				HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
				HttpEntity mHttpEntity = mHttpResponse.getEntity();
		        mInputStream = new ByteArrayInputStream(EntityUtils.toByteArray(mHttpEntity));
			} catch (Exception e) {
				Log.e(strTAG, "Error in HttpClient,HttpPost,HttpResponse,HttpEntity");
			}
	        return mInputStream;
		}
		
		/** This is developed for convert InputStream data to String
		 * @param mInputStream
		 * @return String
		 * 						String data
		 */
		public String InputStreamToString(InputStream mInputStream)
		{
			String strResponse=null;
			try {
	            // Decodes as UTF-8. readLine drops line breaks and the lines are joined with no
	            // separator, so "a\nb" becomes "ab".
	            BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream, "utf-8"), 8);
	            StringBuilder mStringBuilder = new StringBuilder();
	            String line = null;
	            while ((line = reader.readLine()) != null) 
	            	{
	            		mStringBuilder.append(line);
	            	}
	            // The stream is closed only on success; on error the method returns null.
	            mInputStream.close();
	            strResponse = mStringBuilder.toString();
	        } catch (Exception e) {
	            Log.e(strTAG, "Error in BufferedReadering");
	        }
			return strResponse;
		}
}
