/*
 * Collects a feedback message and an optional contact detail, caps the message at 300 characters
 * while the user types, and sends it on a single background thread together with the app version
 * name, OS release and device model. The submit button copies the form into instance fields that
 * the background runnable reads. The runnable's result goes back through a Handler created with
 * the activity, which dismisses the progress dialog and either clears the form or shows a retry
 * toast.
 */
package com.evbevan.shenzhi.ui.find;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.evbevan.shenzhi.util.ObjectFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FeedBackActivity extends ShareTitleActivity {

	private EditText feedback_content;
	private EditText feedback_contach;
	private Button feedback_submit;
	private TextView words_num;
	private ProgressDialog dialog;
	/**
	 * Placeholder sent when a value is unknown; the contact field falls back to it again on each
	 * submit with an empty box.
	 */
	private String model = "无";
	private String os_version = "无";
	private String version = "无";
	private String contach = "无";
	private String content;
	/**
	 * A single-thread executor runs submissions one at a time, off the UI thread.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	/**
	 * Latest text seen by onTextChanged, read in afterTextChanged to decide whether to trim.
	 */
	private CharSequence temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
	}

	@Override
	protected void initView() {
		dialog = new ProgressDialog(this);
		dialog.setTitle(null);
		dialog.setMessage("数据提交中...");
		feedback_content = (EditText) findViewById(R.id.feedback_content);
		feedback_contach = (EditText) findViewById(R.id.feedback_contach);
		feedback_submit = (Button) findViewById(R.id.feedback_submit);
		words_num= (TextView) findViewById(R.id.words_num);
	}

	@Override
	protected void initListener() {
		feedback_content.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	 temp = s;
				}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                // The counter shows the current length over the cap, for example 120 characters
                // displays as 120/300.
                words_num.setText(number+"/300");
                // Text over the cap is cut back to exactly 300: a paste that makes 320 characters
                // deletes positions 300 to 319.
                if (temp.length() > 300) {
                    s.delete(300,
                            temp.length());
                    feedback_content.setText(s);
                }
            }
    });
		feedback_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Trimming makes whitespace-only input count as empty, so it is rejected by the
				// length check below.
				content = feedback_content.getText().toString().trim();
				contach = feedback_contach.getText().toString().trim();
				model = android.os.Build.MODEL;
				os_version = android.os.Build.VERSION.RELEASE;
				if (TextUtils.isEmpty(contach)) {
					contach = "无";
				}
				// The dialog is shown only when work is queued; the handler dismisses it on both
				// outcomes.
				if (content.length() > 0) {
					executorService.submit(yijiantask);
					dialog.show();
				} else {
					Toast.makeText(getApplicationContext(), R.string.feedback_toask, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void initData() {
		setTitleBackground(R.color.setbg);
		setTitleBackground(R.drawable.ic_find_title_bg);
		setTitleBackBtn(R.drawable.button_back_set_bg);
		setTitleName(R.string.fankui);
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// If the lookup throws, version keeps its placeholder value.
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void clearMemory() {
		
	}

	
	/**
	 * Runs on the executor thread, passes the five collected values to YiJian, and wraps its
	 * return value in a Message for handlertype.
	 */
	private Runnable yijiantask = new Runnable() {
		public void run() {
			Message msg = new Message();
			msg.obj = ObjectFactory.getInstance().getTorchTask(getApplicationContext()).YiJian(version, content, contach ,os_version,model);
			handlertype.sendMessage(msg);

		};
	};
	private Handler handlertype = new Handler() {

		public void handleMessage(android.os.Message msg) {

			// Only an Integer equal to 0 counts as success; any other value, including null, takes
			// the failure branch.
			if (Integer.valueOf(0).equals(msg.obj)) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "提交成功啦，下次再来噢", Toast.LENGTH_SHORT).show();
				// Clearing both fields and restoring their hints readies the form for another
				// submission.
				feedback_content.setText("");
				feedback_contach.setText("");
				feedback_content.setHint("对我有什么想法，都说出来吧！");
				feedback_contach.setHint("大侠，请留下您的邮箱或QQ号");
			} else {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络不通，再试试呢！", Toast.LENGTH_SHORT).show();
			}

		};
	};
   
}
