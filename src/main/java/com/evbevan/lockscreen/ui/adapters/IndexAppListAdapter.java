/*
 * Lists apps grouped under index letters: each row holds a letter heading and a nested grid of
 * that letter's apps. mKeys holds the map's keys in LetterIndexView.INDEXS order, and
 * notifyDataSetChanged rebuilds it so the rows follow the map's current keys. Tapping an app flips
 * its selection both on the AppInfo and in NotificationAssistantPreference, restyles that cell,
 * then refreshes the list. The first row also carries a toggle that sets every app in every group
 * to one state.
 */
package com.evbevan.lockscreen.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevan.lockscreen.models.AppInfo;
import com.evbevan.lockscreen.preferences.NotificationAssistantPreference;
import com.evbevan.lockscreen.ui.widgets.LetterIndexView;
import com.evbevan.shenzhi.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 索引编辑列表
 */
public class IndexAppListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Context mContext;
	/**
	 * The caller's map is stored as given; a null map becomes an empty one so the rest of the
	 * adapter needs no null checks.
	 */
	private Map<String, List<AppInfo>> mMap;
	/**
	 * Row order follows INDEXS, and a map key that is not in INDEXS never gets a row.
	 */
	private List<String> mKeys;

	/**
	 * @param context
	 * @param map
	 */
	public IndexAppListAdapter(Context context, Map<String, List<AppInfo>> map) {
		mContext = context;
		mMap = map == null ? new HashMap<String, List<AppInfo>>() : map;
		mKeys = new LinkedList<String>();
		for (String index : LetterIndexView.INDEXS) {
			if (mMap.containsKey(index)) {
				mKeys.add(index);
			}
		}
	}

	@Override
	public int getCount() {
		return mKeys.size();
	}

	@Override
	public String getItem(int position) {
		return mKeys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_index_app, parent, false);
			holder.index = (TextView) convertView.findViewById(R.id.index);
			holder.grid = (GridView) convertView.findViewById(R.id.grid_index_app);
			holder.toggle = (TextView) convertView.findViewById(R.id.toggle);
		}
		// A fresh grid adapter is made on every bind, so each rebind after notifyDataSetChanged
		// shows the current selection states.
		IndexAppGridAdapter gridAdapter = new IndexAppGridAdapter(mContext, mMap.get(getItem(position)));
		// Only the first row shows the toggle; other rows clear its listener and hide it, because
		// a recycled view may have been the first row before.
		if (position == 0) {
			if (NotificationAssistantPreference.getInstance(mContext).isSelectAll()) {
				holder.toggle.setBackgroundResource(R.drawable.toggle_select_all);
			} else {
				holder.toggle.setBackgroundResource(R.drawable.toggle_unselect_all);
			}
			holder.toggle.setOnClickListener(this);
			holder.toggle.setVisibility(View.VISIBLE);
		} else {
			holder.toggle.setOnClickListener(null);
			holder.toggle.setVisibility(View.GONE);
		}
		// The 荐 key gets a descriptive heading instead of the bare index character.
		if ("荐".equals(getItem(position))) {
			holder.index.setText("推荐显示通知");
		} else {
			holder.index.setText(getItem(position));
		}

		holder.grid.setAdapter(gridAdapter);
		// Every row's grid reports clicks to this adapter, which reads the clicked AppInfo from
		// whichever grid sent the event.
		holder.grid.setOnItemClickListener(this);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Cleared and refilled from the map before the base call, so the row count and order match
		// the map when the views are rebound.
		mKeys.clear();
		for (String index : LetterIndexView.INDEXS) {
			if (mMap.containsKey(index)) {
				mKeys.add(index);
			}
		}
		super.notifyDataSetChanged();
	}

	/**
	 * 获取该索引的序列号
	 * 
	 * @param key
	 * @return
	 */
	public int getKeyPosition(String key) {
		for (int i = 0; i < mKeys.size(); i++) {
			// Matching ignores case, so "a" finds a row keyed "A"; the result is -1 when no row
			// has the key, and key must not be null.
			if (key.equalsIgnoreCase(mKeys.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 宫格内容点击监听函数
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView label = (TextView) view.findViewById(R.id.label);
		AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
		// A selected app is dimmed by multiplying its icon with a dark grey and making its label
		// translucent; an unselected app gets its colour filter removed and a solid white label.
		if (appInfo.isSelected()) {
			icon.getDrawable().setColorFilter(Color.rgb(60, 60, 60), PorterDuff.Mode.MULTIPLY);
			label.setTextColor(Color.parseColor("#40FFFFFF"));
			appInfo.setSelected(false);
			NotificationAssistantPreference.getInstance(mContext)
					.setSelected(appInfo.getPackageName(), false);
		} else {
			icon.getDrawable().clearColorFilter();
			label.setTextColor(Color.parseColor("#FFFFFF"));
			appInfo.setSelected(true);
			NotificationAssistantPreference.getInstance(mContext)
					.setSelected(appInfo.getPackageName(), true);
		}
		// Rebinds all rows, which rebuilds each grid adapter from the updated AppInfo objects.
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.toggle:
				// Every app in every group is set to the opposite of the current select-all state,
				// and each change is saved to the preference package by package.
				if (NotificationAssistantPreference.getInstance(mContext).isSelectAll()) {

					for (Map.Entry<String, List<AppInfo>> entry : mMap.entrySet()) {
						for (AppInfo ai : entry.getValue()) {
							ai.setSelected(false);
							NotificationAssistantPreference.getInstance(mContext)
									.setSelected(ai.getPackageName(), false);
						}
					}

				} else {

					for (Map.Entry<String, List<AppInfo>> entry : mMap.entrySet()) {
						for (AppInfo ai : entry.getValue()) {
							ai.setSelected(true);
							NotificationAssistantPreference.getInstance(mContext)
									.setSelected(ai.getPackageName(), true);
						}
					}

				}
				notifyDataSetChanged();
				break;

			default:
				break;
		}
	}

	private class ViewHolder {
		TextView index;
		GridView grid;
		TextView toggle;
	}
}
