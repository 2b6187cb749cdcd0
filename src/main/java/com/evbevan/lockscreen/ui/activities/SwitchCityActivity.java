/*
 * Lets the user pick the weather city from a grid of hot cities, from a searchable list of all
 * cities read from the area.json asset, or from a device location fix through LocationUtils. Every
 * pick writes the city name to WeatherPreference and to the top label. mSelectedCity tracks which
 * City object carries the selected flag, so that flag can be cleared on the next pick. Typing in
 * the search box replaces the grid with a list filtered from mAllCities. A location fix always
 * updates the stored location city, but it replaces the chosen city only when mIsSelfLocation was
 * set, either by the locate button or by a missing stored location city.
 */
package com.evbevan.lockscreen.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.core.AMapLocException;
import com.evbevan.lockscreen.base.BaseWallpaperActivity;
import com.evbevan.lockscreen.models.City;
import com.evbevan.lockscreen.preferences.WeatherPreference;
import com.evbevan.lockscreen.ui.adapters.CityGridAdapter;
import com.evbevan.lockscreen.ui.adapters.CityListAdapter;
import com.evbevan.lockscreen.utils.FileUtils;
import com.evbevan.lockscreen.utils.LocationUtils;
import com.evbevan.lockscreen.utils.ToastUtils;
import com.evbevan.shenzhi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchCityActivity extends BaseWallpaperActivity implements 
		AdapterView.OnItemClickListener, 
		View.OnClickListener, 
		LocationUtils.onLocationCompleteListener, 
		TextWatcher {
	
	private TextView mTitle;
	
	private TextView mTvCity;
	private ImageView mIvLocation;
	private ImageView mIvClear;
	private EditText mEtSearch;
	private LinearLayout mProgressLayout;
	private TextView mProgressText;
	private GridView mGridCity;
	private ListView mListCity;
	
	private LocationUtils mLocationUtils;
	private CityGridAdapter mGridAdapter;
	private CityListAdapter mListAdapter;

	/**
	 * True only while a location request should also change the chosen city; onSuccess and
	 * onFailure reset it to false.
	 */
	private boolean mIsSelfLocation;
	private List<City> mHotCities;
	private List<City> mAllCities;
	private List<City> mSearchCities;
	/**
	 * The City object currently flagged selected, which may be shared by the grid and the search
	 * results; null until a pick or a match.
	 */
	private City mSelectedCity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_city);
	}
	
	@Override
	protected void initViews() {
		mTitle = (TextView) findViewById(R.id.title);
		mTvCity = (TextView) findViewById(R.id.tv_city);
		mIvLocation = (ImageView) findViewById(R.id.iv_location);
		mIvClear = (ImageView) findViewById(R.id.iv_clear);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mProgressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		mProgressText = (TextView) findViewById(R.id.progress_text);
		mGridCity = (GridView) findViewById(R.id.grid_city);
		mListCity = (ListView) findViewById(R.id.list_city);
	}

	@Override
	protected void initData() {
		mTitle.setText("切换城市");
		mHotCities = new ArrayList<City>();
		mAllCities = new ArrayList<City>();
		mSearchCities = new ArrayList<City>();
		
		String city = WeatherPreference.getInstance(this).getCity();
		mTvCity.setText(city);
		// Must come after mTvCity is set, because parseCities compares hot-city names with that
		// label to preselect one.
		parseCities();
		mGridAdapter = new CityGridAdapter(this, mHotCities);
		mGridCity.setAdapter(mGridAdapter);
		mListAdapter = new CityListAdapter(this, mSearchCities);
		mListCity.setAdapter(mListAdapter);
		
		mIsSelfLocation = false;
		mLocationUtils = new LocationUtils(this, "lbs", -1L, 15.0F);
		mLocationUtils.setOnLocationCompleteListener(this);
		// With no stored location city, the first fix is treated as the user's choice and a
		// progress overlay is shown; otherwise location still starts, but only to refresh the
		// stored location city.
		if (TextUtils.isEmpty(WeatherPreference.getInstance(this).getLocationCity())) {
			mIsSelfLocation = true;
			mProgressLayout.setVisibility(View.VISIBLE);
			mProgressText.setText("定位中");
		}
		mLocationUtils.startLocation();
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.back).setOnClickListener(this);
		mIvLocation.setOnClickListener(this);
		mIvClear.setOnClickListener(this);
		mEtSearch.addTextChangedListener(this);
		mProgressLayout.setOnClickListener(this);
		mGridCity.setOnItemClickListener(this);
		mListCity.setOnItemClickListener(this);
	}
	
	private void parseCities() {
		try {
			JSONObject json = new JSONObject(FileUtils.readAssets(this, "area.json"));
			JSONArray allJson = json.optJSONArray("area2");
			JSONArray hotJson = json.optJSONArray("area_hot");
			// Each area2 entry is an array whose element 1 is a list of arrays, and element 0 of
			// each of those is a city name; area_hot is a flat array of names.
			for (int i = 0; i < allJson.length(); i++) {
				JSONArray jsonTemp = allJson.getJSONArray(i).getJSONArray(1);
				for (int j = 0; j < jsonTemp.length(); j++) {
					City city = new City(jsonTemp.getJSONArray(j).getString(0));
					mAllCities.add(city);
				}
			}
			for (int i = 0; i < hotJson.length(); i++) {
				if (mTvCity.getText().toString().equals(hotJson.getString(i))) {
					mSelectedCity = new City(true, hotJson.getString(i));
					mHotCities.add(mSelectedCity);
				} else {
					mHotCities.add(new City(hotJson.getString(i)));
				}
			}
		} catch (JSONException e) {
			// A parse error is only logged, leaving the lists holding whatever was added before
			// it.
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// While locating, back hides the overlay and stops location instead of closing the screen.
		if (mProgressLayout.getVisibility() == View.VISIBLE) {
			mProgressLayout.setVisibility(View.GONE);
			mLocationUtils.stopLocation();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running location request before the three lists are emptied.
		mLocationUtils.stopLocation();
		mHotCities.clear();
		mAllCities.clear();
		mSearchCities.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.grid_city:
			// Clears the old flag first so that at most one grid cell shows as selected.
			if (mSelectedCity != null) {
				int index = mGridAdapter.indexOf(mSelectedCity);
				if (index != -1) {
					mGridAdapter.getItem(index).selected = false;
				}
			}
			
			mGridAdapter.getItem(position).selected = true;
			mSelectedCity = mGridAdapter.getItem(position);
			mGridAdapter.notifyDataSetChanged();
			mTvCity.setText(mSelectedCity.cityName);
			WeatherPreference.getInstance(this).setCity(mSelectedCity.cityName);
			break;
		case R.id.list_city:
			// The old selection may be in the grid, the list or both, so both adapters are
			// cleared.
			if (mSelectedCity != null) {
				int index;
				index = mGridAdapter.indexOf(mSelectedCity);
				if (index != -1) {
					mGridAdapter.getItem(index).selected = false;
				}
				index = mListAdapter.indexOf(mSelectedCity);
				if (index != -1) {
					mListAdapter.getItem(index).selected = false;
				}
			}
			
			mListAdapter.getItem(position).selected = true;
			mSelectedCity = mListAdapter.getItem(position);
			// Mirrors the list pick onto the hot-city grid when the same city is there, so the
			// grid is correct once the search is cleared.
			int index;
			index = mGridAdapter.indexOf(mSelectedCity);
			if (index != -1) {
				mGridAdapter.getItem(index).selected = true;
			}
			mGridAdapter.notifyDataSetChanged();
			mListAdapter.notifyDataSetChanged();
			mTvCity.setText(mSelectedCity.cityName);
			WeatherPreference.getInstance(this).setCity(mSelectedCity.cityName);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_location:
			mIsSelfLocation = true;
			mProgressLayout.setVisibility(View.VISIBLE);
			mProgressText.setText("定位中");
			mLocationUtils.startLocation();
			break;
		case R.id.iv_clear:
			mEtSearch.setText(null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(AMapLocation location) {
		// Drops the last character of the reported city name, so a three-character name keeps its
		// first two. This shortened form is what gets stored and compared with grid names.
		String cityStr = location.getCity().substring(0, location.getCity().length() - 1);
		WeatherPreference.getInstance(this).setLocationCity(cityStr);
		
		if (mIsSelfLocation) {
			mTvCity.setText(cityStr);
			WeatherPreference.getInstance(this).setCity(cityStr);
			
			// Marks only the grid cell whose name equals the located city; if none matches, every
			// cell is cleared and mSelectedCity keeps its old value.
			for (City city : mGridAdapter.getAllItems()) {
				if (city.cityName.equals(cityStr)) {
					city.selected = true;
					mSelectedCity = city;
				} else {
					city.selected = false;
				}
			}
			mGridAdapter.notifyDataSetChanged();
			mProgressLayout.setVisibility(View.GONE);
		}
		mIsSelfLocation = false;
	}

	@Override
	public void onFailure(AMapLocException e) {
		String alert = "定位失败";
		// e may be null, in which case the message carries no error code.
		if (e != null) {
			alert += "：ErrorCode " + e.getErrorCode();
		}
		mIsSelfLocation = false;
		ToastUtils.alertMessage(this, alert);
		mProgressLayout.setVisibility(View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Recomputes the results on every change, rebuilding the list from scratch each time.
		if (!TextUtils.isEmpty(mEtSearch.getText())) {
			mIvClear.setVisibility(View.VISIBLE);
			mGridCity.setVisibility(View.GONE);
			mListCity.setVisibility(View.VISIBLE);
			
			// search text is matched literally, not as a regular expression
			Pattern pattern = Pattern.compile(Pattern.quote(mEtSearch.getText().toString().trim()), Pattern.CASE_INSENSITIVE);
			mListAdapter.clear();
			mSearchCities.clear();
			// find() matches anywhere in the name, so after trimming, a one-character search lists
			// every city whose name contains that character. The city equal to the current label
			// is flagged so it shows as selected in the results.
			for (City city : mAllCities) {
				Matcher matcher = pattern.matcher(city.cityName);
				if (matcher.find()) {
					if (city.cityName.equals(mTvCity.getText().toString())) {
						city.selected = true;
						mSelectedCity = city;
					}
					mSearchCities.add(city);
				}
			}
			mListAdapter.addAll(mSearchCities);
		} else {
			// Empty text returns to the grid; the list keeps its last results but is hidden.
			mIvClear.setVisibility(View.GONE);
			mGridCity.setVisibility(View.VISIBLE);
			mListCity.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
}
