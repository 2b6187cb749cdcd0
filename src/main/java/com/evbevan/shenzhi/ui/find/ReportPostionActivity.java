/*
 * Lets the user send their current location by text message. Each onResume builds a new
 * LocationBaidu with this activity as its listener and starts its client, and onPause stops it.
 * When lalongloc gets no address it shows a retry link; otherwise it builds the message body from
 * the coordinates and address and shows the address. The confirm button opens an SMS compose
 * screen with that body once LocationBaidu's static Address is non-empty.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.evbevan.shenzhi.util.LocationBaidu;

/**
 * 上报你的位置
 */
public class ReportPostionActivity extends ShareTitleActivity implements
		View.OnClickListener, LocationBaidu.LatitudelongitudeLister {
	private LocationBaidu locbd;
	private TextView texthuoqu;
	private TextView textchongxinhuoqu;
	private Button imgbtnsure;
	private boolean isFromHome = false;
	public LocationClient mLocationClient = null;
	private String sms_body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("fromHome")) {
			isFromHome = getIntent().getExtras().getBoolean("fromHome");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度sdk
		locbd = new LocationBaidu(getApplicationContext());
		locbd.setLalonglister(this);
		mLocationClient = locbd.mLocationClient;
		locbd.setLocationClientOption();
		// Starts the client only when it is not already running.
		if (mLocationClient != null && !mLocationClient.isStarted()) {
			mLocationClient.start();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fangweichongxinhuoqu:
			// Retry restarts the client and shows the loading text until the next lalongloc call.
			mLocationClient.start();
			texthuoqu.setVisibility(View.VISIBLE);
			textchongxinhuoqu.setVisibility(View.GONE);
			texthuoqu.setText("正在获取你当前位置信息..");
			break;
		case R.id.fangweisure:

			// Sending is allowed only once LocationBaidu.Address holds a non-empty value.
			if (LocationBaidu.Address == null
					|| LocationBaidu.Address.toString().equals("")) {
				Toast.makeText(getApplicationContext(), "没有获取到你的地理信息", Toast.LENGTH_SHORT)
						.show();
			} else {
				sendSMS(sms_body);
			}

			break;
		default:
			break;
		}
	}

	// 发送短信息
	private void sendSMS(String smsBody) {
		// An empty smsto: address opens a compose screen with no recipient; if no app can handle
		// it, the toast below is shown instead.
		try {
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			intent.putExtra("sms_body", smsBody);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "没有可分享的应用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLocationClient.stop();
	}

	@Override
	protected void initView() {
		texthuoqu = (TextView) findViewById(R.id.fangweijiazai);
		textchongxinhuoqu = (TextView) findViewById(R.id.fangweichongxinhuoqu);
		imgbtnsure = (Button) findViewById(R.id.fangweisure);
		imgbtnsure.setOnClickListener(ReportPostionActivity.this);
		textchongxinhuoqu.setOnClickListener(this);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		setTitleBackground(R.drawable.ic_find_title_bg);
		setTitleBackBtn(R.drawable.button_back_bg);
		setTitleName(R.string.report);
		setTitleNameColor(getResources().getColor(R.color.find_title));
	}

	@Override
	protected void clearMemory() {
	}

	@Override
	public void lalongloc(String weidu, String jingdu, String add) {

		// An empty or null address swaps the loading text for the retry link, and sms_body keeps
		// its previous value.
		if (add == null || add.equals("")) {
			texthuoqu.setVisibility(View.GONE);
			textchongxinhuoqu.setVisibility(View.VISIBLE);
		} else {
			// The map link puts weidu before jingdu and asks for bd09ll coordinates with HTML
			// output; the address follows the link in the message.
			String urlstr = "http://api.map.baidu.com/geocoder?location="
					+ weidu + "," + jingdu + "&coord_type=bd09ll&output=html";
			sms_body = "地图链接：\n" + urlstr + "\n我当前所在位置:\n"
					+ add.toString();
			texthuoqu.setText("你当前所在位置:\n" + add.toString());
		}

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// 不是从主页跳转过来的，返回发现页面
		if (!isFromHome) {
			Intent intent = new Intent(this, FindActivity.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * The title back button takes the same route as the system back key.
	 */
	@Override
	public void onBack(View v) {
		super.onBack(v);
		// 不是从主页跳转过来的，返回发现页面
		if (!isFromHome) {
			Intent intent = new Intent(this, FindActivity.class);
			startActivity(intent);
		}
		finish();
	}
}
