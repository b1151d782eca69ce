/*
 * Finds bus routes between the two stops in the data2 extra, trying three stages in turn: direct
 * routes serving both, then two-bus routes sharing a stop, then, in FetchData, three-bus routes
 * linked by a middle bus. Each stage fills TheList with text rows sorted by stop count, and a tap
 * opens BusRouteDetailsActivity with the chosen route and the stops to highlight. The database
 * helper X is opened in onCreate and closed by the stage that ends the search; FetchData closes it
 * after its own scan. Row text is later parsed by GetFirstString, GetLeftString, GetNumber and
 * GetSecondNumber, so their formats must match the strings built here.
 */
package com.solleren.chennaiwheels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class BusRoutesActivity extends ActionBarActivity {
	
	TextView Header,Routeinfo;
	TheDb X;
	/**
	 * NewList holds unsorted row text, and NewList2 the sorted rows that click listeners index by
	 * position; Routes holds the start stop at index 0 and the end stop at 1.
	 */
	String[] NewList,NewList2,Routes;
	ListView TheList;
	BusDataModel[] BussesFrom,BussesTo;
	String[] templist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_routes);
		X=new TheDb(this);
		Header=findViewById(R.id.lblRouteLocationHeader);
		TheList=findViewById(R.id.lvBusRoutesList);
		Routeinfo=findViewById(R.id.lblRouteInfo);
		Routes=getIntent().getStringArrayExtra("data2");
		
		Header.setText(Routes[0]+" to "+Routes[1]);
		
		String[] Columns={"Route_No","Stops"};
		// Stops are stored wrapped in braces, so matching %{name}% needs the whole name; e.g.
		// %{Anna}% does not match {Anna Nagar}.
		String Selection="stops like "+DatabaseUtils.sqlEscapeString("%{"+Routes[0]+"}%")+" and stops like "+DatabaseUtils.sqlEscapeString("%{"+Routes[1]+"}%");
		Cursor C=X.getData("Tab_Bus", Selection, Columns, "Route_No");
		if(C.getCount()>0)
		{
			NewList=new String[C.getCount()];
			int i=0;
			if(C.moveToFirst())
			{
				do
				{
					// E.g. route 21 with stops A,B,C, start A and end C gives "21 - 2 Stops"; A
					// and B are counted, and C stops the count.
					NewList[i]=C.getString(0)+" - "+GetNumberOfStops(Routes[0], Routes[1], C.getString(1))+" Stops";
					i++;
					
				}while(C.moveToNext());
			}
			// Sorted by the stop count in each row, ascending.
			NewList2=ArrangeList(NewList);
			
			ArrayAdapter<String> arad=new ArrayAdapter<String>(BusRoutesActivity.this,android.R.layout.simple_list_item_1,NewList2);
			TheList.setAdapter(arad);
			Routeinfo.setText("List of Available Routes.");
			
			TheList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i=new Intent(BusRoutesActivity.this,BusRouteDetailsActivity.class);
					// GetFirstString cuts at the last hyphen, so a route number that contains a
					// hyphen is kept whole.
					i.putExtra("data", GetFirstString(NewList2[position]));
					i.putExtra("d1", Routes[0]);
					i.putExtra("d2", Routes[1]);
					startActivity(i);
				}
			});
			
			// Only this branch closes X before the cursor C, which is closed at the end of
			// onCreate.
			X.close();
		}
		else
		{
			String[] Columns2={"Route_No","Stops","Duration"};
			// C1 has the routes through the start stop and C2 the routes through the end stop; the
			// transfer search pairs every bus in one with every bus in the other.
			Cursor C1=X.getData("Tab_Bus", "stops like "+DatabaseUtils.sqlEscapeString("%{"+Routes[0]+"}%"), Columns2, "Route_No");
			Cursor C2=X.getData("Tab_Bus", "stops like "+DatabaseUtils.sqlEscapeString("%{"+Routes[1]+"}%"), Columns2, "Route_No");
			
			if(C1.getCount()>0&&C2.getCount()>0)
			{
				BussesFrom=new BusDataModel[C1.getCount()];
				BussesTo=new BusDataModel[C2.getCount()];
				
				int i=0;
				if(C1.moveToFirst())
				{
					do
					{
						BussesFrom[i]=new BusDataModel(C1.getString(0), C1.getString(1), C1.getInt(2));
						i++;
					}while(C1.moveToNext());
				}
				i=0;
				if(C2.moveToFirst())
				{
					do{
						BussesTo[i]=new BusDataModel(C2.getString(0), C2.getString(1), C2.getInt(2));
						i++;
					}while(C2.moveToNext());
				}
				i=0;
				
				// one slot per bus pair; pairs without a shared stop stay null
				templist= new String[C1.getCount()*C2.getCount()];
				// For each pair, the first stop on from's list that also appears on to's list
				// becomes the transfer. i advances once per pair even with no match, so slot i
				// always belongs to pair number i.
				for(BusDataModel from:BussesFrom)
				{
					for(BusDataModel to:BussesTo)
					{
						boolean brk=false;
						for(String stopfrom:from.Stops)
						{
							for(String stopto:to.Stops)
							{
								if(stopfrom.equals(stopto))
								{
									brk=true;
									// countfrom counts the first bus from the start to the
									// transfer, and countto counts the second bus between the
									// transfer and the end; each count runs from whichever of the
									// two stops comes first on that route.
									int countfrom=GetNumberOfStops(Routes[0],stopfrom, from.Stops);
									int countto=GetNumberOfStops(Routes[1], stopfrom, to.Stops);
									// E.g. "21(3 Stops) -> X -> 45(2 Stops) : 5 Stops"; the click
									// handler splits this on " -> " and ArrangeList2 reads the
									// total after the colon.
									templist[i]=from.BusNumber+"("+countfrom+" Stops) -> "+stopfrom+" -> "+to.BusNumber+"("+countto+" Stops) : "+(countfrom+countto)+" Stops";
									break;
								}
							}
							
							if(brk)
								break;
						}
						i++;
					}
				}
				
				// Counts the filled slots so NewList can be sized to hold only pairs that share a
				// stop.
				int size=0;
				for (int q = 1; q <= templist.length; q++) {
					if(templist[q-1]!=null)
					{
						size++;
					}
				}
				
				NewList=new String[size];
				int j=0;
				for (int q = 0; q <templist.length; q++) {
					if(templist[q]!=null)
					{
						NewList[j]=templist[q];
						j++;
					}
				}
				
				if(NewList.length>0)
				{
					NewList2=ArrangeList2(NewList);
					ArrayAdapter<String> arad=new ArrayAdapter<String>(BusRoutesActivity.this,android.R.layout.simple_list_item_1,NewList2);
					TheList.setAdapter(arad);
					Routeinfo.setText("List of Transient Routes");
					
					TheList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The split gives the first leg, the transfer stop and the second leg;
							// GetLeftString drops "(n Stops)" to leave each bus number.
							final String[] trans2=NewList2[position].split(Pattern.quote(" -> "));
							final String[] trans={GetLeftString(trans2[0]),GetLeftString(trans2[2])};
							AlertDialog.Builder b=new AlertDialog.Builder(BusRoutesActivity.this)
												.setItems(trans, new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(DialogInterface dialog, int which) {
														Intent i=new Intent(BusRoutesActivity.this,BusRouteDetailsActivity.class);
														i.putExtra("data", trans[which]);
														i.putExtra("d1", Routes[0]);
														i.putExtra("d2", Routes[1]);
														// The transfer stop is passed as d3 so it is
														// highlighted along with the start and end.
														i.putExtra("d3", trans2[1]);
														startActivity(i);
													}
												});
							b.setTitle("Select Route");
							b.show();
						}
					});
					X.close();
				}
				else
				{
					// No pair shares a stop, so the three-bus search runs with X still open;
					// FetchData closes it when it finishes.
					Routeinfo.setText("Finding Routes...");
					new FetchData().execute();
				}
			}
			else
			{
				X.close();
				Routeinfo.setText("Route NOT found for this combination");
			}
			C1.close();
			C2.close();
		}
		C.close();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.extra, menu);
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
		if (id == R.id.action_bug1) {
			new ReportBug(this, "Error/Bug in displaying Route list between "+Routes[0]+" and "+Routes[1]);
            
        } 
		else {
			rtn = super.onOptionsItemSelected(item);
		}

		return rtn;
	}
	
	
	/**
	 * Counts stops from the first of stop1/stop2 met up to, not including, the second; e.g.
	 * A,B,C,D with stop1=B and stop2=D gives 2. If the two are equal, it counts from that stop to
	 * the end of the route.
	 */
	private int GetNumberOfStops(String stop1,String stop2,String Route)
	{
		int output=0;
		// Strips the outer braces and splits on }|{, the same way BusDataModel builds its Stops.
		String toSplit=Route.substring(1,Route.length()-1);
		String[] Stops=toSplit.split(Pattern.quote("}|{"));
		Boolean switchOn=false;
		
		for(String string:Stops)
		{
			if(string.equals(stop1)||string.equals(stop2))
			{
				// Each match flips counting, so counting starts at the first match and ends before
				// the second. If neither stop appears the result is 0, and if only one appears the
				// count runs to the end of the route.
				switchOn=!switchOn;
			}
			
			if(switchOn)
			{
				output++;
			}
		}
		
		return output;
	}
	
	/**
	 * Same toggle count, for a stop list that is already split.
	 */
	private int GetNumberOfStops(String stop1,String stop2,String[] Stops)
	{
		int output=0;
		Boolean switchOn=false;
		
		for(String string:Stops)
		{
			if(string.equals(stop1)||string.equals(stop2))
			{
				switchOn=!switchOn;
			}
			
			if(switchOn)
			{
				output++;
			}
		}
		
		return output;
	}
	
	private String GetLeftString(String data)
	{
		// E.g. "M12(3 Stops)" gives M12; with no "(" the index is -1 and substring throws.
		int t=data.lastIndexOf("(");
		return data.substring(0, t).trim();
	}
	
	private String GetFirstString(String data)
	{
		int t=data.lastIndexOf("-");
		return data.substring(0, t).trim();
	}
	
	private String[] ArrangeList(String[] data)
	{
		String[] newtemp=new String[data.length];
		List<ArrayNum> tl=new ArrayList<ArrayNum>();
		for (String string : data) {
			tl.add(new ArrayNum(GetNumber(string), string));
		}
		Collections.sort(tl);
		int q=0;
		for (ArrayNum arrayNum:tl) {
			newtemp[q]=arrayNum.val;
			q++;
		}
		
		return newtemp;
	}
	
	private String[] ArrangeList2(String[] data)
	{
		String[] newtemp=new String[data.length];
		List<ArrayNum> tl=new ArrayList<ArrayNum>();
		for (String string : data) {
			tl.add(new ArrayNum(GetSecondNumber(string), string));
		}
		Collections.sort(tl);
		int q=0;
		for (ArrayNum arrayNum:tl) {
			newtemp[q]=arrayNum.val;
			q++;
		}
		
		return newtemp;
	}
	
	private int GetNumber(String string)
	{
		String s=string.trim();
		// Takes the text between the last hyphen and "Stops"; e.g. "21 - 2 Stops" gives 2.
		// Non-numeric text makes parseInt throw.
		s=s.substring(string.lastIndexOf("-")+1,string.indexOf("Stops")).trim();
		return Integer.parseInt(s);

	}
	
	private int GetSecondNumber(String string)
	{
		String s=string.trim();
		// Takes the text after the last colon and drops its last five characters, the word Stops;
		// e.g. ": 5 Stops" gives 5.
		int x=s.lastIndexOf(":")+1;
		String t=s.substring(x).trim();
		String u=t.substring(0,t.length()-5).trim();
		return Integer.parseInt(u);
	}
	
	/**
	 * Runs the three-bus search in doInBackground off the UI thread; onPostExecute then updates
	 * the list and label on the UI thread.
	 */
	public class FetchData extends AsyncTask<Void, Void, List<RouteListModel>>
	{
		@Override
		protected List<RouteListModel> doInBackground(Void... params) {
			List<RouteListModel> output=new ArrayList<RouteListModel>();
			
			final String[] Columns={"Route_No","Stops","Duration"};
			Cursor C=X.getData("Tab_Bus", null, Columns, null);
			if(C.getCount()>0)
			{
				final BusDataModel[] buses=new BusDataModel[C.getCount()];
				int i=0;
				if(C.moveToFirst())
				{
					do
					{
						buses[i]=new BusDataModel(C.getString(0), C.getString(1), C.getInt(2));
						i++;
					}while(C.moveToNext());
				}
				
				List<BusDataModel> StartGroup=new ArrayList<BusDataModel>();
				List<BusDataModel> EndGroup=new ArrayList<BusDataModel>();
				
				for(BusDataModel model:buses)
				{
					if(model.IsInStops(Routes[0]))
					{
						StartGroup.add(model);
					}
					else if(model.IsInStops(Routes[1]))
					{
						EndGroup.add(model);
					}
				}
				
				for(BusDataModel startroute:StartGroup)
				{
					for(String startstop:startroute.Stops)
					{
						for(BusDataModel endroute:EndGroup)
						{
							for(String endstop:endroute.Stops)
							{
								// For every start-leg stop and end-leg stop, this scans all buses,
								// and every middle bus serving both stops adds a result. The same
								// three buses can therefore appear more than once, joined at
								// different stops.
								for(BusDataModel search:buses)
								{
									// Either leg's own bus is skipped, so every other bus can
									// serve as the middle leg.
									if(search.equals(startroute)||search.equals(endroute))
									{
										continue;
									}
									
									if(search.Contains(startstop, endstop))
									{
										// mod1 counts the start bus from the start to startstop,
										// mod2 counts the middle bus between the two transfer
										// stops, and mod3 counts the end bus from endstop to the
										// end.
										RouteDataModel mod1=new RouteDataModel(startroute.BusNumber,Routes[0],startstop,GetNumberOfStops(Routes[0], startstop, startroute.Stops));
										RouteDataModel mod2=new RouteDataModel(search.BusNumber, startstop,endstop, GetNumberOfStops(endstop,startstop,search.Stops));
										RouteDataModel mod3=new RouteDataModel(endroute.BusNumber, endstop,Routes[1],GetNumberOfStops(Routes[1], endstop, endroute.Stops));
										output.add(new RouteListModel(mod1, mod2, mod3));
									}
								}
							}
						}
					}
				}
			}
			C.close();
			X.close();
			
			// Ordered by RouteListModel's own compareTo.
			Collections.sort(output);
			
			return output;
		}
		
		@Override
		protected void onPostExecute(final List<RouteListModel> result) {
			if(!result.isEmpty())
			{
				// Each row shows the text of RouteListModel's toString.
				ArrayAdapter<RouteListModel> arad=new ArrayAdapter<RouteListModel>(getBaseContext(),android.R.layout.simple_list_item_1,result);
				TheList.setAdapter(arad);
				Routeinfo.setText("List of Available Routes.");
				
				TheList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// The dialog lists the three route numbers in leg order, so which picks
						// the matching TheData entry, whose Enter and Exit become the highlighted
						// stops.
						final String[] trans={result.get(position).TheData[0].RouteNo,result.get(position).TheData[1].RouteNo,result.get(position).TheData[2].RouteNo};
						AlertDialog.Builder b=new AlertDialog.Builder(BusRoutesActivity.this)
												.setItems(trans, new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(DialogInterface dialog, int which) {
														Intent i=new Intent(BusRoutesActivity.this,BusRouteDetailsActivity.class);
														i.putExtra("data", trans[which]);
														i.putExtra("d1", result.get(position).TheData[which].Enter);
														i.putExtra("d2", result.get(position).TheData[which].Exit);
														startActivity(i);
													}
												});
						b.setTitle("Select Route");
						b.show();
					}
				});
			}
			else
			{
				Routeinfo.setText("Route NOT found for this combination");
			}
		}
	}

	
	/**
	 * Pairs a row with its sort key. compareTo orders by num ascending, and because
	 * Collections.sort is stable, rows with equal counts keep their query order by Route_No.
	 */
	public class ArrayNum implements Comparable<ArrayNum>
	{
		int num;
		String val;
		public ArrayNum(int n,String v)
		{
			this.num=n;
			this.val=v;
		}
	
		@Override
		public int compareTo(ArrayNum other) {
			return this.num > other.num ? 1 : (this.num < other.num ? -1 : 0) ;
		}
	}
}
