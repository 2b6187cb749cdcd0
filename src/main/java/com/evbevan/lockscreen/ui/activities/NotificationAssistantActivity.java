/*
 * If the notification service is enabled, installed apps are loaded in a background task and
 * grouped under index keys. The groups go to IndexAppListAdapter, list scrolling updates the
 * LetterIndexView, and sliding the index jumps the list. If the service is not enabled, the
 * matching system settings page opens along with a GuideInitialActivity hint, and this activity
 * finishes.
 */
package com.evbevan.lockscreen.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.lockscreen.base.BaseWallpaperActivity;
import com.evbevan.lockscreen.models.AppInfo;
import com.evbevan.lockscreen.ui.adapters.IndexAppListAdapter;
import com.evbevan.lockscreen.ui.widgets.LetterIndexView;
import com.evbevan.lockscreen.utils.ApplicationUtils;
import com.evbevan.lockscreen.utils.CommonUtils;
import com.evbevan.lockscreen.utils.DeviceUtils;
import com.evbevan.shenzhi.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationAssistantActivity extends BaseWallpaperActivity implements View.OnClickListener, AbsListView.OnScrollListener, LetterIndexView.OnSlideIndexListener {
	
	private TextView mTitle;
	private ListView mListApp;
	private LetterIndexView mIndexView;
	private LinearLayout mProgressLayout;
	private TextView mProgressText;
	
	private IndexAppListAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_assistant);
	}

	@Override
	protected void initViews() {
		mTitle = (TextView) findViewById(R.id.title);
		mListApp = (ListView) findViewById(R.id.list_app);
		mIndexView = (LetterIndexView) findViewById(R.id.index_view);
		mProgressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		mProgressText = (TextView) findViewById(R.id.progress_text);
	}

	@Override
	protected void initData() {
		mTitle.setText("通知助手");

		if(CommonUtils.isNotificationServiceEnabled(this)){
			new AppTask().execute();
		}else{
			Intent intent = new Intent(this, GuideInitialActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// On Jelly Bean MR2 or later the notification-listener settings page opens. Otherwise
			// the accessibility settings page opens, and the hint wording tells the user to switch
			// the item on.
			if(DeviceUtils.hasTargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)){
				startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
				intent.putExtra(GuideInitialActivity.EXTRA_MESSAGE_HINT, "请勾选「" + getString(R.string.app_name) + "」项目");
			}else{
				startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
				intent.putExtra(GuideInitialActivity.EXTRA_MESSAGE_HINT, "请点击「" + getString(R.string.app_name) + "」项目，并开启开关");
			}
			// The guide is started after the settings screen. This activity then finishes without
			// starting AppTask, so nothing is loaded.
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The scroll and index listeners are attached only in onPostExecute, after mAdapter is
		// set, so mAdapter is non-null here.
		StringBuilder sb = new StringBuilder();
        // Each visible row's item is appended in order. For example, with firstVisibleItem 3 and
        // visibleItemCount 4, items 3, 4, 5 and 6 are joined into one string for the index view.
        for(int i=firstVisibleItem;i<firstVisibleItem+visibleItemCount;i++){
            sb.append(mAdapter.getItem(i));
        }

		mIndexView.setCurrentIndex(sb.toString());
	}
	
	@Override
	public void onSlide(String index) {
		// getKeyPosition returns -1 for an index key with no group, and in that case the list does
		// not move.
		if(mAdapter.getKeyPosition(index) != -1){
            mListApp.setSelection(mAdapter.getKeyPosition(index));
        }
	}
	
	/**
	 * Runs getApplications off the UI thread and returns the groups in display order. The String
	 * params are ignored.
	 */
	public class AppTask extends AsyncTask<String, Integer, Map<String, List<AppInfo>>>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress layout stays visible until onPostExecute hides it.
			mProgressLayout.setVisibility(View.VISIBLE);
			mProgressText.setText("加载中");
		}

		@Override
		protected Map<String, List<AppInfo>> doInBackground(String... params) {
			// LinkedHashMap keeps insertion order, so groups appear in the order their keys are
			// first met while walking the app list.
			Map<String, List<AppInfo>> map = new LinkedHashMap<String, List<AppInfo>>();
			List<AppInfo> list = ApplicationUtils.getApplications(NotificationAssistantActivity.this);
			for(AppInfo appInfo : list){
				// A recommended app is added to the recommended group and also falls through to
				// its letter group, so it appears twice.
				if(ApplicationUtils.isRecommendApp(appInfo.getPackageName())){
					if(map.get("荐") == null){
						List<AppInfo> l = new LinkedList<AppInfo>();
						l.add(appInfo);
						map.put("荐", l);
					}else{
						map.get("荐").add(appInfo);
					}
				}
				
				// The key is the first character of the pinyin label with its case kept. For
				// example, "weixin" gives "w", "Weixin" gives a separate "W" group, and "2048"
				// fails isLetter and becomes "#".
				String s = appInfo.getPinyinLabel().substring(0,1);
				if(!isLetter(s)){
					s = "#";
				}
				
				if(map.get(s) == null){
					List<AppInfo> l = new LinkedList<AppInfo>();
					l.add(appInfo);
					map.put(s, l);
				}else{
					map.get(s).add(appInfo);
				}
			}
			return map;
		}

		@Override
		protected void onPostExecute(Map<String, List<AppInfo>> result) {
			super.onPostExecute(result);
			
			mProgressLayout.setVisibility(View.GONE);
			
			// The adapter is built from the grouped map, so its positions follow the map's
			// insertion order.
			mAdapter = new IndexAppListAdapter(NotificationAssistantActivity.this, result);
			mListApp.setAdapter(mAdapter);
			mListApp.setOnScrollListener(NotificationAssistantActivity.this);
			mIndexView.setOnSlideIndexListener(NotificationAssistantActivity.this);
		}
		
		private boolean isLetter(String letter){
	        // The pattern matches exactly one ASCII letter. It is compiled again on every call.
	        String k = "[a-zA-Z]{1}";
	        Pattern p = Pattern.compile(k);
	        Matcher m = p.matcher(letter);
	        return m.matches();
		}
	}

}
