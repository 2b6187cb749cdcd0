/*
 * Base fragment for theme grids. It inflates the grid, hides the failure panel and registers
 * itself for item clicks and long clicks, which subclasses handle.
 */
package com.evbevan.shenzhi.ui.theme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.StorageUtils;
import com.evbevan.shenzhi.util.TorchDAO;

import java.io.File;

public  abstract class BaseThemeFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	protected GridView mGridView;
	protected LinearLayout ivThemeFailure;
	protected TorchDAO torchDAO;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		torchDAO = ObjectFactory.getInstance().getTorchDAO(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment has no view, and mGridView stays unset.
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.fragment_theme, container, false);
		mGridView = (GridView) view.findViewById(R.id.gridview_theme);
		ivThemeFailure = (LinearLayout)view.findViewById(R.id.theme_failure);
		ivThemeFailure.setVisibility(View.GONE);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
		return view;
	}
	
	/**
	 * Checks for the same file that changeDownloaded installs from, the download directory entry
	 * named by the skin id.
	 */
	protected boolean isExistTheme(String id) {
		File file = new File(StorageUtils
				.getThemeDownloadDirectory(getActivity()), id+"");
		return file.exists();
		
	}
}
