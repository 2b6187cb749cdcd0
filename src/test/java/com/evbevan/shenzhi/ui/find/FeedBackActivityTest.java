/*
 * Tests the feedback form against the local StubServer. A filled form is submitted and the test
 * waits for the success toast that follows the background request. It then reads the request body
 * the stub saved to a file and decodes it. A blank form must be refused without any request, and
 * the content field must cut long input.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	/**
	 * The test reads the posted feedback body from this file; setUp deletes it, so its presence
	 * proves that a post happened.
	 */
	private final File posted = new File("stubs/server/posted/app.flashlight.example/feedback");
	private FeedBackActivity activity;
	private EditText content;

	@Before
	public void setUp() throws Exception {
		Fresh.objectFactory();
		StubServer.start();
		posted.delete();
		activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		content = (EditText) activity.findViewById(R.id.feedback_content);
	}

	@Test
	public void feedbackIsPostedAndTheFormCleared() throws Exception {
		content.setText("灯太暗了");
		((EditText) activity.findViewById(R.id.feedback_contach)).setText("qq 10001");
		activity.findViewById(R.id.feedback_submit).performClick();
		// The submit finishes off the main thread; await polls for up to 10 s until the toast
		// appears.
		Fresh.await(() -> "提交成功啦，下次再来噢".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("提交成功啦，下次再来噢", ShadowToast.getTextOfLatestToast());
		// The body is form-encoded, so it is read as UTF-8 and URL-decoded once before matching.
		String body = URLDecoder.decode(new String(Files.readAllBytes(posted.toPath()), "UTF-8"), "UTF-8");
		assertTrue(body, body.contains("content=灯太暗了") && body.contains("contact=qq 10001"));
		assertEquals("", content.getText().toString());
	}

	@Test
	public void blankFeedbackIsRefusedAndLongTextCut() {
		content.setText("   ");
		activity.findViewById(R.id.feedback_submit).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_toask),
				ShadowToast.getTextOfLatestToast());
		assertFalse(posted.exists());
		// 320 copies of one character are entered; the field keeps only the first 300.
		content.setText(new String(new char[320]).replace('\0', '字'));
		assertEquals(300, content.getText().length());
	}
}
