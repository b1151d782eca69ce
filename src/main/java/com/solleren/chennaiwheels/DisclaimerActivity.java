package com.solleren.chennaiwheels;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Warns that the route data may differ from the buses' real routes.
 */
public class DisclaimerActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The warning text comes wholly from the activity_disclaimer layout; this screen adds no
		// behaviour.
		setContentView(R.layout.activity_disclaimer);
	}
}
