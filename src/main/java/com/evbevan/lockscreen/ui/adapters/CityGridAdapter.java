/*
 * Binds each City to a grid cell showing its name, plus a check image and a background that both
 * follow the city's selected flag, and reuses recycled cells through a ViewHolder kept in the view
 * tag.
 */
package com.evbevan.lockscreen.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbevan.lockscreen.models.City;
import com.evbevan.shenzhi.R;

import java.util.List;

/**
 * Grid View中标签的适配器
 */
public class CityGridAdapter extends ArrayAdapter<City> {
	private Context mContext;
	
	public CityGridAdapter(Context context,List<City> list) {
		super(list);
		mContext=context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		
		if(convertView!=null)
		{
			// A recycled cell already carries the holder stored by setTag at the end of an earlier
			// call.
			holder=(ViewHolder)convertView.getTag();
		}else{
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_grid_city, parent, false);
			holder.layout=(RelativeLayout)convertView.findViewById(R.id.layout_item);
			holder.city=(TextView)convertView.findViewById(R.id.tv_city);
			holder.selected=(ImageView)convertView.findViewById(R.id.iv_selected);
		}
		City city=getItem(position);
		holder.city.setText(city.cityName);
		// Both branches set visibility and background, because a recycled cell may still show the
		// previous city's state.
		if(city.selected){
			holder.selected.setVisibility(View.VISIBLE);
			holder.layout.setBackgroundResource(R.drawable.shape_item_grid_city_selected);
		}else{
			holder.selected.setVisibility(View.GONE);
			holder.layout.setBackgroundResource(R.drawable.shape_item_grid_city_normal);
		}
		convertView.setTag(holder);
		return convertView;
	}

	private class ViewHolder{
		RelativeLayout layout;
		TextView city;
		ImageView selected;	
	}

}
