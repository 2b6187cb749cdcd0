/*
 * Adapter for the grid of skins stored on the device, inflating item_theme_local rows. Each row is
 * bound with the shared display options and this adapter; unlike the online adapter, it sets no
 * progress-bar tag per item.
 */
package com.evbevan.shenzhi.ui.theme;

import android.content.Context;
import android.view.View;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.Skin;

import java.util.List;

/**
 * 本地皮肤列表钩子
 *
 */
public class LocalThemeGridAdapter extends
        BaseThemeAdapter<Skin, ThemeItemHolder> {

    public void setParamAdapter() {

    }

    public LocalThemeGridAdapter(Context context, List<Skin> objects) {
        super(context, R.layout.item_theme_local, objects);
    }

    @Override
    protected ThemeItemHolder createHolder() {
        return new ThemeItemHolder();
    }

    @Override
    protected void initHolder(int position, View v, ThemeItemHolder holder) {

        // The layout's root must be an ItemThemeLocalView or this cast throws.
        holder.itemThemeView = (ItemThemeLocalView) v;
    }

    @Override
    protected void initParamsHolder(int position, ThemeItemHolder holder,
                                    Skin item) {
    }

    @Override
    protected void bundleValue(int position, ThemeItemHolder holder, Skin item) {
        holder.itemThemeView.bind(options, this, item);

    }
}
