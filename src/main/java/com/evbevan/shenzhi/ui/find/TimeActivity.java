/*
 * Shows a web page in a WebView, with a progress bar and a text view visible until a page finishes
 * loading. The client is installed in initView and the page is loaded in initData, together with
 * the shared title bar setup. Links inside the page are not followed in the WebView; they are
 * handed to external apps.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShareTitleActivity;

public class TimeActivity extends ShareTitleActivity {
	private WebView mwdbview;
	private ProgressBar progressBar1;
	private TextView textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time);

	}

	@Override
	protected void initView() {
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		mwdbview = (WebView) findViewById(R.id.webView1);
		textview = (TextView) findViewById(R.id.textView1);

		mwdbview.setWebViewClient(new WebViewClient() {
			// Returning true stops the WebView from following links itself; every link it is asked
			// about opens in an external app through ACTION_VIEW; a link no app can open is ignored.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接交给外部浏览器打开
				Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(in);
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}

			// Hides the progress bar and text; it fires after each load, and once hidden they stay
			// hidden.
			public void onPageFinished(WebView view, String url) {
				progressBar1.setVisibility(View.GONE);
				textview.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		setTitleBackground(R.drawable.ic_find_title_bg);
		setTitleBackBtn(R.drawable.button_back_set_bg);
		setTitleNameColor(getResources().getColor(R.color.find_title));
		setTitleName(R.string.time_c);
		// The WebView client set in initView must already be installed so that onPageFinished
		// hides the loading views.
		mwdbview.loadUrl("http://m.vendor.example/hv/shenzhi/index.html");
		
	}

	@Override
	protected void clearMemory() {
	}

}
