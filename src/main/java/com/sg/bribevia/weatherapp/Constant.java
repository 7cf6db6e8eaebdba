package com.sg.bribevia.weatherapp;

public class Constant 
	{
		public static final String REPONSENOTGET = "No Response From The Server. Please Try Again!";
		public static final String BLANKRECORD = "Please Enter a 'City' Name.";
		/**
		 * The city is appended URL-encoded after weather=. The system property weather.api, when set,
		 * takes the place of this address.
		 */
		public static final String WEATHER_API = System.getProperty("weather.api", "http://api.previmeteo.com/YOUR_API_KEY/ig/api?weather=");
	}
