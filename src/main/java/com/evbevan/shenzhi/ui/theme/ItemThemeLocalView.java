/*
 * A theme cell for installed skins. bind fills the name, status and image, updateBind restyles the
 * status only, and a tap switches the theme. The override adds styling for the delete states.
 */
package com.evbevan.shenzhi.ui.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.Skin;
import com.umeng.analytics.MobclickAgent;

public class ItemThemeLocalView extends BaseItemThemeView{

	public ItemThemeLocalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	@Override
	public void bind(final DisplayImageOptions options, final IChangeThemeListener changeThemeListener, final Skin skin){
		this.changeThemeListener = changeThemeListener;
		tvThemeName.setText(skin.name);
		setSelectThemeItem(skin.status);
		loaderImage(options, skin);
	}
	@Override
	protected void setSelectThemeItem(int status) {
		// The base call hides the badge for the delete states; the used delete state then shows it
		// again.
		super.setSelectThemeItem(status);
		if(status == THEME_PREPARE_DEL){
			setBackgroundResource(R.drawable.ic_theme_del_item_selected_bg);
		}else if(status == THEME_PREPARE_DEL_USED){
			setBackgroundResource(R.drawable.ic_theme_del_item_selected_bg);
			ivThemeDownloaded.setBackgroundResource(R.drawable.ic_theme_used);
			ivThemeDownloaded.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void updateBind(Skin skin) {
		setSelectThemeItem(skin.status);
	}
	@Override
	public void changeThemeView(final Skin skin) {
		if(skin.isDefauleTheme && skin.status != THEME_USED){
			changeDefault(skin);
		}else if(skin.status == THEME_NOUSED){
			changeDownloaded(skin);
			MobclickAgent.onEvent(getContext(), "PIFU", skin.name);
		}
		
		
	}
	
}
