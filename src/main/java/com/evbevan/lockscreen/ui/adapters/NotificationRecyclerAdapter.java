/*
 * Shows LstNotification items in a RecyclerView, inflating either the main or the sub notification
 * row layout depending on mType. Each bind puts the notification's icon, time, title and text into
 * the row and stores the notification in the row's tag. Every insert scrolls the list to the top.
 * After addAll, or after an add to an empty list, a new WrapperLayoutManager is installed on the
 * view 200 ms later.
 */
package com.evbevan.lockscreen.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevan.lockscreen.models.LstNotification;
import com.evbevan.lockscreen.ui.widgets.NotificationView;
import com.evbevan.lockscreen.ui.widgets.recyclerview.ArrayRecyclerAdapter;
import com.evbevan.lockscreen.ui.widgets.recyclerview.WrapperLayoutManager;
import com.evbevan.shenzhi.R;

import java.util.Collection;

public class NotificationRecyclerAdapter extends ArrayRecyclerAdapter<LstNotification, NotificationRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private RecyclerView mRecyclerView;
    //主要副通知，0主要，1副
    private int mType;

    /**
     * Replaces the recycler's layout manager with a new WrapperLayoutManager; it is posted with a
     * 200 ms delay from add and addAll.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mRecyclerView.setLayoutManager(new WrapperLayoutManager(mContext));
        }
    };

    /**
     * 列表
     *
     * @param context
     * @param recyclerView
     * @param type
     */
    public NotificationRecyclerAdapter(Context context, RecyclerView recyclerView, int type) {
        super();
        mContext = context;
        mRecyclerView = recyclerView;
        mType = type;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        LstNotification notification = get(position);
        // Removes any colour filter left on the notification's icon drawable before it is shown.
        notification.getIcon().clearColorFilter();
        viewHolder.icon.setImageDrawable(notification.getIcon());
        viewHolder.when.setText(notification.getWhenStr());
        viewHolder.title.setText(notification.getTitle());
        viewHolder.content.setText(notification.getContent());
        // Stores the bound notification in the row view, so code holding the view can get the
        // notification back from it.
        viewHolder.itemView.setTag(notification);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        // The layout depends only on mType and not on viewType, so all rows of one adapter use the
        // same layout.
        switch (mType) {
            case NotificationView.FILTER_TYPE_SELECTED:
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_list_main_notification, viewGroup, false);
                break;
            case NotificationView.FILTER_TYPE_UNSELECTED:
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_list_sub_notification, viewGroup, false);
                break;
        }
        return new ViewHolder(v);
    }

    @Override
    public void add(int location, LstNotification object) {
        // Checked before the insert, because the count is no longer zero after super.add.
        boolean wasEmpty = false;
        if (getItemCount() == 0) {
            wasEmpty = true;
        }
        super.add(location, object);
        // Jumps to the top after any insert, whatever location was given.
        mRecyclerView.scrollToPosition(0);
        if (wasEmpty) {
            mRecyclerView.postDelayed(mRunnable, 200);
        }
    }

    @Override
    public boolean addAll(Collection<? extends LstNotification> collection) {
        boolean added = super.addAll(collection);
        // Scheduled even when nothing was added, because the return value of super.addAll is not
        // checked first.
        mRecyclerView.postDelayed(mRunnable, 200);
        return added;
    }

    /**
     * Looks up the icon, time, title and content views once per row view so that binding does not
     * search for them again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView when;
        TextView title;
        TextView content;

        public ViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.icon);
            when = (TextView) v.findViewById(R.id.when);
            title = (TextView) v.findViewById(R.id.title);
            content = (TextView) v.findViewById(R.id.content);
        }
    }
}
