/*
 * Shows a dialog listing TARGETS. A tap dismisses the dialog, and share maps the row's position to
 * one way of sending the content with its link. Every path except Weibo ends in a single
 * startActivity call with FLAG_ACTIVITY_NEW_TASK, so a context that is not an Activity also works.
 */
package com.evbevan.shenzhi.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Share sheet for a text and its link: WeChat, Sina Weibo, SMS or any app that takes text.
 */
public class Share {
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * The order matters: share switches on these positions, 0 to 4.
	 */
	private static final String[] TARGETS = { "微信好友", "微信朋友圈", "新浪微博", "短信", "更多" };

	private final Context context;
	private final String content;
	private final String target;
	/**
	 * Set only when the Weibo row is tapped from an Activity context; it is null before that.
	 */
	private SsoHandler mSsoHandler;

	/**
	 * Uses the app's default share text and link strings.
	 */
	public Share(Context context) {
		this(context, context.getString(R.string.share_main_content), context.getString(R.string.share_main_target));
	}

	public Share(Context context, String content, String target) {
		this.context = context;
		this.content = content;
		this.target = target;
	}

	public SsoHandler getSsoHandler() {
		return mSsoHandler;
	}

	public void showDialog() {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_share_action_sheet);
		ListView list = (ListView) dialog.findViewById(R.id.share_list);
		list.setAdapter(new ArrayAdapter<String>(context, R.layout.share_dialog_item, R.id.share_item_name, TARGETS));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				share(position);
			}
		});
		dialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// Applied after show() so the sheet spans the full screen width and only as tall as its
		// content.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void share(int position) {
		// Content A with target B is sent as "A B"; if A already contains B, A is sent unchanged.
		String text = content.contains(target) ? content : content + " " + target;
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		switch (position) {
		case 0:
		case 1:
			// Both WeChat rows send the same plain-text intent, limited to the WeChat package.
			IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
			if (!api.isWXAppInstalled()) {
				Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
				return;
			}
			intent.setPackage("com.tencent.mm");
			break;
		case 2:
			// Weibo needs an Activity. When authorize returns true, the flow goes on in the Weibo
			// SDK. Otherwise, and for a context that is not an Activity, a toast says the client
			// is missing.
			if (context instanceof Activity) {
				mSsoHandler = new SsoHandler((Activity) context);
				if (mSsoHandler.authorize()) {
					return;
				}
			}
			Toast.makeText(context, "未安装新浪微博客户端", Toast.LENGTH_SHORT).show();
			return;
		case 3:
			// SMS uses ACTION_SENDTO with an empty smsto: recipient and puts the text in sms_body.
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text);
			break;
		default:
			// Any other position wraps the plain-text intent in a chooser.
			intent = Intent.createChooser(intent, "分享到");
			break;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			Toast.makeText(context, "没有可分享的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
