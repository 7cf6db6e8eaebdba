/*
 * Holds a city name and its Fahrenheit and Celsius temperatures as strings, set by the XML handler
 * and read by the weather screen.
 */
package com.sg.bribevia.weatherapp;

public class Weather_DataList {
	
	/**
	 * All three start null until set; ClearData sets them to empty strings.
	 */
	private String mcity=null;
	private String mtemp_f=null;
	private String mtemp_c=null;
		
	public String getCity() {return mcity;}		
	public void setCity(String city) {mcity = city;}

	public String getTemp_F() {return mtemp_f;}
	public void setTemp_F(String f){mtemp_f=f;}			

	public String getTemp_C() {return mtemp_c;}	
	public void setTemp_C(String c) {mtemp_c=c;}
		
	/**Clear all the data */
	public void ClearData()
	{
		mcity="";
		mtemp_f="";
		mtemp_c="";
	}
}
