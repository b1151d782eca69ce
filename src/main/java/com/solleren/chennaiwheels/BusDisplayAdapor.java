/*
 * Adapts a list of BusDisplayModel to a ListView, building each row from a newly inflated layout,
 * numbering it from 1 and tinting it when the model's Background flag is set.
 */
package com.solleren.chennaiwheels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class BusDisplayAdapor extends ArrayAdapter<BusDisplayModel> {
	private final Activity context;
	 private final List<BusDisplayModel> names;
	 
	public BusDisplayAdapor(Activity context,
            List<BusDisplayModel> objects)
	{
		super(context, R.layout.listitem_main, objects);
        this.context = context;
        this.names=objects;
	}
	
	
	static class ViewHolder {
        public TextView title;
    }
	
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;
        ViewHolder viewHolder;
        
        // Inflate the layout for each list row
        LayoutInflater inflater = context.getLayoutInflater();
        // convertView is not used, so every call inflates a new row and the holder tagged below is
        // not read back here.
        rowView = inflater.inflate(R.layout.colorfullist, null);
        // cache view fields into the holder
        viewHolder = new ViewHolder();
        viewHolder.title = rowView.findViewById(R.id.lbl_color_item);
        
     // associate the holder with the view for later lookup
        rowView.setTag(viewHolder);
        
        BusDisplayModel s = names.get(position);
        
        // position is zero-based, so the first stop is shown as "1: name".
        viewHolder.title.setText((position+1)+": "+s.Display);
        // Background is a Boolean, so a null flag would throw on unboxing. No else branch is
        // needed because the row is always fresh and carries no earlier colour.
        if(s.Background)
        {
            viewHolder.title.setBackgroundColor(context.getResources().getColor(R.color.CoreLight));
       }
        
        
        return rowView;

 	}
	
}
