/*
 * Shows one theme as a grid cell with its name, a preview image and a status badge, sized from the
 * screen width once the layout is inflated. Subclasses bind a Skin and an IChangeThemeListener,
 * then send a tap to changeDefault or changeDownloaded. Both switch the theme on a worker thread
 * behind a dialog that cannot be dismissed. They write colors to the "themes" preferences and the
 * shared ConstantUtil fields, notify the shared observable, and post the listener callback back
 * through a Handler. setSelectThemeItem maps the status constants to a background and a badge.
 */
package com.evbevan.shenzhi.ui.theme;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.Skin;
import com.evbevan.shenzhi.util.BitmapUtil;
import com.evbevan.shenzhi.util.FileUtil;
import com.evbevan.shenzhi.util.L;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.StorageUtils;
import com.evbevan.shenzhi.util.TorchTask;
import com.evbevan.shenzhi.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public abstract class BaseItemThemeView extends LinearLayout {
	protected ConcreteChangeThemeObservable concreteChangeThemeObservable;
	protected TextView tvThemeName;
	protected ImageView ivThemeImg;
	protected ImageView ivThemeDownloaded;
	protected int width;
	protected ImageLoader imageLoader;
	protected float density;
	protected IChangeThemeListener changeThemeListener;
	protected TorchTask torchTask;
	protected SharedPreferences spTheme;
	protected FrameLayout viewNameArea;
	protected FrameLayout viewImgArea;
	/**
	 * The observable and task come from ObjectFactory, so every cell notifies the same observers
	 * and uses the same install task. The "themes" preferences opened here are the same file the
	 * switch methods write.
	 */
	public BaseItemThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		concreteChangeThemeObservable = ObjectFactory.getInstance().getChangeThemeObservable();
		density = this.getResources().getDisplayMetrics().density;
		imageLoader = ImageLoader.getInstance();
		this.spTheme = getContext().getSharedPreferences("themes", Context.MODE_PRIVATE);
		this.torchTask = ObjectFactory.getInstance().getTorchTask(getContext());
	}
	@Override
	protected void onFinishInflate() {
		this.viewNameArea = ((FrameLayout)findViewById(R.id.view_name_area));
		this.viewImgArea = ((FrameLayout)findViewById(R.id.view_img_area));
		this.tvThemeName = ((TextView)findViewById(R.id.theme_name));
		this.ivThemeImg = ((ImageView)findViewById(R.id.iv_theme_img));
		this.ivThemeDownloaded = ((ImageView)findViewById(R.id.theme_img_downloaded));
		// Keeping the text unfocusable leaves focus and item clicks with the grid cell rather than
		// this child view.
		this.tvThemeName.setFocusable(false);
		this.tvThemeName.setFocusableInTouchMode(false);

		// Sizes scale with screen width. For 1080 px: itemHeight = 1080 / 2 * 0.8 = 432, the
		// name area gets (int)(432 * 0.2) = 86 and the image area (int)(432 * 0.8) = 345.
		this.width = this.getResources().getDisplayMetrics().widthPixels;
		int itemHeight = (int) (this.width / 2.0 * 0.8);
		ViewGroup.LayoutParams params = this.viewNameArea.getLayoutParams();
		params.height = ((int)(itemHeight * 0.2D));
		this.viewNameArea.setLayoutParams(params);
		
		params = this.viewImgArea.getLayoutParams();
		params.height = ((int)(itemHeight * 0.8D));
		this.viewImgArea.setLayoutParams(params);
		
		
		// The preview is half the screen wide with a 0.584 ratio: for 1080 px that is 540 by
		// (int)(540 * 0.584) = 315, which fits inside the 345 px image area.
		int imageWidth = width/2;
		int imageHeight = (int) (imageWidth * 0.584);
		
		L.e("lishm", "imageWidth = " + imageWidth + " imageHeight = " + imageHeight);
		
		params = ivThemeImg.getLayoutParams();
		params.width = imageWidth;
		params.height = imageHeight;
		ivThemeImg.setLayoutParams(params);	
		
		
	}
	public void bind(final DisplayImageOptions options, final IChangeThemeListener changeThemeListener, final Skin skin){
		
	}
	
	public void bind(final DisplayImageOptions options, final OnlineThemeGridAdapter onlineThemeGridAdapter, final Skin skin){
		
	}
	public abstract void updateBind(final Skin skin);

	public void updateItemDownload(final Skin skin){
		
	}
	/**
	 * The default theme shows a bundled drawable decoded at once. Any other skin loads skin.icon
	 * asynchronously with the adapter's options.
	 */
	protected void loaderImage(DisplayImageOptions options, Skin skin) {
		if(skin.isDefauleTheme){
			Bitmap bitmap = BitmapUtil.readBitMap(getContext().getResources(), R.drawable.ic_theme_yinse);
			ivThemeImg.setImageBitmap(bitmap);
		}else{
			imageLoader.displayImage(skin.icon, ivThemeImg, options);
		}
	}
	
	/**
	 * Returns to the built-in theme: it stores theme id 0, deletes the extracted pack and resets
	 * the three text colors from app resources. bind must have set changeThemeListener before this
	 * runs, because the posted callback calls it.
	 */
	protected void changeDefault(final Skin skin) {
		// The Handler is built on the calling thread, which needs a Looper. The dismiss and
		// callback posted to it run on that thread.
		final Handler handler = new Handler();
		final ProgressDialog progressDialog = new ProgressDialog(getContext());
		progressDialog.setTitle(null);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("皮肤切换中...");
		progressDialog.show();
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				MobclickAgent.onEvent(getContext(), "skin", skin.name);
				spTheme.edit().putInt("skins_theme", 0).commit();
				ObjectFactory.getInstance().getConstantUtil().currentTheme = 0;
				
				FileUtil.deleteFile(StorageUtils.getIndividualThemeDirectory(getContext()));
				SharedPreferences spTheme = getContext().getSharedPreferences("themes", Context.MODE_PRIVATE);
				ObjectFactory.getInstance().getConstantUtil().textNormal = getResources().getColor(R.color.text_normal);
				ObjectFactory.getInstance().getConstantUtil().textLight = getResources().getColor(R.color.text_light);
				ObjectFactory.getInstance().getConstantUtil().kuaijie = getResources().getColor(R.color.text_kuaijie);
				spTheme.edit().putInt("kuanjie", ObjectFactory.getInstance().getConstantUtil().kuaijie).commit();
				spTheme.edit().putInt("normal", ObjectFactory.getInstance().getConstantUtil().textNormal).commit();
				spTheme.edit().putInt("light", ObjectFactory.getInstance().getConstantUtil().textLight).commit();
				// Observers run here on the worker thread, before the UI callback is posted.
				concreteChangeThemeObservable.notifyTheme();
				
				handler.post(new Runnable() {

					@Override
					public void run() {
						changeThemeListener.changeTheme(skin);
						progressDialog.dismiss();
					}
				});
			}
		}).start();
	}
	/**
	 * Switches to a downloaded skin by unpacking its pack. The id and colors are saved only if the
	 * unpacked pack yields properties.
	 */
	protected void changeDownloaded(final Skin skin) {
		
		File skinPackageFile = new File(skin.url);
		// skin.url is taken as a local file path. If that file is gone, nothing changes and only a
		// long toast appears.
		if (!skinPackageFile.exists()) {
			Toast.makeText(getContext(), "皮肤包已删除，请重新下载", Toast.LENGTH_LONG).show();
		} else {
			
			
			final Handler handler = new Handler();
			final ProgressDialog progressDialog = new ProgressDialog(getContext());
			progressDialog.setTitle(null);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("皮肤切换中...");
			progressDialog.show();
			final SharedPreferences spTheme = getContext().getSharedPreferences("themes", Context.MODE_PRIVATE);
			new Thread(new Runnable() {

				@Override
				public void run() {
					
					MobclickAgent.onEvent(getContext(), "skin", skin.name);
					// The theme directory is emptied first so that files from the previous pack do
					// not stay beside the new ones.
					FileUtil.deleteFile(StorageUtils.getIndividualThemeDirectory(getContext()));

					L.e("lishm",new File(StorageUtils.getThemeDownloadDirectory(getContext()), skin.id+"").toString()+"     "+StorageUtils.getIndividualThemeDirectory(getContext()).toString());
					// The pack is read from a file in the download directory named by the skin id,
					// for example id 12 gives <download dir>/12.
					torchTask.installSkin(new File(StorageUtils.getThemeDownloadDirectory(getContext()), skin.id+"").toString(), StorageUtils.getIndividualThemeDirectory(getContext()).toString());
					// A null result means the install failed. In that case preferences and
					// currentTheme keep their old values, the pack of the skin still in use is
					// installed again and an error toast is shown.
					String [] pro = Utils.getSkinProperties(getContext());
					if(pro != null ){
						spTheme.edit().putInt("skins_theme", skin.id).commit();
						ObjectFactory.getInstance().getConstantUtil().currentTheme = skin.id;
						
						// The properties are hex digits without '#', so a pro[0] of ffffff is
						// parsed as "#ffffff". pro[2] must be a decimal integer.
						ObjectFactory.getInstance().getConstantUtil().textNormal = Color.parseColor("#"+pro[0]);
						ObjectFactory.getInstance().getConstantUtil().textLight = Color.parseColor("#"+pro[1]);
						ObjectFactory.getInstance().getConstantUtil().distinguishability = Integer.parseInt(pro[2]);
						// Without this fallback, a missing fourth property would reach
						// Color.parseColor as "#null".
						if(pro[3]==null){
							pro[3] = "4e4e4e";
						}
						ObjectFactory.getInstance().getConstantUtil().kuaijie = Color.parseColor("#"+pro[3]);
						spTheme.edit().putInt("kuanjie", ObjectFactory.getInstance().getConstantUtil().kuaijie).commit();
						L.e("lishm", "distinguishability 222 = "+pro[2]);
						spTheme.edit().putInt("normal", ObjectFactory.getInstance().getConstantUtil().textNormal).commit();
						spTheme.edit().putInt("light", ObjectFactory.getInstance().getConstantUtil().textLight).commit();
						spTheme.edit().putInt("distinguishability", ObjectFactory.getInstance().getConstantUtil().distinguishability).commit();
						concreteChangeThemeObservable.notifyTheme();
						handler.post(new Runnable() {

							@Override
							public void run() {
								changeThemeListener.changeTheme(skin);
								progressDialog.dismiss();
							}
						});						
						
					}else{
						// 0 stands for the default theme, which has no pack to reinstall.
						int current = ObjectFactory.getInstance().getConstantUtil().currentTheme;
						if(current != 0){
							FileUtil.deleteFile(StorageUtils.getIndividualThemeDirectory(getContext()));
							torchTask.installSkin(new File(StorageUtils.getThemeDownloadDirectory(getContext()), current+"").toString(), StorageUtils.getIndividualThemeDirectory(getContext()).toString());
						}
						handler.post(new Runnable() {

							@Override
							public void run() {
								progressDialog.dismiss();
								Toast.makeText(getContext(), R.string.theme_install_failure, Toast.LENGTH_SHORT).show();
							}
						});
					}
					
				}
			}).start();
			

		}
	}
	public abstract void changeThemeView(Skin skin);
	protected void setSelectThemeItem(int status) {
		// THEME_USED gets the selected background and the used badge, and THEME_DOWNLOD gets the
		// downloaded badge on the normal background. Every other status hides the badge but keeps
		// its space.
		if(status == THEME_USED){
			setBackgroundResource(R.drawable.ic_theme_item_selected_bg);
			ivThemeDownloaded.setBackgroundResource(R.drawable.ic_theme_used);
			ivThemeDownloaded.setVisibility(View.VISIBLE);
		}else if(status == THEME_DOWNLOD){
			ivThemeDownloaded.setBackgroundResource(R.drawable.ic_theme_downloaded);
			ivThemeDownloaded.setVisibility(View.VISIBLE);
			setBackgroundResource(R.drawable.ic_theme_item_bg);
		}else{
			ivThemeDownloaded.setVisibility(View.INVISIBLE);
			setBackgroundResource(R.drawable.ic_theme_item_bg);
		}
	}
	/**
	 * These are the values of Skin.status.
	 */
	public static final int THEME_DOWNLOD = 0;
	public static final int THEME_USED = 1;
	public static final int THEME_NOUSED = 2;
	public static final int THEME_DOWNLODING = 3;
	/**
	 * The two PREPARE_DEL states are styled only in ItemThemeLocalView's override. Here they fall
	 * to the last branch.
	 */
	public static final int THEME_PREPARE_DEL = 4;
	public static final int THEME_PREPARE_DEL_USED = 5;
	
	
}
