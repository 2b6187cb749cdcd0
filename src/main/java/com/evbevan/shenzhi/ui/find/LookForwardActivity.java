/*
 * Runs a vote on four planned features. Ticking checkboxes collects their ids, submit joins them
 * into a comma list and sends it through the torch task's tuopiao call on a background thread, and
 * a reply of "1" sets the "frist" flag in the "cj" preferences and switches to result mode. Result
 * mode hides the checkboxes and the submit button and fills four progress bars with percentages
 * that initData computes from counts stored under the same ids in the "cjshow" preferences. Once
 * the flag is set, initData opens straight into result mode and submit does nothing.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LookForwardActivity extends ShareTitleActivity implements
		CompoundButton.OnCheckedChangeListener {
	private CheckBox zaoying, shuipingyi, jibuqi, yingyongsuo;
	private Button submitbtn;
	private TextView texttitle;
	private ProgressBar progressBarzaoying, progressBareBarspy, progressBarjbq,
			progressBaryys;
	private SharedPreferences sharedpreshoujiang = null;
	private ArrayList<Integer> FAVList = null;
	private ArrayList<Integer> BIlList = null;
	/**
	 * Feature ids in checkbox and progress-bar order; index i of FAVList and BIlList belongs to
	 * IdStr[i], and onCheckedChanged uses the same ids as literals.
	 */
	private String[] IdStr = { "111", "112", "113", "115" };
	private String RELEASE, MODEL, DeviceId;
	/**
	 * A single worker thread, so repeated submits run one after another, never in parallel.
	 */
	private ExecutorService executors = Executors.newSingleThreadExecutor();
	private String SubscriberId = "0";

	private ArrayList<String> TpIdList = null;
	private String TPstr = "";

	/**
	 * Runs on the executor thread, turns any null device field into the text "null" before the
	 * call, and posts the result to handlertype so the screen is only changed on the main thread.
	 */
	private Runnable task = new Runnable() {

		@Override
		public void run() {

			Message msg = new Message();
			if (RELEASE == null) {
				RELEASE = "null";
			}
			if (MODEL == null) {
				MODEL = "null";
			}
			if (DeviceId == null) {
				DeviceId = "null";
			}
			if (SubscriberId == null) {
				SubscriberId = "null";
			}
			msg.obj = ObjectFactory
					.getInstance()
					.getTorchTask(getApplicationContext())
					.tuopiao(getVersion(), RELEASE, MODEL, DeviceId,
							SubscriberId, TPstr);
			handlertype.sendMessage(msg);
		}
	};
	// 处理投票结果
	private Handler handlertype = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only the exact string "1" counts as success; any other result, null included, leaves
			// the flag unset so the user can vote again.
			if ("1".equals(msg.obj)) {
				// commit writes at once, so isFrist returns true straight after this and on later
				// visits.
				sharedpreshoujiang.edit().putBoolean("frist", true).commit();
				// 接口解析成功
				Konhjian();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward);
		RELEASE = Build.VERSION.RELEASE;
		MODEL = Build.MODEL;
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		DeviceId = tm.getDeviceId();
		SubscriberId = tm.getSubscriberId();
		// Created here so it exists before any checkbox listener can add to it.
		TpIdList = new ArrayList<String>();
	}

	@Override
	protected void initView() {
		zaoying = (CheckBox) findViewById(R.id.zaoying);
		shuipingyi = (CheckBox) findViewById(R.id.shuipingyi);
		jibuqi = (CheckBox) findViewById(R.id.jibuqi);
		yingyongsuo = (CheckBox) findViewById(R.id.yingyongsuo);
		submitbtn = (Button) findViewById(R.id.forwardbtn);
		texttitle = (TextView) findViewById(R.id.texttitle);

		progressBarzaoying = (ProgressBar) findViewById(R.id.progressBarzaoying);
		progressBareBarspy = (ProgressBar) findViewById(R.id.progressBarshuipingyi);
		progressBarjbq = (ProgressBar) findViewById(R.id.progressBarjibuqi);
		progressBaryys = (ProgressBar) findViewById(R.id.progressBaryingyongsuo);

	}

	@Override
	protected void initListener() {
		zaoying.setOnCheckedChangeListener(this);
		shuipingyi.setOnCheckedChangeListener(this);
		jibuqi.setOnCheckedChangeListener(this);
		yingyongsuo.setOnCheckedChangeListener(this);

		submitbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isFrist()) {
					// A non-empty list guarantees a leading comma for the substring below to drop.
					if (TpIdList.size() != 0) {

						TPstr = "";
						// Ticking 111 then 113 gives ",111,113" and then "111,113"; ids appear in
						// the order the boxes were ticked.
						for (int i = 0; i < TpIdList.size(); i++) {
							TPstr = TPstr + "," + TpIdList.get(i);
						}
						// 去掉开头的逗号
						TPstr = TPstr.substring(1, TPstr.length());
						// 网络检查
						if (Utils.getAPNType(LookForwardActivity.this) == -1) {
							Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT)
									.show();
						} else {
							executors.submit(task);
						}

					} else {
						Toast.makeText(getApplicationContext(), "请选择你期待的产品",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}

	@Override
	protected void initData() {
		sharedpreshoujiang = getSharedPreferences("cj", MODE_PRIVATE);
		setTitleBackground(R.drawable.ic_find_title_bg);
		setTitleBackBtn(R.drawable.button_back_bg);
		setTitleNameColor(getResources().getColor(R.color.find_title));
		setTitleName(R.string.forward);
		SharedPreferences sharecjcj = getSharedPreferences("cjshow",
				Context.MODE_PRIVATE);
		int sum = 0;
		// Non-null only when initData has run before; the old lists are emptied and then replaced.
		if (FAVList != null) {
			FAVList.clear();
			BIlList.clear();
		}
		FAVList = new ArrayList<Integer>();
		BIlList = new ArrayList<Integer>();
		// Reads each feature's stored count, defaulting to 0, and adds it to the total used for
		// percentages.
		for (int i = 0; i < IdStr.length; i++) {
			int fav = sharecjcj.getInt(IdStr[i], 0);
			System.out.println(IdStr[i] + "  " + fav);
			FAVList.add(fav);
			sum += fav;
		}

		for (int i = 0; i < FAVList.size(); i++) {
			int favjs = FAVList.get(i);
			int favjg;
			// Counts 3,1,0,0 give sum 4 and percentages 75,25,0,0; counts 1,1,1,0 give 33 each,
			// since integer division truncates. A zero count skips the division, and sum is zero
			// only when every count is zero, so it never divides by zero.
			if (favjs == 0) {
				favjg = 0;
			} else {
				favjg = ((favjs * 100) / sum);
			}
			BIlList.add(favjg);
		}

		if (isFrist()) {
			// 有结果，展现结果
			Konhjian();
		}

	}

	/**
	 * Needs the views from initView and four entries in BIlList from initData; reached from
	 * initData when already voted or from handlertype after a successful vote.
	 */
	public void Konhjian() {
		zaoying.setVisibility(View.GONE);
		shuipingyi.setVisibility(View.GONE);
		jibuqi.setVisibility(View.GONE);
		yingyongsuo.setVisibility(View.GONE);

		progressBarzaoying.setVisibility(View.VISIBLE);
		progressBarzaoying.setProgress(BIlList.get(0));

		progressBareBarspy.setVisibility(View.VISIBLE);
		progressBareBarspy.setProgress(BIlList.get(1));

		progressBarjbq.setVisibility(View.VISIBLE);
		progressBarjbq.setProgress(BIlList.get(2));

		progressBaryys.setVisibility(View.VISIBLE);
		progressBaryys.setProgress(BIlList.get(3));

		submitbtn.setVisibility(View.GONE);
		texttitle.setText("我们将根据您的投票结果开发新功能！");
	}

	@Override
	protected void clearMemory() {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each tick appends the box's id and each untick removes one equal string, keeping
		// TpIdList in step with the ticked boxes.
		switch (buttonView.getId()) {
		case R.id.zaoying:

			if (isChecked) {
				TpIdList.add("111");
			} else {
				TpIdList.remove("111");
			}
			break;
		case R.id.shuipingyi:
			if (isChecked) {
				TpIdList.add("112");
			} else {
				TpIdList.remove("112");
			}
			break;
		case R.id.jibuqi:
			if (isChecked) {
				TpIdList.add("113");
			} else {
				TpIdList.remove("113");
			}
			break;
		case R.id.yingyongsuo:
			if (isChecked) {
				TpIdList.add("115");
			} else {
				TpIdList.remove("115");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * False until a vote succeeds; reads the "cj" preferences, so initData must have set
	 * sharedpreshoujiang first.
	 */
	private boolean isFrist() {

		return sharedpreshoujiang.getBoolean("frist", false);
	}

	/**
	 * Sent with the vote; falls back to "空" if the package info cannot be read.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "空";
		}
	}
}
