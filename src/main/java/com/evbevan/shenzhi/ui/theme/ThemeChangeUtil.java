/*
 * Switches the app's skin and fetches new skins from the server. fetchOnlineTheme asks the torch
 * task for the online list, and the results come back to mHandler. mHandler picks at random a skin
 * that is not stored locally and downloads it. It then records the skin in the database, passes it
 * to ThemeLocalFragment.handler and, unless silent, applies it through changeDownloaded.
 * changeDownloaded and changeDefault do their file and preference work on a worker thread, update
 * the shared constant holder and the "themes" preferences, and notify the theme observable. They
 * then post back to send message 1 to the caller's handler and dismiss the progress dialog.
 */
package com.evbevan.shenzhi.ui.theme;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.MessageType;
import com.evbevan.shenzhi.model.Skin;
import com.evbevan.shenzhi.util.FileUtil;
import com.evbevan.shenzhi.util.L;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.StorageUtils;
import com.evbevan.shenzhi.util.TorchDAO;
import com.evbevan.shenzhi.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 皮肤切换工具类
 */
public class ThemeChangeUtil {

	private Context mContext;
	private TorchDAO torchDAO;
	private SharedPreferences spTheme;
	private Skin preDownloadSkin;
	private ProgressDialog proDialog;
	private boolean isSilent;

	private Handler externalHandler;

	/**
	 * mHandler is a field initializer, so it binds to the Looper of the thread that builds this
	 * object. The one progress dialog is shared by the switch and fetch flows.
	 */
	public ThemeChangeUtil(Context ctx) {
		this.mContext = ctx;
		torchDAO = new TorchDAO(ctx);
		spTheme = ctx.getSharedPreferences("themes", Context.MODE_PRIVATE);
		proDialog = new ProgressDialog(ctx);
	}

	/**
	 * 更换已下载的皮肤
	 */
	public void changeDownloaded(final Skin skin, final Handler changeHandler) {

		// skin.url is treated as a local file path here. When the pack is gone, only a toast is
		// shown and nothing switches, and the dialog is dismissed only in non-silent mode.
		File file = new File(skin.url);
		if (!file.exists()) {
			if (!isSilent) {
				proDialog.dismiss();
			}
			Toast.makeText(mContext, "皮肤包已删除，请重新下载", Toast.LENGTH_LONG).show();
		} else {
			// Created on the calling thread so that the worker's posts run back there, which means
			// the caller needs a Looper thread.
			final Handler handler = new Handler();
			// When this is reached from the download flow, fetchOnlineTheme may already have shown
			// the dialog, so it is not shown twice.
			if (!proDialog.isShowing()) {
				proDialog.setTitle(null);
				proDialog.setCanceledOnTouchOutside(false);
				proDialog.setCancelable(false);
				proDialog.setMessage("皮肤切换中...");
				proDialog.show();
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					MobclickAgent.onEvent(mContext, "skin", skin.name);
					// The installed theme directory is emptied before the pack is unpacked into
					// it, so files from the previous skin do not mix in. The pack is read from the
					// download directory by id, not from skin.url.
					FileUtil.deleteFile(StorageUtils.getIndividualThemeDirectory(mContext));

					L.e("dev_user", new File(StorageUtils.getThemeDownloadDirectory(mContext), "" + skin.id).toString() + "     "
							+ StorageUtils.getIndividualThemeDirectory(mContext).toString());
					ObjectFactory.getInstance().getTorchTask(mContext)
							.installSkin(new File(StorageUtils.getThemeDownloadDirectory(mContext), "" + skin.id).toString(), StorageUtils.getIndividualThemeDirectory(mContext).toString());

					// A null result means the installed properties could not be read. In that case
					// no preference or currentTheme is changed and the pack of the skin still in
					// use is installed again.
					final String[] pro = Utils.getSkinProperties(mContext);
					if (pro != null) {
						spTheme.edit().putInt("skins_theme", skin.id).commit();
						ObjectFactory.getInstance().getConstantUtil().currentTheme = skin.id;

						// The property values hold hex digits without '#', which is added here;
						// for example "4e4e4e" becomes "#4e4e4e". pro[2] must parse as a decimal
						// integer, and a null pro[3] falls back to the default below.
						ObjectFactory.getInstance().getConstantUtil().textNormal = Color.parseColor("#" + pro[0]);
						ObjectFactory.getInstance().getConstantUtil().textLight = Color.parseColor("#" + pro[1]);
						ObjectFactory.getInstance().getConstantUtil().distinguishability = Integer.parseInt(pro[2]);

						if (pro[3] == null) {
							pro[3] = "4e4e4e";
						}
						ObjectFactory.getInstance().getConstantUtil().kuaijie = Color.parseColor("#" + pro[3]);

						L.e("dev_user", "distinguishability 222 = " + pro[2]);
						// Each value goes through its own commit. The keys, including "kuanjie",
						// match the ones written by changeDefault and
						// ThemeLocalFragment.changeDefaultSkin.
						spTheme.edit().putInt("normal", ObjectFactory.getInstance().getConstantUtil().textNormal).commit();
						spTheme.edit().putInt("light", ObjectFactory.getInstance().getConstantUtil().textLight).commit();
						spTheme.edit().putInt("distinguishability", ObjectFactory.getInstance().getConstantUtil().distinguishability).commit();
						spTheme.edit().putInt("kuanjie", ObjectFactory.getInstance().getConstantUtil().kuaijie).commit();
						// Observers are notified on the worker thread, before the UI callback
						// below runs.
						ObjectFactory.getInstance().getChangeThemeObservable().notifyTheme();

						// Posted so that changeHandler and the dialog are touched only on the
						// thread that called changeDownloaded.
						handler.post(new Runnable() {
							@Override
							public void run() {
								changeHandler.sendEmptyMessage(1);
								proDialog.dismiss();
							}
						});
					} else {
						// A current value of 0 is the default skin, which has no pack, so the
						// cleared directory is left empty, as changeDefault leaves it.
						int current = ObjectFactory.getInstance().getConstantUtil().currentTheme;
						if (current != 0) {
							FileUtil.deleteFile(StorageUtils.getIndividualThemeDirectory(mContext));
							ObjectFactory.getInstance().getTorchTask(mContext)
									.installSkin(new File(StorageUtils.getThemeDownloadDirectory(mContext), "" + current).toString(), StorageUtils.getIndividualThemeDirectory(mContext).toString());
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								proDialog.dismiss();
								Toast.makeText(mContext, R.string.theme_install_failure, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * 恢复默认皮肤
	 */
	public void changeDefault(final Handler changeHandler) {
		// Unlike changeDownloaded, this shows the dialog unconditionally and has no file check.
		final Handler handler = new Handler();
		proDialog.setTitle(null);
		proDialog.setCanceledOnTouchOutside(false);
		proDialog.setCancelable(false);
		proDialog.setMessage("皮肤切换中...");
		proDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				MobclickAgent.onEvent(mContext, "skin", "默认皮肤");
				// Id 0 marks the default skin. Its colours come from app resources, and the
				// installed theme directory is deleted instead of being filled.
				spTheme.edit().putInt("skins_theme", 0).commit();
				ObjectFactory.getInstance().getConstantUtil().currentTheme = 0;
				FileUtil.deleteFile(StorageUtils.getIndividualThemeDirectory(mContext));
				ObjectFactory.getInstance().getConstantUtil().textNormal = mContext.getResources().getColor(R.color.text_normal);
				ObjectFactory.getInstance().getConstantUtil().textLight = mContext.getResources().getColor(R.color.text_light);
				ObjectFactory.getInstance().getConstantUtil().kuaijie = mContext.getResources().getColor(R.color.text_kuaijie);
				spTheme.edit().putInt("kuanjie", ObjectFactory.getInstance().getConstantUtil().kuaijie).commit();
				spTheme.edit().putInt("normal", ObjectFactory.getInstance().getConstantUtil().textNormal).commit();
				spTheme.edit().putInt("light", ObjectFactory.getInstance().getConstantUtil().textLight).commit();
				ObjectFactory.getInstance().getChangeThemeObservable().notifyTheme();

				handler.post(new Runnable() {
					@Override
					public void run() {
						changeHandler.sendEmptyMessage(1);
						proDialog.dismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * Receives the torch task callbacks: first the fetch result, then the download's total length
	 * and progress, or an error.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MessageType.MESSAGE_TYPE_FETCH_SKIN) {

				@SuppressWarnings("unchecked")
				List<Skin> onlineSkins = (List<Skin>) msg.obj;
				// Online skins are kept only if the local list does not contain them, which relies
				// on Skin equality. For example, online {A, B, C} with local {B} leaves {A, C}.
				if (onlineSkins != null && !onlineSkins.isEmpty()) {
					List<Skin> localSkins = torchDAO.querySKin();
					List<Skin> tempSkins = new ArrayList<Skin>();
					if (localSkins != null && !localSkins.isEmpty()) {
						for (Skin skin : onlineSkins) {
							if (!localSkins.contains(skin)) {
								tempSkins.add(skin);
							}
						}
					} else {
						// With no local skins, the online list itself is used as the candidate
						// list.
						tempSkins = onlineSkins;
					}
					if (!tempSkins.isEmpty()) {
						Random r = new Random();
						// nextInt(size) yields an index from 0 to size-1; with two candidates it
						// is 0 or 1. The chosen skin is kept in preDownloadSkin, and this handler
						// is passed on so that later download messages update it.
						preDownloadSkin = tempSkins.get(r.nextInt(tempSkins.size()));
						ObjectFactory
								.getInstance()
								.getTorchTask(mContext)
								.downloadResource(this, preDownloadSkin.url,
										StorageUtils.getThemeDownloadDirectory(mContext).toString() + "/" + preDownloadSkin.id);
					} else {
						if (!isSilent) {
							Toast.makeText(mContext, "没有发现可下载皮肤", Toast.LENGTH_SHORT).show();
							proDialog.dismiss();
						}
					}
				} else {
					if (!isSilent) {
						Toast.makeText(mContext, "没有发现可下载皮肤", Toast.LENGTH_SHORT).show();
						proDialog.dismiss();
					}
				}
			} else if (msg.what == MessageType.MESSAGE_TYPE_DOWNLOAD_TOTAL_LENGTH) {
				// The total length has to arrive before progress, because completion is detected
				// when progress equals it; for example, skinSize 2048 and progress 2048 ends the
				// download.
				preDownloadSkin.skinSize = (Integer) msg.obj;
			} else if (msg.what == MessageType.MESSAGE_TYPE_DOWNLOAD_PROGRESS) {
				preDownloadSkin.progress = (Integer) msg.obj;

				if (preDownloadSkin.skinSize == preDownloadSkin.progress) {
					// url is rewritten to the downloaded file so that the existence check in
					// changeDownloaded finds it. The skin is then stored as unused and sent as
					// message 1 for the local grid to append.
					preDownloadSkin.status = BaseItemThemeView.THEME_NOUSED;
					preDownloadSkin.url = new File(StorageUtils.getThemeDownloadDirectory(mContext),
							"" + preDownloadSkin.id).toString();
					torchDAO.insertSkin(preDownloadSkin);
					Message msssage = new Message();
					msssage.what = 1;
					msssage.obj = preDownloadSkin;

					ThemeLocalFragment.handler.sendMessage(msssage);
					// A silent fetch only downloads and lists the skin. A non-silent one also
					// applies it, reusing the open dialog and the handler given to
					// fetchOnlineTheme.
					if (!isSilent) {
						changeDownloaded(preDownloadSkin, externalHandler);
					}
				}
			} else if (msg.what == MessageType.MESSAGE_TYPE_IO_EXCEPTION) {
				// Errors surface as a toast only in non-silent mode.
				if (!isSilent) {
					Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
					proDialog.dismiss();
				}
			} else if (msg.what == MessageType.MESSAGE_TYPE_JSON_EXCEPTION) {
				if (!isSilent) {
					Toast.makeText(mContext, "数据异常", Toast.LENGTH_SHORT).show();
					proDialog.dismiss();
				}
			}
		}
	};

	/**
	 * 从服务器获取皮肤
	 */
	public void fetchOnlineTheme(boolean silent, Handler handler) {
		// Both values stay on this object and are read by mHandler for the whole fetch and
		// download, until the next fetch replaces them.
		isSilent = silent;
		externalHandler = handler;
		if (!isSilent) {
			proDialog.setTitle(null);
			proDialog.setCanceledOnTouchOutside(false);
			proDialog.setCancelable(false);
			proDialog.setMessage("皮肤切换中...");
			proDialog.show();
		}
		ObjectFactory.getInstance().getTorchTask(mContext).fetchSkin(mHandler);
	}
}
