/*
 * A grid adapter base that shares one image option set and updates skin statuses when a theme
 * changes. setGridview must run before changeItem so that positions can be mapped to visible
 * cells.
 */
package com.evbevan.shenzhi.ui.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.Skin;
import com.evbevan.shenzhi.util.L;

import java.util.List;

public  abstract class BaseThemeAdapter<T,H> extends BaseArrayAdapter<T, H> implements IChangeThemeListener {
	protected DisplayImageOptions options;
	protected GridView mGridView;
	public BaseThemeAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		// With RGB_565 each pixel takes 2 bytes, so a 540 by 315 preview uses 340,200 bytes
		// instead of 680,400.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_theme_default)
		.showImageForEmptyUri(R.drawable.ic_theme_default)
		.showImageOnFail(R.drawable.ic_theme_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	public void setGridview(GridView mGridView){
		this.mGridView = mGridView;
	}
	
	/**
	 * Converts an adapter position to a visible child: with position 6 first on screen, index 9
	 * gives child 3. Positions above the screen return null, and so do positions below it, through
	 * getChildAt.
	 */
	protected View getGridviewItem(int index) {
		int first = mGridView.getFirstVisiblePosition();
		int indexrela = index-first;
		if(indexrela<0){
			return null;
		}
		return mGridView.getChildAt(indexrela);
	}
	@Override
	public void downloadProgressItem(Skin skin) {
		
	}
	@Override
	public void changeItem(Skin skin) {
		L.e("lishm", "changeItem");
		BaseItemThemeView itemThemeView = (BaseItemThemeView) getGridviewItem(skin.itemPoistionId);
		if(itemThemeView !=null){
			itemThemeView.updateBind(skin);
		}
	}
	
	@Override
	public void changeTheme(Skin skinModel) {
		// Assumes the items are Skin objects. Only the matching id becomes USED and any former
		// USED becomes NOUSED; other statuses stay as they are.
		List<Skin> data = (List<Skin>)this.getObjects();
		
		for(Skin skin : data){
			if(skinModel.id.equals(skin.id)){
				skin.status = BaseItemThemeView.THEME_USED;
			}else{
				if(skin.status == BaseItemThemeView.THEME_USED){
					skin.status = BaseItemThemeView.THEME_NOUSED;
				}
			}
		}
		this.notifyDataSetChanged();
	}
	
	
}
