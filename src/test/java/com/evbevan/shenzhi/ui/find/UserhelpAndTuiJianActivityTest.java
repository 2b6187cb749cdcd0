/*
 * Tests UserhelpActivity and TuiJianActivity. The help screen must show the usehelp_content string
 * and start FeedBackActivity from its feedback link. TuiJianActivity must list only the
 * recommendations saved through the TorchDAO whose class name equals
 * TuiJianActivity.APP_CLASS_NAME. Each row's buttons open that recommendation's download or app
 * link.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.Recommend;
import com.evbevan.shenzhi.util.ObjectFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserhelpAndTuiJianActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Fresh.objectFactory();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void userHelpShowsHelpAndLeadsToFeedback() {
		UserhelpActivity a = Robolectric.buildActivity(UserhelpActivity.class).setup().get();
		assertEquals(app.getString(R.string.usehelp_content), ((TextView) a.findViewById(R.id.texta001)).getText()
				.toString());
		a.findViewById(R.id.textfeedback).performClick();
		assertEquals(FeedBackActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Both the link and the download addresses come from id, so id "2" gives the paths app/2 and
	 * app/2.apk. The row buttons are checked against these values.
	 */
	private Recommend recommend(String id, String name, String className) {
		Recommend r = new Recommend();
		r.id = id;
		r.appname = name;
		r.appclassname = className;
		r.applink = "http://app.flashlight.example/app/" + id;
		r.appdown = "http://app.flashlight.example/app/" + id + ".apk";
		return r;
	}

	@Test
	public void recommendedAppsListStoredRowsAndOpenOrDownloadEach() {
		List<Recommend> rows = new ArrayList<Recommend>();
		rows.add(recommend("1", "指南针", TuiJianActivity.APP_CLASS_NAME));
		rows.add(recommend("2", "日历", TuiJianActivity.APP_CLASS_NAME));
		rows.add(recommend("3", "其他", "other"));
		// Stored before the activity is built, so the activity can read the rows when it starts.
		ObjectFactory.getInstance().getTorchDAO(app).saveRecommend(rows);
		TuiJianActivity a = Robolectric.buildActivity(TuiJianActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// The row with class name "other" is left out, leaving 2 of the 3 saved rows.
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the second stored row, so the list keeps the saved order among the rows it
		// keeps.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("日历", ((TextView) row.findViewById(R.id.appname)).getText().toString());
		row.findViewById(R.id.appdown).performClick();
		Intent down = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, down.getAction());
		// The download button opens appdown with a view intent.
		assertEquals("http://app.flashlight.example/app/2.apk", down.getDataString());
		row.findViewById(R.id.appstart).performClick();
		// The start button opens applink.
		assertEquals("http://app.flashlight.example/app/2", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
