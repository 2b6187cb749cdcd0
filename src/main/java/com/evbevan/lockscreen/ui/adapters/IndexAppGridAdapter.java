/*
 * Grid adapter over a caller-owned list of AppInfo; each cell shows the app's icon and label. It
 * keeps the list reference rather than a copy, so later changes to that list show after
 * notifyDataSetChanged.
 */
package com.evbevan.lockscreen.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevan.lockscreen.models.AppInfo;
import com.evbevan.shenzhi.R;

import java.util.List;

/**
 * Grid of the apps of one index section; unselected apps are drawn dimmed.
 */
public class IndexAppGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<AppInfo> mApps;

	public IndexAppGridAdapter(Context context, List<AppInfo> apps) {
		mContext = context;
		mApps = apps;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid.
		return mApps == null ? 0 : mApps.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return mApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells are reused. Both selection branches below set the filter and the text
			// color, so nothing carries over from a cell's previous app.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_index_app, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView label = (TextView) convertView.findViewById(R.id.label);
		AppInfo app = getItem(position);
		icon.setImageDrawable(app.getIcon());
		label.setText(app.getLabel());
		// Selected apps get a full-color icon and an opaque white label. Unselected apps get the
		// icon multiplied by rgb(60,60,60), about 24% of each channel, and a label at alpha 0x40
		// (64 of 255).
		if (app.isSelected()) {
			if (icon.getDrawable() != null)
				icon.getDrawable().clearColorFilter();
			label.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			if (icon.getDrawable() != null)
				icon.getDrawable().setColorFilter(Color.rgb(60, 60, 60), PorterDuff.Mode.MULTIPLY);
			label.setTextColor(Color.parseColor("#40FFFFFF"));
		}
		return convertView;
	}
}
