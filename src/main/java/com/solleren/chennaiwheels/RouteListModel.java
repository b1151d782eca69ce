/*
 * Combines three route legs into one trip, formats them as a chain of route numbers, stop counts
 * and change points, and orders trips by total stop count so that sorting puts the shortest first.
 * All three legs must be non-null for toString and compareTo to work.
 */
package com.solleren.chennaiwheels;

public class RouteListModel implements Comparable<RouteListModel>  {
	
	// first, 2nd and 3rd Route Number
	public RouteDataModel[] TheData = new RouteDataModel[3]; 
	
	
	public RouteListModel(RouteDataModel a,RouteDataModel b, RouteDataModel c) {
		TheData[0]=a;
		TheData[1]=b;
		TheData[2]=c;
	}
	
	
	
	
	@Override
	public String toString() {
		
		// For example, legs A(3) leaving at X, B(2) leaving at Y and C(4) give "A(3) -> X -> B(2)
		// -> Y -> C(4) : 9 Stops".
		return TheData[0].RouteNo + "(" + TheData[0].Stops +") -> " + TheData[0].Exit  + " -> " +
				TheData[1].RouteNo + "(" + TheData[1].Stops +") -> " + TheData[1].Exit  + " -> " +
				TheData[2].RouteNo + "(" + TheData[2].Stops +") : " + (TheData[0].Stops + TheData[1].Stops + TheData[2].Stops)
				+ " Stops";
	}

	private int RouteLength() {
		return TheData[0].Stops + TheData[1].Stops + TheData[2].Stops;
	}
	
	@Override
	public int compareTo(RouteListModel aRoute) {
		// Explicit comparisons return 1, -1 or 0 by total stops; equal totals compare as equal.
		if (RouteLength() > aRoute.RouteLength()) 
			return 1;
		
		if (RouteLength() < aRoute.RouteLength())
			return -1;
		
		return 0;  
	}


}
