/*
 * Parses one weather reply into a Weather_DataList. Each document start replaces the list. Then
 * every city, temp_f or temp_c element, at any depth, copies its data attribute in, so a repeated
 * element's last value wins.
 */
package com.sg.bribevia.weatherapp;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a weather reply: the data attributes of its city, temp_f and temp_c elements.
 */
public class Weather_XMLHandler extends DefaultHandler {
	
	private Weather_DataList mWeather_DataList = null;
	
	public Weather_DataList getWeather_DataList() {return mWeather_DataList;}
	
	@Override
	public void startDocument() {
		// Each reply starts from empty strings, so a missing element reads "" and not null.
		mWeather_DataList = new Weather_DataList();
		mWeather_DataList.ClearData();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Elements are matched by qName. An element without a data attribute stores null, since
		// SAX getValue gives null for an absent attribute.
		if (qName.equals("city"))
			mWeather_DataList.setCity(attributes.getValue("data"));
		else if (qName.equals("temp_f"))
			mWeather_DataList.setTemp_F(attributes.getValue("data"));
		else if (qName.equals("temp_c"))
			mWeather_DataList.setTemp_C(attributes.getValue("data"));
	}
}
