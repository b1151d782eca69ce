package com.solleren.chennaiwheels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: builds the launcher activity under Robolectric, with the real manifest, resources
 * and database, and prints what its first screen offers. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		// setup() runs create through resume, so both lists are filled before they are printed.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println(main.getTitle() + ": " + main.RouteList.length + " routes, "
				+ main.StopList.length + " stops");
		// String.join needs Java 8 or later.
		System.out.println("Routes: " + String.join(", ", main.RouteList));
		System.out.println("Stops: " + String.join(", ", main.StopList));
	}
}
