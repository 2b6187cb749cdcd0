/*
 * Supplies wallpaper thumbnails to a grid for one of four tabs, chosen at construction. The
 * constructor and notifyDataSetChanged both reload the stored wallpapers from DatabaseProvider. On
 * the local tab that list becomes the adapter's items, while the other tabs use it only to mark
 * items already stored. getView picks a layout by tab, sets the selected, delete and downloaded
 * markers from the tab, the display mode and each item's status and type, and then loads the
 * thumbnail through the shared Volley ImageLoader.
 */
package com.evbevan.lockscreen.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evbevan.lockscreen.db.DatabaseProvider;
import com.evbevan.lockscreen.models.Wallpaper;
import com.evbevan.shenzhi.R;

import java.util.List;

public class WallpaperGridAdapter extends ArrayAdapter<Wallpaper> {

    /**
     * Only the local tab takes its items from the database, and only the recommend tab uses its
     * own item layout.
     */
    public static final int TAB_WALLPAPER_LOCAL     = 0;
    public static final int TAB_WALLPAPER_NEW       = 1;
    public static final int TAB_WALLPAPER_HOT       = 2;
    public static final int TAB_WALLPAPER_RECOMMEND = 3;

    public static final int DISPLAY_MODE_NORMAL = 0;
    public static final int DISPLAY_MODE_DELETE = 1;

    private Context     mContext;
    private ImageLoader mImageLoader;
    private int mTabIndex;
    private int mMode;

    /**
     * Stored wallpapers, reloaded by the constructor and by every notifyDataSetChanged call.
     */
    private List<Wallpaper> mDBWallpapers;

    public WallpaperGridAdapter(Context context, int tabIndex, ImageLoader imageLoader) {
        super(null);
        mContext = context;
        mImageLoader = imageLoader;
        mTabIndex = tabIndex;
        mDBWallpapers = DatabaseProvider.getInstance().queryWallpapers();
        if (mTabIndex == TAB_WALLPAPER_LOCAL) {
            addAll(mDBWallpapers);
        }
    }

    public int getDisplayMode() {
        return mMode;
    }

    public void setDisplayMode(int mode) {
        mMode = mode;
        // Calls the superclass directly and skips the override below, so a mode switch redraws the
        // grid without querying the database again.
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            if (mTabIndex == TAB_WALLPAPER_RECOMMEND) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_wallpaper_recommend, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_wallpaper_common, parent, false);
            }
            viewHolder.wallpaper = (NetworkImageView) convertView.findViewById(R.id.wallpaper);
            viewHolder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            viewHolder.iv_downloaded = (ImageView) convertView.findViewById(R.id.iv_downloaded);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
        }
        Wallpaper wallpaper = getItem(position);

        // Branches set each marker they handle explicitly, because a recycled view keeps the
        // visibility left by the item it showed before.
        switch (mTabIndex) {
            case TAB_WALLPAPER_LOCAL:
                switch (mMode) {
                    case DISPLAY_MODE_NORMAL:
                        if (wallpaper.getStatus() == 2) {
                            viewHolder.iv_selected.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.iv_selected.setVisibility(View.GONE);
                        }
                        viewHolder.iv_delete.setVisibility(View.GONE);
                        break;
                    case DISPLAY_MODE_DELETE:
                        // Example in delete mode: an item with status 2 shows the selected marker
                        // and no delete button. A default-type item with any other status shows
                        // neither. Every other item shows only the delete button.
                        if (wallpaper.getStatus() == 2 || wallpaper.getType().equals("default")) { // 选中状态或默认壁纸不可删除
                            viewHolder.iv_delete.setVisibility(View.GONE);
                            if (wallpaper.getStatus() == 2) {
                                viewHolder.iv_selected.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.iv_selected.setVisibility(View.GONE);
                            }
                        } else { // 非选中状态且非默认壁纸可删除
                            viewHolder.iv_delete.setVisibility(View.VISIBLE);
                            viewHolder.iv_selected.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
                viewHolder.iv_downloaded.setVisibility(View.GONE);
                break;
            case TAB_WALLPAPER_NEW:
            case TAB_WALLPAPER_HOT:
            case TAB_WALLPAPER_RECOMMEND:
                // contains relies on Wallpaper's equals to match a listed item against a stored
                // row. A match also sets that item's status to 1 in memory.
                if (mDBWallpapers.contains(wallpaper)) { // 数据库中存在，说明已被下载
                    wallpaper.setStatus(1);
                    viewHolder.iv_downloaded.setVisibility(View.VISIBLE);
                } else { // 否则未被下载
                    viewHolder.iv_downloaded.setVisibility(View.GONE);
                }
                viewHolder.iv_delete.setVisibility(View.GONE);
                viewHolder.iv_selected.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Default wallpapers use a bundled drawable and no URL. Passing a null URL to setImageUrl
        // drops any request left over from a recycled view, so the default image shows.
        if (wallpaper.getType().equals("default")) {
            viewHolder.wallpaper.setDefaultImageResId(R.drawable.wallpaper_default_thumbnails);
            viewHolder.wallpaper.setErrorImageResId(0);
            viewHolder.wallpaper.setImageUrl(null, null);
        } else {
            viewHolder.wallpaper.setDefaultImageResId(R.drawable.bg_img_loading);
            viewHolder.wallpaper.setErrorImageResId(R.drawable.bg_img_loading);
            viewHolder.wallpaper.setImageUrl(wallpaper.getThumbnails(), mImageLoader);
        }
        convertView.setTag(viewHolder);
        return convertView;
    }

    private class ViewHolder {
        NetworkImageView wallpaper;
        ImageView        iv_selected;
        ImageView        iv_delete;
        ImageView        iv_downloaded;
    }

    @Override
    public void notifyDataSetChanged() {
        mDBWallpapers = DatabaseProvider.getInstance().queryWallpapers();
        if (mTabIndex == TAB_WALLPAPER_LOCAL) {
            replaceAll(mDBWallpapers);
            super.notifyDataSetChanged();
        } else { // 非本地壁纸栏目刷新，保持数据不变
            super.notifyDataSetChanged();
        }
    }
}
