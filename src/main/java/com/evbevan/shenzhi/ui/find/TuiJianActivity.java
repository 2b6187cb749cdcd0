/*
 * Reads the recommended apps in initData and shows them through an inner adapter. Both buttons on
 * a row go through open, which turns a URL into an ACTION_VIEW intent.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.Recommend;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品: the recommended apps stored by MainActivity's recommend refresh (TorchDAO table
 * tuijianapp, class "工具"). Each row opens the app's page or its download link.
 */
public class TuiJianActivity extends ShareTitleActivity {
	/**
	 * Passed to queryAllRecomend as the class that rows are selected by.
	 */
	public static final String APP_CLASS_NAME = "工具";
	private ListView listView;
	/**
	 * Starts empty so the adapter still works when the query returns null.
	 */
	private List<Recommend> recommends = new ArrayList<Recommend>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuijian);
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		setTitleBackground(R.drawable.ic_find_title_bg);
		setTitleBackBtn(R.drawable.button_back_set_bg);
		setTitleNameColor(getResources().getColor(R.color.find_title));
		setTitleName(R.string.tuijian);
		// A null result keeps the empty list, so the list then shows no rows.
		List<Recommend> list = ObjectFactory.getInstance().getTorchDAO(this).queryAllRecomend(APP_CLASS_NAME);
		if (list != null) {
			recommends = list;
		}
		listView.setAdapter(new TuiJianAdapter());
	}

	/** Opens url with ACTION_VIEW; a toast if nothing can. */
	private void open(String url) {
		// A null or empty URL does nothing and shows no toast.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Toast.makeText(this, "请安装浏览器！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void clearMemory() {
	}

	private class TuiJianAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return recommends.size();
		}

		@Override
		public Object getItem(int position) {
			return recommends.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids because the rows have no stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, but their child views are looked up again on every
			// bind.
			View view = convertView != null ? convertView
					: LayoutInflater.from(TuiJianActivity.this).inflate(R.layout.tuijian_item, parent, false);
			// Captured as final so the click listeners below open this row's links. The listeners
			// are set again on every bind, so a recycled row never keeps its old item.
			final Recommend recommend = recommends.get(position);
			((TextView) view.findViewById(R.id.appname)).setText(recommend.appname);
			((TextView) view.findViewById(R.id.appjieshao)).setText(recommend.appcompany);
			// ImageLoader must already be initialized with a configuration, or displayImage
			// throws.
			ImageLoader.getInstance().displayImage(recommend.appicon, (ImageView) view.findViewById(R.id.appimage));
			view.findViewById(R.id.appstart).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(recommend.applink);
				}
			});
			view.findViewById(R.id.appdown).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(recommend.appdown);
				}
			});
			return view;
		}
	}
}
