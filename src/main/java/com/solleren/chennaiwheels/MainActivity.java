/*
 * Builds the search screen: on creation it reads route numbers with bus types and stop names from
 * the bundled database into string arrays that feed autocomplete suggestions for a route field and
 * two stop fields. Pressing the keyboard's search action in a field clicks the matching button.
 * That button's listener checks the input with an alert dialog and, when the input is valid,
 * starts a route-details screen with the route number or a routes screen with the from and to
 * pair. The options menu opens the about and disclaimer screens, a share chooser and a store page,
 * and back sends the task to the background.
 */
package com.solleren.chennaiwheels;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

public class MainActivity extends ActionBarActivity {

	AutoCompleteTextView txtRoute, txtFrom, txtTo;
	Button btnRoute,btnLocation;
	/**
	 * RouteList holds "number [type]" entries and StopList holds trimmed stop names; both are
	 * sized from the cursor counts in onCreate.
	 */
	String[] RouteList,StopList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		btnRoute=findViewById(R.id.btnSearchBusRoute);
		btnLocation=findViewById(R.id.btnSearchBusLocation);
		
		txtRoute=findViewById(R.id.txtBusRouteSearch);
		txtFrom=findViewById(R.id.txtBusFrom);
		txtTo=findViewById(R.id.txtBusTo);
		
		
		// A threshold of 1 makes suggestions appear after the first typed character.
		txtRoute.setThreshold(1);
		
		// Only IME_ACTION_SEARCH is consumed; returning false for other actions leaves them to the
		// default handling.
		txtRoute.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled=false;
				if (actionId==EditorInfo.IME_ACTION_SEARCH)
				{
					btnRoute.performClick();
					handled=true;
				}				
				return handled;
			}
		});
		
		// Both stop fields send search to btnLocation, so searching from either one runs the same
		// from and to checks.
		txtFrom.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled=false;
				if (actionId==EditorInfo.IME_ACTION_SEARCH)
				{
					btnLocation.performClick();
					handled=true;
				}				
				return handled;
			}
		});
		
		txtTo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled=false;
				if (actionId==EditorInfo.IME_ACTION_SEARCH)
				{
					btnLocation.performClick();
					handled=true;
				}				
				return handled;
			}
		});
		
		
		
		
		
		TheDb x = new TheDb(MainActivity.this);
		String [] route = new String[] {"Route_No","Bus_Type"};
		String [] stops = new String[] {"Stops"};
		// A null selection returns every row; routes come ordered by Route_No, while stops keep
		// the query's default order.
		Cursor CR = x.getData("Tab_Bus",null,route,"Route_No");
		Cursor CS = x.getData("Tab_Stops",null,stops,null);
		
		// Sizing each array to its cursor count lets the do-while loops fill it exactly with index
		// i; an empty table gives a zero-length array, because moveToFirst returns false and the
		// loop is skipped.
		RouteList=new String[CR.getCount()];
		StopList=new String[CS.getCount()];
		int i=0;

		// Filling Up Route Number Into The String Array
		if  (CR.moveToFirst()) {
			do {
					// For example, route "21G" with type "Deluxe" gives "21G [Deluxe]"; the route
					// button later splits on "[" to get "21G" back.
					RouteList[i] = CR.getString(0) + " [" + CR.getString(1) + "]";
					i++;
			} while(CR.moveToNext());
		}
		
		CR.close();
		// Reset the index so the stop loop fills StopList from slot 0.
		i=0;
		// Filing Up Stops Into The String Array
		if  (CS.moveToFirst()) {
			do {
					StopList[i] = GetStopName(CS.getString(0));
					i++;
			} while(CS.moveToNext());
		}
		
		
		CS.close();
		// Cursors and helper are closed once their rows are copied, so the adapters depend only on
		// the arrays.
		x.close();

		ArrayAdapter<String> RouteAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, RouteList);
		// This one adapter instance is shared by both the from and to fields.
		ArrayAdapter<String> LocationAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, StopList);


		txtRoute.setAdapter(RouteAdapter);
		txtFrom.setAdapter(LocationAdapter);
		txtTo.setAdapter(LocationAdapter);
		

		

		btnLocation.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The empty check comes first, so two empty fields get the "select stops" message
				// rather than the "different stops" one.
				if (txtFrom.getText().toString().equals("") || txtTo.getText().toString().equals("")) {
					AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
					b.setMessage("Please select stops for Source and Destination");
					b.setTitle("Invalid Input");
					b.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { } });
					b.show();
				}
				else if (txtFrom.getText().toString().equalsIgnoreCase(txtTo.getText().toString()))
				{
					// The comparison above ignores case, so "Adyar" and "adyar" count as the same
					// stop.
					AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
					b.setMessage("Please Choose diferent stops for Source and Destination");
					b.setTitle("Invalid Input");
					b.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { } });
					b.show();
				}
				else
				{
	
					Intent i = new Intent(MainActivity.this,BusRoutesActivity.class);	
					// From and to are sent in that order as a two-element array under the key
					// "data2".
					String[] data2={txtFrom.getText().toString(), txtTo.getText().toString()};
					i.putExtra("data2", data2);
					startActivity(i);
				}

			}
		});
		
		btnRoute.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Only empty text is rejected; text that matches no suggestion still goes through.
				if (txtRoute.getText().toString().equalsIgnoreCase(""))
				{
					AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
					b.setMessage("Please Choose a Valid Route Number");
					b.setTitle("Invalid Route");
					b.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { } });
					b.show();
				}
				else
				{
					// The route number sent is the trimmed text before the first "[": "21G
					// [Deluxe]" gives "21G", and text with no bracket is sent whole.
					Intent i = new Intent(MainActivity.this,BusRouteDetailsActivity.class);
					// Route number is the text before the bus type in brackets
					String routeNo = txtRoute.getText().toString().split(Pattern.quote("["))[0].trim();
					i.putExtra("data",routeNo);
					startActivity(i);
				}
			}
		});
		
		
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu display.
		return true;
	}
	
	// Strips the first and last character of the stored stop name
	public String GetStopName(String Name) {
		// For example, "[Adyar]" gives "Adyar"; the stored name needs at least two characters or
		// substring throws.
		return Name.substring(1, Name.length()-1);
	}
	
	@Override
	public void onBackPressed() {
	    // Backgrounding the whole task keeps this activity alive instead of finishing it on back.
	    moveTaskToBack(true);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        
	    case R.id.action_about:
	    	startActivity(new Intent(this,AboutActivity.class));
	    	return true;
	    	
	    case R.id.action_disclaimer:
	    	startActivity(new Intent(this,DisclaimerActivity.class));
	    	return true;
	    
	    case R.id.action_share:
	    	// The store link is built from this app's own package name.
	    	String message = "https://play.google.com/store/apps/details?id=" + getPackageName();
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT,"Hey, Checkout this awesome app, Chennai Wheels");
			share.putExtra(Intent.EXTRA_TEXT, message);

			try {
			    // The chooser lets the user pick any app that accepts plain text; the catch shows
			    // a toast if none can be started.
			    startActivity(Intent.createChooser(share,"Share Chennai Wheels.."));
			} catch (ActivityNotFoundException ex) {
			    Toast.makeText(this, "There is no mail setup defined",Toast.LENGTH_LONG).show();
			}
			
			return true;
			
	    case R.id.action_rate:
	    	// The market scheme opens the store app, which may not be installed.
	    	Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent rate = new Intent(Intent.ACTION_VIEW, uri);
			try {
			    startActivity(rate);
			} catch (ActivityNotFoundException ex) {
			    Toast.makeText(this, "There is no app store installed",Toast.LENGTH_LONG).show();
			}
			// Returning true marks the item as handled; unmatched items fall through to the
			// superclass.
			return true;
			
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}


		
	
}
