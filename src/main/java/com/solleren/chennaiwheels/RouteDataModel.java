/*
 * Holds one leg of a trip: the route number, the entry and exit stops, and a stop count that stays
 * 0 with the three-argument constructor.
 */
package com.solleren.chennaiwheels;

public class RouteDataModel {
	
	public RouteDataModel(String routeNo, String enter, String exit) {
		RouteNo=routeNo;
		Enter=enter;
		Exit=exit;
	}
	
	public RouteDataModel(String routeNo, String enter, String exit, int stops) {
		RouteNo=routeNo;
		Enter=enter;
		Exit=exit;
		Stops=stops;
	}

	public String RouteNo;
	public String Enter;
	public String Exit;
	public int Stops;
}
