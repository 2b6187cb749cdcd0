/*
 * Base adapter over its own ArrayList. The constructor fills it, or leaves it empty for null, and
 * clear, addAll and replaceAll change it. Subclasses supply getView.
 */
package com.evbevan.lockscreen.ui.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base adapter over a list of items. It keeps its own copy of the list it is given, so callers may
 * clear or refill their list afterwards.
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

	private final List<T> mItems = new ArrayList<T>();

	public ArrayAdapter(List<T> items) {
		if (items != null)
			mItems.addAll(items);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when the items before it change.
		return position;
	}

	public int indexOf(T item) {
		return mItems.indexOf(item);
	}

	/**
	 * The live backing list.
	 */
	public List<T> getAllItems() {
		// Changes made through the returned list skip notifyDataSetChanged; the caller has to
		// trigger it.
		return mItems;
	}

	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
	}

	public void addAll(Collection<? extends T> items) {
		mItems.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Swaps the items without notifying; subclasses call this from notifyDataSetChanged.
	 */
	public void replaceAll(Collection<? extends T> items) {
		mItems.clear();
		// Because it does not notify, a call from inside notifyDataSetChanged does not recurse.
		mItems.addAll(items);
	}
}
