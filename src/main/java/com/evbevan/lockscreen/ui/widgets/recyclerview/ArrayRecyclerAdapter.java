/*
 * Keeps the adapter's items in one private list and pairs each change with the RecyclerView
 * notification for exactly the positions touched; subclasses create and bind view holders, reading
 * rows through get(position).
 */
package com.evbevan.lockscreen.ui.widgets.recyclerview;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list; each change notifies the matching item range.
 */
public abstract class ArrayRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Every position passed to a notify call is an index into this list.
     */
    private final List<T> mList = new ArrayList<T>();

    public T get(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void add(int location, T object) {
        mList.add(location, object);
        notifyItemInserted(location);
    }

    public boolean addAll(Collection<? extends T> collection) {
        int start = mList.size();
        // The inserted range starts at the old size: appending 3 items to 5 notifies positions 5
        // to 7.
        boolean added = mList.addAll(collection);
        if (added)
            notifyItemRangeInserted(start, collection.size());
        return added;
    }

    public boolean contains(Object object) {
        return mList.contains(object);
    }

    public int indexOf(Object object) {
        return mList.indexOf(object);
    }

    public T set(int location, T object) {
        T old = mList.set(location, object);
        notifyItemChanged(location);
        return old;
    }

    public T remove(int location) {
        T old = mList.remove(location);
        notifyItemRemoved(location);
        return old;
    }

    public void clear() {
        mList.clear();
        // A clear has no single range to report, so the whole set is marked changed.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; edits made through it send no notification, so the caller
     * must notify.
     */
    public List<T> getList() {
        return mList;
    }
}
