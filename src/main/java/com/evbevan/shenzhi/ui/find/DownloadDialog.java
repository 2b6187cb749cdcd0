/*
 * Dialog that offers to open a PlugModel's url. The constructor keeps the model, the image options
 * and the context cast to Activity. onCreate fills in the icon, the title and the note text. The
 * cancel button dismisses the dialog. The ok button logs a MobclickAgent event and starts an
 * ACTION_VIEW intent on the url.
 */
package com.evbevan.shenzhi.ui.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.PlugModel;
import com.evbevan.shenzhi.util.AbstractDialogs;
import com.umeng.analytics.MobclickAgent;

public class DownloadDialog extends AbstractDialogs {

    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_content;
    private Button btn_ok;
    private Button btn_cancel;
    PlugModel recommend;
    DisplayImageOptions options;
    Activity activity;
    public DownloadDialog(Context context, PlugModel recommend, DisplayImageOptions options) {
        super(context, R.layout.dialog_download_prompt);
        // The context must be an Activity or this cast throws; activity is used only for the
        // analytics event.
        activity = (Activity) context;
        this.recommend = recommend;
        this.options = options;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iv_icon = (ImageView)findViewById(R.id.icon);
        tv_title = (TextView)findViewById(R.id.title);
        tv_content = (TextView)findViewById(R.id.content);
        btn_ok = (Button)findViewById(R.id.ok);
        btn_cancel = (Button)findViewById(R.id.cancle);
        // A non-empty icon URL is loaded through ImageLoader; otherwise the dialog falls back to
        // the resource id in bitmapimg.
        if(!TextUtils.isEmpty(recommend.icon)){
            ImageLoader.getInstance().displayImage(recommend.icon, iv_icon, options);
        }else{
            iv_icon.setImageResource(recommend.bitmapimg);
        }

        // bt replaces name as the title whenever it is non-empty.
        if (TextUtils.isEmpty(recommend.bt)) {
            tv_title.setText(recommend.name);
        } else {
            tv_title.setText(recommend.bt);
        }
        tv_content.setText(recommend.note);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // With an empty url the ok button does nothing and the dialog stays open.
                    if (!TextUtils.isEmpty(recommend.url)) {
                        // The event is logged before startActivity, so it is counted even if no
                        // app can open the link.
                        MobclickAgent.onEvent(activity, "home-download", recommend.name);
                        String urldown = recommend.url;

                        Uri uri = Uri.parse(urldown);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        // Any exception, such as no app for the URI, shows a toast. dismiss() is
                        // then skipped, so the dialog stays open.
                        context.startActivity(it);
                        dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "请安装浏览器！", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
