/*
 * Shows one tab of wallpapers in a grid and fetches pages of JSON through the application's Volley
 * request queue. startLoad asks for the first page, and on the new and hot tabs, scrolling to the
 * bottom asks for later pages. onResponse turns each item into a Wallpaper, appends the page to
 * the adapter and advances the page index. On the local tab, a click applies or deletes a stored
 * wallpaper depending on the display mode; on other tabs it starts a download tracked in mFutures,
 * and WallpaperHandler records its completion or failure. Three flags, mLoading, mLoadAll and
 * mFirstLoad, gate repeated requests.
 */
package com.evbevan.lockscreen.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.evbevan.lockscreen.base.BaseFragment;
import com.evbevan.lockscreen.db.DatabaseProvider;
import com.evbevan.lockscreen.models.Wallpaper;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.request.RequestFactory;
import com.evbevan.lockscreen.ui.adapters.WallpaperGridAdapter;
import com.evbevan.lockscreen.ui.interfaces.IFragmentStartLoad;
import com.evbevan.lockscreen.utils.CommonUtils;
import com.evbevan.lockscreen.utils.DeviceUtils;
import com.evbevan.lockscreen.utils.FileDownloader;
import com.evbevan.lockscreen.utils.FileUtils;
import com.evbevan.lockscreen.utils.ToastUtils;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShenZhiApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperFragment extends BaseFragment implements IFragmentStartLoad, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

	/**
	 * Prefix joined to the relative paths in each response item to form the full image and
	 * thumbnail URLs.
	 */
	private static final String HOST = "http://app.wallpapers.example/app";

	private GridView mWallpaperGrid;

	private ImageLoader mImageLoader;
	private WallpaperGridAdapter mWallpaperAdapter;

	private List<Wallpaper> mWallpapers;
	/**
	 * Downloads in progress, keyed by wallpaper id, so a second click on the same item starts
	 * nothing; WallpaperHandler removes the entry on completion or failure.
	 */
	private Map<String, Future<?>> mFutures;

	private LinearLayout mProgressLayout;
	private TextView mProgressText;

	private int mTabIndex;
	private int mWallpaperType;
	private String mResolution;

	/**
	 * Next page number to request; initData sets it to 1 and each response handled while attached
	 * advances it.
	 */
	private int mIndex;
	/**
	 * Page size sent with each request: "1" on the recommend tab, "15" on all others.
	 */
	private String mLoadSize;

	/**
	 * True from sending a request until its response or error, so the scroll handler won't send a
	 * second one.
	 */
	private boolean mLoading;
	/**
	 * Set once a page comes back empty, which stops further loads from scrolling.
	 */
	private boolean mLoadAll;

	/**
	 * True once page 1 has loaded, after which startLoad only redraws the grid.
	 */
	private boolean mFirstLoad;

	/**
	 * The resolution value is the JSON key read from each item for its full-size image path.
	 */
	public WallpaperFragment(int tabIndex, int wallpaperType, ImageLoader imageLoader, String resolution) {
		mTabIndex = tabIndex;
		mWallpaperType = wallpaperType;
		mImageLoader = imageLoader;
		mLoadSize = mTabIndex == WallpaperGridAdapter.TAB_WALLPAPER_RECOMMEND ? "1" : "15";
		mResolution = resolution;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mTabIndex == WallpaperGridAdapter.TAB_WALLPAPER_RECOMMEND ? inflater.inflate(R.layout.fragment_wallpaper_recommend, container, false) : inflater
				.inflate(R.layout.fragment_wallpaper_common, container, false);
	}

	@Override
	protected void initViews() {
		mWallpaperGrid = (GridView) getView().findViewById(R.id.grid_wallpaper);
		mProgressLayout = (LinearLayout) getView().findViewById(R.id.progress_layout);
		mProgressText = (TextView) getView().findViewById(R.id.progress_text);
	}

	@Override
	protected void initData() {
		mWallpaperAdapter = new WallpaperGridAdapter(getActivity(), mTabIndex, mImageLoader);
		mWallpaperGrid.setAdapter(mWallpaperAdapter);

		mWallpapers = new ArrayList<Wallpaper>();
		mFutures = new HashMap<String, Future<?>>();

		mIndex = 1;
	}

	@Override
	protected void initListeners() {
		mWallpaperGrid.setOnScrollListener(this);
		mWallpaperGrid.setOnItemClickListener(this);
	}

	/**
	 * The fragment is both success and error listener, and the progress layout appears only for
	 * page 1, so later pages load without it.
	 */
	private void loadWallpaper(int pageIndex, int pagerType) {
		mLoading = true;
		ShenZhiApplication.getInstance().getRequestQueue()
				.add(RequestFactory.getWallpaper(String.valueOf(pageIndex), String.valueOf(pagerType), mLoadSize, this, this));

		if (pageIndex == 1)
			mProgressLayout.setVisibility(View.VISIBLE);
	}

	public int getDisplayMode() {
		return mWallpaperAdapter.getDisplayMode();
	}

	public void setDisplayMode(int displayMode) {
		mWallpaperAdapter.setDisplayMode(displayMode);
	}

	@Override
	public void startLoad() {
		// Requests the current page only if the type is non-zero and page 1 hasn't loaded yet;
		// after an error on page 1, mFirstLoad stays false, so the next call tries again.
		if (mWallpaperType != 0 && !mFirstLoad) {
			mProgressText.setText("加载中");
			loadWallpaper(mIndex, mWallpaperType);
		} else
			mWallpaperAdapter.notifyDataSetChanged();
	}

	// Loads the next page once the grid has come to rest with its last item fully on screen
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((mTabIndex == WallpaperGridAdapter.TAB_WALLPAPER_NEW || mTabIndex == WallpaperGridAdapter.TAB_WALLPAPER_HOT) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				View lastItem = view.getChildAt(view.getChildCount() - 1);
				int[] loc = new int[2];
				lastItem.getLocationOnScreen(loc);
				// Top the last item would have if its bottom sat on the screen's bottom edge; e.g.
				// screen height 1920 and item height 320 give 1600, and a load starts only if the
				// item's on-screen top is exactly that.
				int pos = DeviceUtils.getScreenHeight(getResources()) - lastItem.getLayoutParams().height;
				if (pos == loc[1] && !mLoading && !mLoadAll) {
					loadWallpaper(mIndex, mWallpaperType);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Wallpaper wallpaper = mWallpaperAdapter.getItem(position);
		if (mTabIndex == WallpaperGridAdapter.TAB_WALLPAPER_LOCAL) {
			switch (mWallpaperAdapter.getDisplayMode()) {
			case WallpaperGridAdapter.DISPLAY_MODE_NORMAL:
				// A wallpaper with status 2 ignores the click in both modes.
				if (wallpaper.getStatus() != 2) {
					DatabaseProvider.getInstance().updateWallpaperStatus(wallpaper);
					mWallpaperAdapter.notifyDataSetChanged();
					getActivity().sendBroadcast(new Intent("com.evbevan.shenzhi.wallpaper.change"));

					// 开启锁屏和显示锁屏
					KeyguardPreference.getInstance(getActivity()).setKeyguardEnable(true);
					CommonUtils.lockScreen(getActivity());
				}
				break;
			case WallpaperGridAdapter.DISPLAY_MODE_DELETE:
				// Items whose type is "default" cannot be deleted.
				if (wallpaper.getStatus() != 2 && !wallpaper.getType().equals("default")) {
					DatabaseProvider.getInstance().deleteWallpaper(wallpaper);
					mWallpaperAdapter.notifyDataSetChanged();
				}
				break;
			}
		} else {
			// Status 1 is what WallpaperHandler sets after a finished download, so such items only
			// show a toast.
			if (wallpaper.getStatus() == 1) {
				ToastUtils.alertMessage(getActivity(), "该壁纸已下载");
			} else if (!mFutures.containsKey(wallpaper.getId())) {
				WallpaperHandler handler = new WallpaperHandler(wallpaper);
				String url = wallpaper.getUrl();
				// The file name is the URL's last path segment, e.g. ".../img/a.jpg" gives
				// "a.jpg".
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				mFutures.put(wallpaper.getId(), FileDownloader.getInstance(getActivity()).download(handler, url, fileName));
			}
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		// A response arriving after the fragment has detached changes nothing, not even the page
		// index.
		if (getActivity() != null) {
			try {
				if (200 == response.optInt("status")) {
					// The list holds only the current page, so the adapter receives just the new
					// items.
					mWallpapers.clear();
					JSONArray resultData = response.optJSONArray("resultData");
					for (int i = 0; i < resultData.length(); i++) {
						JSONObject data = resultData.getJSONObject(i);
						Wallpaper wallpaper = new Wallpaper();
						wallpaper.setId(data.optString("id"));
						wallpaper.setUrl(HOST + data.optString(mResolution));
						wallpaper.setThumbnails(HOST + data.optString("thumbnails"));
						wallpaper.setType(data.optString("pagerType"));
						// The local path is the wallpaper directory plus the URL's last segment
						// with its slash, e.g. directory "/w" and URL ".../a.jpg" give "/w/a.jpg".
						wallpaper.setPath(FileUtils.getWallpaperDir(getActivity()).getAbsolutePath()
								+ wallpaper.getUrl().substring(wallpaper.getUrl().lastIndexOf("/")));
						mWallpapers.add(wallpaper);
					}
					mWallpaperAdapter.addAll(mWallpapers);
					if (mWallpapers.isEmpty())
						mLoadAll = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after a non-200 status or a parse error too, so the page index still advances
			// in those cases.
			mProgressLayout.setVisibility(View.GONE);
			mLoading = false;
			if (mIndex == 1)
				mFirstLoad = true;
			++mIndex;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (getActivity() != null) {
			mProgressLayout.setVisibility(View.GONE);
			mLoading = false;
			ToastUtils.alertMessage(getActivity(), "加载失败，请稍候再试");
			// The page index is not advanced on error, so the same page is requested on the next
			// load.
			if (mIndex == 1)
				mFirstLoad = false;
		}
	}

	/**
	 * Receives FileDownloader messages for a single wallpaper, on the Looper of the thread that
	 * created it in onItemClick.
	 */
	public class WallpaperHandler extends Handler {
		int totalSize;
		int downloadSize;

		Wallpaper wallpaper;

		public WallpaperHandler(Wallpaper wallpaper) {
			super();
			this.wallpaper = wallpaper;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FileDownloader.MESSAGE_FILE_TOTAL_SIZE:
				totalSize = (Integer) msg.obj;
				break;
			case FileDownloader.MESSAGE_FILE_DOWNLOAD_SIZE:
				downloadSize = (Integer) msg.obj;
				// Completion is detected when the reported size equals the total from the earlier
				// size message; the wallpaper is then marked status 1, its future dropped, and it
				// is saved and shown.
				if (downloadSize == totalSize) {
					MobclickAgent.onEvent(getActivity(), "Wallpaper_Download", "壁纸ID：" + wallpaper.getId());
					wallpaper.setStatus(1);
					mFutures.remove(wallpaper.getId());
					DatabaseProvider.getInstance().saveWallpaper(wallpaper);
					mWallpaperAdapter.notifyDataSetChanged();
				}
				break;
			case FileDownloader.EXCEPTION_FILE_DOWNLOAD_FAILURE:
				mFutures.remove(wallpaper.getId());
				if (getActivity() != null)
					ToastUtils.alertMessage(getActivity(), "下载失败，请稍候再试");
				break;
			}
		}
	}

}
