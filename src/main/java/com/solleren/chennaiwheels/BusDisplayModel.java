/*
 * Pairs a stop name with whether its row is highlighted.
 */
package com.solleren.chennaiwheels;

public class BusDisplayModel {
	String Display;
	Boolean Background;
	public BusDisplayModel(String display,Boolean background)
	{
		this.Display=display;
		this.Background=background;
	}
}
