/*
 * Subclasses supply four hooks and get view recycling in return. getView inflates the layout and
 * builds a holder only for a new cell, and stores the holder as the view's tag. On every bind it
 * passes that holder, with the item at the position, to initParamsHolder and then bundleValue. The
 * caller's list is kept as given, so addObjects and reloadObjects change that same list.
 */
package com.evbevan.shenzhi.ui.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of T whose cells are inflated from one layout and kept in a holder H.
 * Subclasses create and fill the holder; initParamsHolder runs before bundleValue on every bind.
 */
public abstract class BaseArrayAdapter<T, H> extends BaseAdapter {
	private final Context context;
	private final int resource;
	private final List<T> objects;

	public BaseArrayAdapter(Context context, int resource, List<T> objects) {
		this.context = context;
		this.resource = resource;
		this.objects = objects;
	}

	protected abstract H createHolder();

	/**
	 * Called once per inflated cell, with the position it was first made for. Later binds reuse
	 * the holder at other positions.
	 */
	protected abstract void initHolder(int position, View v, H holder);

	protected abstract void initParamsHolder(int position, H holder, T item);

	protected abstract void bundleValue(int position, H holder, T item);

	public Context getContext() {
		return context;
	}

	public List<T> getObjects() {
		return objects;
	}

	public void addObjects(T item) {
		objects.add(item);
		notifyDataSetChanged();
	}

	/** Replaces the items with the given ones. */
	public void reloadObjects(List<T> items) {
		objects.clear();
		objects.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
			holder = createHolder();
			initHolder(position, convertView, holder);
			convertView.setTag(holder);
		} else {
			// The tag was set when this view was inflated here, so it holds an H made by
			// createHolder.
			holder = (H) convertView.getTag();
		}
		T item = getItem(position);
		initParamsHolder(position, holder, item);
		bundleValue(position, holder, item);
		return convertView;
	}
}
