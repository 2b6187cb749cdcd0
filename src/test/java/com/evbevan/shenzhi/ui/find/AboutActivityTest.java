/*
 * Checks the about screen's version label and its four rows. One row opens a share chooser, one
 * reports a missing messaging app, one copies a number to the clipboard and one opens
 * DeclareActivity. Each click's effect is read from the application or activity shadow right after
 * the click, because the shadows record started intents and toasts synchronously.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evbevan.shenzhi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	private Application app;
	private AboutActivity activity;

	@Before
	public void setUp() throws Exception {
		// Reset so the activity gets factory objects bound to this test's application.
		Fresh.objectFactory();
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
	}

	@Test
	public void showsVersionAndOpensPagesWeChatQqAndDeclaration() throws Exception {
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// The label is the app name followed directly by versionName, with no separator.
		assertEquals("神指手电筒" + version, ((TextView) activity.findViewById(R.id.aboutversion)).getText().toString());

		activity.findViewById(R.id.relativeaboutsina).performClick();
		// The row starts a chooser; the real target is the view intent wrapped in EXTRA_INTENT.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("http://weibo.com/u/0000000000",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		activity.findViewById(R.id.relativeaboutweixin).performClick();
		// The test package manager has no such app installed, so the row falls back to a toast.
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.relativeaboutqq).performClick();
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("123456789", cm.getText().toString());

		activity.findViewById(R.id.tv_declare).performClick();
		// This start is read from the activity's own shadow. The intent is then used to build
		// DeclareActivity, so the extras it carries reach that screen.
		Intent declare = shadowOf(activity).getNextStartedActivity();
		assertEquals(DeclareActivity.class.getName(), declare.getComponent().getClassName());
		DeclareActivity d = Robolectric.buildActivity(DeclareActivity.class, declare).setup().get();
		assertEquals("声明", ((TextView) d.findViewById(R.id.title_name)).getText().toString());
		assertTrue(d.findViewById(R.id.title).isShown());
	}
}
