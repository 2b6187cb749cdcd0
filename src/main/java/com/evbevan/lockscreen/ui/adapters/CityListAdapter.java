/*
 * Binds each City to a list row showing its name, with a background that marks whether the city is
 * selected, and reuses recycled rows through a ViewHolder kept in the view tag.
 */
package com.evbevan.lockscreen.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevan.lockscreen.models.City;
import com.evbevan.shenzhi.R;

import java.util.List;

public class CityListAdapter extends ArrayAdapter<City> {
	private Context mContext;
	
	public CityListAdapter(Context context,List<City> list) {
		super(list);
		mContext=context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView!=null)
		{
			// The tag was set on this view by an earlier call at the end of getView.
			holder=(ViewHolder)convertView.getTag();
		}else{
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_list_city, parent, false);
			holder.layout=(LinearLayout)convertView.findViewById(R.id.layout_item);
			holder.city=(TextView)convertView.findViewById(R.id.tv_city);
		}
		City city=getItem(position);
		holder.city.setText(city.cityName);
		// Both branches set the background, so a recycled row never keeps the last city's
		// highlight.
		if(city.selected){
			holder.layout.setBackgroundResource(R.drawable.shape_item_grid_city_selected);
		}else{
			holder.layout.setBackgroundResource(R.drawable.shape_item_grid_city_normal);
		}
		convertView.setTag(holder);
		return convertView;
	}

	private class ViewHolder{
		LinearLayout layout;
		TextView city;
	}

}
