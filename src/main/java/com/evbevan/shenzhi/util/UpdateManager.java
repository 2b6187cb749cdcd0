/*
 * Checks a server for a newer app version and offers to download it. checkAppUpdate reads the
 * installed versionName and starts a worker thread that asks the task object for the server's
 * version. The answer comes back through a Handler on the calling thread. A newer version is saved
 * and shown in an update dialog whose button starts UpdateDownloadService. One shared instance
 * keeps the context, dialogs and last result across calls.
 */
package com.evbevan.shenzhi.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evbevan.shenzhi.model.Update;
import com.evbevan.shenzhi.service.UpdateDownloadService;
import com.evbevan.shenzhi.ui.find.UpdateDialog;
import com.umeng.analytics.MobclickAgent;

public class UpdateManager {
	private String curVersionName = "";
	private int curVersionCode;
	
	private Update mUpdate;
	
	private Context mContext;
	
	private Dialog noticeDialog;
	private Dialog latestOrFailDialog;
	
	private ProgressDialog mProDialog;
	
	private static UpdateManager updateManager;
	
	private boolean interceptFlag;//用于取消更新
	
	private final static int DIALOG_TYPE_LATEST=0;//最新版本
	private final static int DIALOG_TYPE_FAIL=1;//获取新版本失败
	
	/**
	 * 单例模式，获取更新对象
	 * @return 该对象单例模式
	 */
	public static UpdateManager getUpdateManager(){
		// Created lazily on first use; every call returns the same instance.
		if(updateManager==null){
			updateManager=new UpdateManager();
		}
		//初始为false
		updateManager.interceptFlag=false;
		return updateManager;
	}
	
	/**
	 * 检测更新版本
	 * @param context 上下文
	 * @param isShowMsg 是否显示"正在检测..."和"最新版本"提示
	 */
	public void checkAppUpdate(final Context context,final boolean isShowMsg) {
		// Kept in a field because the Handler and dialogs below use it after this method returns.
		this.mContext=context;
		
		//获取当前版本信息
		getCurrentVersion();
		
		if(isShowMsg){
			if(mProDialog==null){
				// Not cancelable by the user, so it stays until a result message dismisses it.
				mProDialog=ProgressDialog.show(mContext,null,"检查更新中...",true,false);
			}else{
				// A dialog left from an earlier check means a check is pending or its result is on
				// screen, so this call is dropped.
				if(mProDialog.isShowing() || (latestOrFailDialog!=null && latestOrFailDialog.isShowing())){
					return;
				}
			}
		}
		
		// The no-argument Handler binds to the calling thread's Looper, so this method must run on
		// a thread that has one. Results posted by the worker thread are handled there.
		final Handler handler=new Handler(){
			public void handleMessage(Message msg){
				//进度条对话框存在但已不显示时不处理
				if(mProDialog!=null && !mProDialog.isShowing()){
					return;
				}
				if(isShowMsg && mProDialog!=null){
					mProDialog.dismiss();
					mProDialog=null;
				}
				
				// Only -1 (failure) and 0 (result) are handled; any other value does nothing
				// further.
				switch(msg.what){
				//-1有两种情况，1.网络断开 2.服务器暂时无法访问
				case -1:
					if(isShowMsg){
						showLatestOrFailToast(DIALOG_TYPE_FAIL);
					}
					break;
				case 0:
					mUpdate=(Update)msg.obj;
					if(mUpdate!=null){
						System.out.println("curVersionName: " + curVersionName+", newVersionName: "+mUpdate.version);
						//比较版本，是否需要更新
						if(Utils.isUpdate(curVersionName, mUpdate.version)){
							ObjectFactory.getInstance().getTorchDAO(mContext).saveVersionUpdate(mUpdate);
							// 显示提示对话框
							showUpdateDialog(mUpdate, mContext);
						}else{
							if(isShowMsg){
								showLatestOrFailToast(DIALOG_TYPE_LATEST);
							}
						}
					}else{
						// A null result is passed to saveVersionUpdate as it stands.
						ObjectFactory.getInstance().getTorchDAO(mContext).saveVersionUpdate(mUpdate);
						if(isShowMsg){
							showLatestOrFailToast(DIALOG_TYPE_LATEST);
						}
					}
					break;
				}
			}
		};
		
		//访问网络，检测后台版本信息
		new Thread(){
			@Override
			public void run() {
				ObjectFactory.getInstance().getTorchTask(mContext).checkVersionUpdate(handler);
			};
		}.start();
	}
	
	/**
	 * 根据传来的参数，决定是提示当前已是最新版本还是计算新版本的工作出错了。
	 * @param dialogType 0为最新版本，1为检测更新失败
	 */
	private void showLatestOrFailToast(int dialogType){
		if(dialogType==DIALOG_TYPE_LATEST){
			Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}else if(dialogType==DIALOG_TYPE_FAIL){
			Toast.makeText(mContext, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 获取当前版本信息
	 */
	private void getCurrentVersion() {
		try {
		    // If the package lookup fails, curVersionName keeps its previous value, which is "" on
		    // the first check.
		    PackageInfo info = mContext.getPackageManager().getPackageInfo(
		    		mContext.getPackageName(), 0);
		    curVersionName = info.versionName;
		    curVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace(System.err);
		}
	}

	/**
	 * 显示更新提示对话框
	 * @param update 更新对象
	 * @param mContext 上下文
	 */
	public void showUpdateDialog(final Update update, final Context mContext) {
		UpdateDialog.Builder builder = new UpdateDialog.Builder(mContext);
		builder.setTitle(Utils.getAppName(mContext) + update.version);
		builder.setMessage(update.note);

		// 设置下载按钮
		builder.setPositiveButton("立即更新",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// A getAPNType result of -1 is treated as no connection, and the download
						// is skipped.
						if (Utils.getAPNType(mContext) == -1) {
							Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT)
									.show();
							return;

						}
						downloadApp(update, mContext);
					}
				});

		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 启动下载服务，下载App更新包
	 * @param update
	 */
	protected void downloadApp(Update update,Context context) {
		
		// The download needs mounted external storage; otherwise only a toast is shown and no
		// service starts.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 统计升级事件
			MobclickAgent.onEvent(context, "update", Utils.getAppName(context)
					+ update.version);
			
			Intent intent = new Intent(context, UpdateDownloadService.class);
			// The whole Update object is passed to the service as an intent extra.
			intent.putExtra("update", update);
			context.startService(intent);
		} else {
			Toast.makeText(context, "SD卡未挂载或空间不足，不能下载", Toast.LENGTH_SHORT).show();
		}
	}
}
