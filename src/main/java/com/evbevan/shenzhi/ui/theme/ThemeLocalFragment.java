/*
 * Lists locally stored skins in a grid: the default skin at position 0, then downloaded skins. It
 * applies skins and marks them for deletion. Shared state (context, adapter, preferences, mStatus
 * with each skin's saved status, and mDelSkins) is static so that the static methods and handler
 * can reach it; it is valid only after onActivityCreated. A plain tap applies a skin and records
 * it as used in mStatus. In delete mode, taps and long presses toggle prepare-delete statuses in
 * mDelSkins; refresh drops those skins, and changeStateBg restores the saved statuses.
 */
package com.evbevan.shenzhi.ui.theme;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.Skin;
import com.evbevan.shenzhi.util.FileUtil;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地皮肤fragment
 */
public class ThemeLocalFragment extends BaseThemeFragment {

	static Context mContext;
	static LocalThemeGridAdapter adapter;

	public static List<Skin> mDelSkins = new ArrayList<Skin>();
	public static Map<Skin, Integer> mStatus;

	// 得到观察者Subject
	protected static ConcreteChangeThemeObservable concreteChangeThemeObservable;
	protected static SharedPreferences spTheme;

	/**
	 * Message 1 carries a newly downloaded Skin from ThemeChangeUtil, which is appended to the
	 * grid and recorded in mStatus. Any exception is swallowed, for example when the adapter has
	 * not yet been created.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					adapter.addObjects((Skin)msg.obj);
					mStatus.put((Skin) msg.obj, ((Skin) msg.obj).status);
				} catch (Exception e) {
				}
			}
		};
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mContext = getActivity();
		concreteChangeThemeObservable = ObjectFactory.getInstance().getChangeThemeObservable();
		spTheme = mContext.getSharedPreferences("themes", Context.MODE_PRIVATE);
		
		// The default entry uses id 0 and position 0, and is marked used when currentTheme is 0.
		List<Skin> skins = new ArrayList<Skin>();
		// 曾加一个默认背景 id=0
		Skin skin = new Skin();
		mStatus = new HashMap<Skin, Integer>();
		if (ObjectFactory.getInstance().getConstantUtil().currentTheme == 0) {
			// 说明现在就是默认皮肤
			skin.status = BaseItemThemeView.THEME_USED;
		} else {
			skin.status = BaseItemThemeView.THEME_NOUSED;
		}
		skin.name = "默认皮肤";
		skin.itemPoistionId = 0;
		skin.id = 0;
		skin.isDefauleTheme = true;
		mStatus.put(skin, skin.status);
		skins.add(skin);

		existSkins(skins);

		adapter = new LocalThemeGridAdapter(getActivity(), skins);
		 mGridView.setAdapter(adapter);
		 adapter.setGridview(mGridView);
	}

	// 获取已经存在的皮肤
	public void existSkins(List<Skin> skins) {
		// Skins whose pack file is missing are skipped unless they are the current theme.
		// Positions start at 1 after the default; for example, three rows where the second is
		// missing and not current get positions 1 and 2.
		List<Skin> tempSkins = torchDAO.querySKin();
		if (tempSkins != null) {
			int size = tempSkins.size();
			int theme = ObjectFactory.getInstance().getConstantUtil().currentTheme;
			int position = 1;
			for (int i = 0; i < size; i++) {
				final Skin skin = tempSkins.get(i);

				File file = new File(skin.url);
				if (!file.exists() && theme != skin.id) {
					continue;
				}
				skin.itemPoistionId = position++;
				if (theme != 0 && skin.id == theme) {
					skin.status = BaseItemThemeView.THEME_USED;
				} else {
					skin.status = BaseItemThemeView.THEME_NOUSED;
				}
				skins.add(skin);

				mStatus.put(skin, skin.status);
			}
		}
	}

	public void refresh() {
		// Works on a new list built from the adapter's objects. It drops every skin in mDelSkins,
		// matched by Skin equality, and reloads the grid.
		List<Skin> skins = new ArrayList<Skin>(adapter.getObjects());
		skins.removeAll(mDelSkins);
		adapter.reloadObjects(skins);
	}

	// 改回默认皮肤
	public static void changeDefaultSkin() {
		// Follows the same steps as ThemeChangeUtil.changeDefault, but takes the event name from
		// the grid's first item and marks that item as applied on the UI thread. It must run on a
		// Looper thread after onActivityCreated.
		final Handler handler = new Handler();
		final ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setTitle(null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setMessage("皮肤切换中...");
		dialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {

				MobclickAgent.onEvent(mContext, "skin", adapter.getItem(0).name);
				spTheme.edit().putInt("skins_theme", 0).commit();
				ObjectFactory.getInstance().getConstantUtil().currentTheme = 0;
				FileUtil.deleteFile(StorageUtils.getIndividualThemeDirectory(mContext));

				SharedPreferences skinSP = mContext.getSharedPreferences("themes", Context.MODE_PRIVATE);

				ObjectFactory.getInstance().getConstantUtil().textNormal = mContext.getResources().getColor(R.color.text_normal);
				ObjectFactory.getInstance().getConstantUtil().textLight = mContext.getResources().getColor(R.color.text_light);
				ObjectFactory.getInstance().getConstantUtil().kuaijie = mContext.getResources().getColor(R.color.text_kuaijie);

				skinSP.edit().putInt("kuanjie", ObjectFactory.getInstance().getConstantUtil().kuaijie).commit();
				skinSP.edit().putInt("normal", ObjectFactory.getInstance().getConstantUtil().textNormal).commit();
				skinSP.edit().putInt("light", ObjectFactory.getInstance().getConstantUtil().textLight).commit();
				concreteChangeThemeObservable.notifyTheme();

				handler.post(new Runnable() {
					@Override
					public void run() {
						adapter.changeTheme(adapter.getItem(0));
						dialog.dismiss();
					}
				});
			}
		}).start();

	}

	/***
	 * 还原图标状态
	 */
	public static void changeStateBg() {
		// Undoes delete-mode marks by restoring each item's status from mStatus, then empties the
		// selection.
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).status = mStatus.get(adapter.getItem(i));
		}
		adapter.notifyDataSetChanged();
		mDelSkins.clear();
	}

	public static void changeStateAllSelectBg() {
		// Position 0 is skipped, so the default skin is never marked. A used skin becomes
		// PREPARE_DEL_USED so that its in-use state can be restored later, and the contains check
		// keeps mDelSkins free of duplicates.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (i != 0) {
				if (adapter.getItem(i).status == BaseItemThemeView.THEME_USED
						|| adapter.getItem(i).status == BaseItemThemeView.THEME_PREPARE_DEL_USED) {
					adapter.getItem(i).status = BaseItemThemeView.THEME_PREPARE_DEL_USED;
				} else {
					adapter.getItem(i).status = BaseItemThemeView.THEME_PREPARE_DEL;
				}
				if (!mDelSkins.contains(adapter.getItem(i))) {
					mDelSkins.add(adapter.getItem(i));
				}
			}
		}

		adapter.notifyDataSetChanged();
		ThemeActivity.handler.sendEmptyMessage(4);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// In delete mode, a tap toggles the mark, and tapping position 0 only logs. Removing the
		// last mark sends message 3, and every tap ends with message 4.
		if (ThemeActivity.isDeleteShow) {
			if (position == 0) {
				Log.d("Del Skin", "不能删除默认皮肤");
			} else {
				if (mDelSkins.contains(adapter.getItem(position))) {
					if (adapter.getItem(position).status == BaseItemThemeView.THEME_PREPARE_DEL_USED) {
						adapter.getItem(position).status = BaseItemThemeView.THEME_USED;
					} else {
						adapter.getItem(position).status = BaseItemThemeView.THEME_NOUSED;
					}
					mDelSkins.remove(adapter.getItem(position));
					if (mDelSkins.isEmpty()) {
						ThemeActivity.handler.sendEmptyMessage(3);
					}

				} else {
					if (adapter.getItem(position).status == BaseItemThemeView.THEME_USED) {
						adapter.getItem(position).status = BaseItemThemeView.THEME_PREPARE_DEL_USED;
					} else {
						adapter.getItem(position).status = BaseItemThemeView.THEME_PREPARE_DEL;
					}
					mDelSkins.add(adapter.getItem(position));
				}
				adapter.notifyDataSetChanged();

			}
			ThemeActivity.handler.sendEmptyMessage(4);

		} else {
			 // Outside delete mode, the item's view applies the skin, and mStatus is then set so
			 // that the tapped position is used and the others are unused.
			 BaseItemThemeView baseItemThemeView = (BaseItemThemeView) adapter.getGridviewItem(position);
			 baseItemThemeView.changeThemeView(adapter.getItem(position));
			 
			for(int i=0; i<mStatus.size(); i++) {
				if (i == position) {
					mStatus.put(adapter.getItem(i), BaseItemThemeView.THEME_USED);
				} else {
					mStatus.put(adapter.getItem(i), BaseItemThemeView.THEME_NOUSED);
				}
			}
			
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// A long press has effect only outside delete mode. It sends message 2 and starts a fresh
		// selection with the pressed item, unless that item is the default. Returning true
		// consumes the long press.
		if (!ThemeActivity.isDeleteShow) {
			ThemeActivity.handler.sendEmptyMessage(2);

			mDelSkins.clear();
			if (position != 0) {
				if (adapter.getItem(position).status == BaseItemThemeView.THEME_USED) {
					adapter.getItem(position).status = BaseItemThemeView.THEME_PREPARE_DEL_USED;
				} else {
					adapter.getItem(position).status = BaseItemThemeView.THEME_PREPARE_DEL;
				}
				mDelSkins.add(adapter.getItem(position));
			}
			adapter.notifyDataSetChanged();
			ThemeActivity.handler.sendEmptyMessage(4);
		}
		return true;
	}

}
