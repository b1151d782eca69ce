/*
 * Shows the ordered stops of one route, read from the Tab_Bus row whose Route_No equals the
 * intent's data extra, and highlights stops equal to the d1, d2 or d3 extras. GetStopList unwraps
 * the stored stop string, NewList feeds the adapter, and the reverse menu action flips NewList in
 * place and sets a new adapter.
 */
package com.solleren.chennaiwheels;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class BusRouteDetailsActivity extends ActionBarActivity {
	
	String RouteNo;
	
	TextView heading,infotab,duration;
	ListView listview;
	String d1,d2,d3;
	String[] Stops;
	
	List<BusDisplayModel> NewList=new ArrayList<BusDisplayModel>();
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_route_details);
		
		RouteNo=this.getIntent().getStringExtra("data");
		d1=this.getIntent().getStringExtra("d1");
		d2=this.getIntent().getStringExtra("d2");
		d3=this.getIntent().getStringExtra("d3");
		
		heading=findViewById(R.id.lblBusRouteDetails);
		listview=findViewById(R.id.lvBusRouteDetails);
		duration=findViewById(R.id.lblDuration);
		
		TheDb x=new TheDb(this);
		
		// sqlEscapeString wraps the value in single quotes and doubles any inside, so the route
		// number is compared as a literal.
		Cursor  C=x.getData("Tab_Bus","Route_No="+DatabaseUtils.sqlEscapeString(RouteNo), null, null);
		
		if(C.moveToFirst())
		{
			// Columns are read by index: 2 holds the stops, 3 the service label used in the
			// heading, 4 the duration in minutes.
			Stops=GetStopList(C.getString(2));
			
					
			// The duration label is made visible and filled only when the duration is positive.
			if(C.getInt(4)>0)
			{
				duration.setVisibility(View.VISIBLE);
				duration.setText("busses take "+C.getInt(4)+" minutes to reach last stop");
			}

			C.getString(3).equalsIgnoreCase("Night service");
			
			
			for (String string : Stops) {
				// d3 is sent only for transfer routes; when absent it is null, equals(null) is
				// false, and it highlights nothing.
				if(string.equals(d1)||string.equals(d2)||string.equals(d3))
				{
					NewList.add(new BusDisplayModel(string, true));
				}
				else
				{
					NewList.add(new BusDisplayModel(string, false));
				}				
			}
			
			BusDisplayAdapor bsd=new BusDisplayAdapor(this, NewList);
			listview.setAdapter(bsd);		
			
			heading.setText("Route No "+RouteNo+"("+C.getString(3)+")");	
		}
		else
		{
			heading.setText("Route Not Found "+RouteNo);
		}
		
		C.close();
		x.close();
		
	}
	
	private String[] GetStopList(String Data)
	{
		// Splits on a literal pipe, then strips the first and last character of each piece; e.g.
		// {A}|{B} gives A and B.
		String[] output=Data.split(Pattern.quote("|"));
		for(int i=0;i<output.length;i++)
		{
			output[i]=output[i].substring(1, output[i].length()-1);
		}
		return output;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.extranext, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		boolean rtn = true;
		int id = item.getItemId();
		//noinspection SimplifiableIfStatement
		if (id == R.id.action_bug2) {
			new ReportBug(this, "Error/Bug in displaying stop list of route number "+RouteNo);
            
        } 
		else if (id == R.id.action_reverse) {
			// Reversing in place renumbers rows from the other end, while each highlight stays
			// with its stop.
			Collections.reverse(NewList);
			BusDisplayAdapor bsd=new BusDisplayAdapor(this, NewList);
			listview.setAdapter(bsd);
		}
		else{
			 rtn = super.onOptionsItemSelected(item);
		}

		return rtn;
	}

}
