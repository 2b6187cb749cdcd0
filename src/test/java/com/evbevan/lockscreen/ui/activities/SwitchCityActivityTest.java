/*
 * Tests SwitchCityActivity's hot-city grid, search list and location lookup, and reads each choice
 * back from WeatherPreference and the tv_city label. A Robolectric shadow replaces
 * Geocoder.getFromLocation, so any coordinate resolves to one fixed locality and the location test
 * does not depend on real geocoding.
 */
package com.evbevan.lockscreen.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.lockscreen.LockTestBase;
import com.evbevan.lockscreen.models.City;
import com.evbevan.lockscreen.preferences.WeatherPreference;
import com.evbevan.shenzhi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Installs the Geocoder shadow for every test in this class.
 */
@Config(shadows = SwitchCityActivityTest.ShenzhenGeocoder.class)
public class SwitchCityActivityTest extends LockTestBase {

	/** The address lookup answers Shenzhen for any point. */
	@Implements(Geocoder.class)
	public static class ShenzhenGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("深圳市");
			return Collections.singletonList(address);
		}
	}


	@Test
	public void hotCitiesSearchAndEmptySearch() {
		WeatherPreference.getInstance(app).setLocationCity("北京");
		SwitchCityActivity activity = Robolectric.buildActivity(SwitchCityActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.grid_city);
		ListView list = (ListView) activity.findViewById(R.id.list_city);
		// The grid holds 12 hot cities.
		assertEquals(12, grid.getAdapter().getCount());
		assertTrue(((City) grid.getAdapter().getItem(0)).selected); // 北京, the stored city

		// Position 1 in the grid is 上海; clicking it both stores the city and updates the label.
		grid.performItemClick(null, 1, 1);
		assertEquals("上海", WeatherPreference.getInstance(app).getCity());
		assertEquals("上海", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());

		EditText search = (EditText) activity.findViewById(R.id.et_search);
		search.setText("州");
		// The search is set twice, the second time with a trailing space. The list below still
		// holds each match exactly once, so the space is ignored and repeated queries do not add
		// duplicates.
		search.setText("州 ");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(4, list.getAdapter().getCount()); // 广州 杭州 温州 苏州, once each
		assertEquals("广州", ((City) list.getAdapter().getItem(0)).cityName);
		// Position 3 in the search results is 苏州.
		list.performItemClick(null, 3, 3);
		assertEquals("苏州", WeatherPreference.getInstance(app).getCity());

		// Clearing the search hides the list and brings back the grid, where the newly chosen city
		// is now marked.
		search.setText("");
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(((City) grid.getAdapter().getItem(11)).selected); // 苏州 is also a hot city
	}

	@Test
	public void locateChoosesTheLocatedCity() {
		// Location permission plus an enabled network provider lets the activity start waiting for
		// a fix, and the progress layout stays visible while it waits.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		SwitchCityActivity activity = Robolectric.buildActivity(SwitchCityActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		// simulateLocation hands the fix to the registered listeners, and idling the main looper
		// runs the resulting updates.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("深圳", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("深圳", WeatherPreference.getInstance(app).getCity());
		assertEquals("深圳", WeatherPreference.getInstance(app).getLocationCity());
		assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
		GridView grid = (GridView) activity.findViewById(R.id.grid_city);
		// 深圳 sits at index 3 of the hot cities and is marked once it has been located.
		assertTrue(((City) grid.getAdapter().getItem(3)).selected);
	}
}
