/*
 * Shows the online skin catalogue in a grid and marks which skins are already on the device.
 * startLoad, or a tap on the failure image, shows a progress dialog and asks the task from
 * ObjectFactory to fetch skins, and the result comes back through handler. handler builds urlMap
 * and a new adapter, with skins still to download placed first and downloaded skins last. update
 * later puts skins removed in the local tab back into the download state, using the server URLs
 * saved in urlMap.
 */
package com.evbevan.shenzhi.ui.theme;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evbevan.lockscreen.ui.interfaces.IFragmentStartLoad;
import com.evbevan.shenzhi.model.MessageType;
import com.evbevan.shenzhi.model.Skin;
import com.evbevan.shenzhi.util.L;
import com.evbevan.shenzhi.util.ObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeOnlineFragment extends BaseThemeFragment implements
		IFragmentStartLoad {

	/**
	 * Set to true only once a non-null skin list is shown, so startLoad will not fetch again; the
	 * retry tap on the failure image does not check it.
	 */
	private boolean isLoad;

	// 网络数据
	OnlineThemeGridAdapter adapter;

	/**
	 * Maps skin id to the URL from the latest fetch; it keeps the server URL because downloaded
	 * skins take the DAO's URL instead.
	 */
	private Map<Integer, String> urlMap;

	/**
	 * Created in onActivityCreated, so startLoad must not be called before that.
	 */
	private ProgressDialog dialog;

	/**
	 * For each grid item found in ThemeLocalFragment.mDelSkins, sets download status, restores the
	 * server URL and clears progress. Before the first successful fetch, adapter is null and the
	 * exception is swallowed, so nothing changes.
	 */
	public void update() {
		try {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (ThemeLocalFragment.mDelSkins
						.contains(adapter.getItem(i))) {
					adapter.getItem(i).status = BaseItemThemeView.THEME_DOWNLOD;
					adapter.getItem(i).url = urlMap
							.get(adapter.getItem(i).id);
					adapter.getItem(i).progress = 0;
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("皮肤加载中...");

		// Retry path: fetches again whatever isLoad says.
		ivThemeFailure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				ObjectFactory.getInstance().getTorchTask(getActivity())
						.fetchSkin(handler);
			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 获取焦点主题操作本地状态
		BaseItemThemeView baseItemThemeView = (BaseItemThemeView) adapter
				.getGridviewItem(position);
		// The item view at this position updates itself from that skin's current status.
		baseItemThemeView.changeThemeView(adapter.getItem(position));
	}

	@Override
	public void startLoad() {
		if (!isLoad) {
			dialog.show();
			ObjectFactory.getInstance().getTorchTask(getActivity())
					.fetchSkin(handler);
		}
	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the branches, so the dialog closes on every message, including
			// unknown ones.
			dialog.dismiss();
			if (msg.what == MessageType.MESSAGE_TYPE_FETCH_SKIN) {
				ivThemeFailure.setVisibility(View.GONE);
				@SuppressWarnings("unchecked")
				List<Skin> skins = (List<Skin>) msg.obj;

				// On a null list the adapter is kept and isLoad stays false, so the next startLoad
				// fetches again.
				if (skins != null) {
					urlMap = new HashMap<Integer, String>();
					for (Skin skin : skins) {
						urlMap.put(skin.id, skin.url);
					}

					int position = 0;

					// 已下载的皮肤排在列表末尾
					List<Skin> mReSkins = new ArrayList<Skin>();
					List<Skin> mSkins = new ArrayList<Skin>();

					for (Skin skin : skins) {
						// Keeps each skin's server order even after the list is reordered below.
						skin.itemPoistionId = position++;

						Skin tmep = torchDAO.querySKinFindById(skin.id);
						// A skin counts as downloaded only if the DAO has a record and its theme
						// files exist.
						if (tmep != null
								&& isExistTheme(tmep.id + "")) {
							skin.status = BaseItemThemeView.THEME_NOUSED;
							skin.url = tmep.url;
							mReSkins.add(skin);
						} else {
							skin.status = BaseItemThemeView.THEME_DOWNLOD;
							mSkins.add(skin);
						}
					}

					// Example: server order A, B, C with only B downloaded gives grid order A, C,
					// B, with itemPoistionId 0, 2, 1.
					mSkins.addAll(mReSkins);

					// Each fetch replaces the adapter, so old item states are dropped.
					adapter = new OnlineThemeGridAdapter(getActivity(), mSkins);
					mGridView.setAdapter(adapter);
					adapter.setGridview(mGridView);

					isLoad = true;
				}
			} else if (msg.what == MessageType.MESSAGE_TYPE_IO_EXCEPTION) {
				// Showing the failure image gives the user the tap-to-retry path.
				ivThemeFailure.setVisibility(View.VISIBLE);
				L.e("skinlog", "获取皮肤json数据出错:MESSAGE_TYPE_IO_EXCEPTION");
				// If the fragment is detached, getActivity returns null; the NullPointerException
				// is caught and no toast is shown.
				try {
					if (!getActivity().isFinishing()) {
						Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
				}
			} else if (msg.what == MessageType.MESSAGE_TYPE_JSON_EXCEPTION) {
				// Bad data is handled like a network error, but the toast says the data is wrong.
				ivThemeFailure.setVisibility(View.VISIBLE);
				L.e("skinlog", "获取皮肤json数据出错:MESSAGE_TYPE_IO_EXCEPTION");
				try {
					if (!getActivity().isFinishing()) {
						Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
				}
			}
		}
	};

}
