/*
 * Shows the static about screen: onCreate only runs the base setup, then inflates the
 * activity_about layout.
 */
package com.solleren.chennaiwheels;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Says what the app does.
 */
public class AboutActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
