/*
 * Holds one bus route and splits its braced stop string into Stops once, at construction, so
 * IsInStops and Contains can test stop membership by exact string match.
 */
package com.solleren.chennaiwheels;

import java.util.regex.Pattern;

public class BusDataModel {
	public String BusNumber;
	public String Location;
	public String[] Stops;
	public int Duration;
	
	public BusDataModel(String num,String data,int Duration)
	{
		this.BusNumber=num;
		this.Location=data;
		this.Duration=Duration;
		ConvertStops();
	}
	
	private void ConvertStops()
	{
		// Drops the first and last character, the outer braces; e.g. {A}|{B} becomes A}|{B, which
		// the split turns into A and B.
		String getstring=Location.substring(1, Location.length()-1);
		Stops=getstring.split(Pattern.quote("}|{"));
	}
	
	public boolean IsInStops(String stop)
	{
		boolean output=false;
		for(String string :Stops)
		{
			if(string.equals(stop))
			{
				output=true;
				break;
			}
		}
		return output;
	}
	
	public boolean Contains(String startstop,String endstop)
	{
		return IsInStops(startstop)&&IsInStops(endstop);
		
	}
}
