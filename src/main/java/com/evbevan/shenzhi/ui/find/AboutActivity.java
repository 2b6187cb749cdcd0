/*
 * Builds the about screen. initData shows the installed version name. onClick picks an action by
 * view id: open a web page through a chooser, launch WeChat through the api object, copy a group
 * number to the clipboard, or start DeclareActivity. onCreate sets the layout and creates api.
 * initView must fill the view fields before initListener registers this activity on them, or those
 * calls hit null fields.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShareTitleActivity;

public class AboutActivity extends ShareTitleActivity implements View.OnClickListener {
    private RelativeLayout textsina;// 微博的布局
    private RelativeLayout weixintext;// 公众账号(微信）的布局
    private RelativeLayout guangwantext;// 官网的布局
    private RelativeLayout qqtext;//Q群 布局
    private TextView aboutversion;//版本号
    /**
     * Created in onCreate by createWxApi. The WeChat row in onClick calls openWXApp on it, so it
     * must exist before any click arrives.
     */
    private IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private TextView tv_declare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        createWxApi();
    }

    /**
     * Public, so it can be called again; each call replaces api with a new instance bound to
     * APP_ID.
     */
    public void createWxApi() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
    }



    @Override
    protected void initView() {
        textsina = (RelativeLayout) findViewById(R.id.relativeaboutsina);
        weixintext = (RelativeLayout) findViewById(R.id.relativeaboutweixin);
        guangwantext = (RelativeLayout) findViewById(R.id.relativeaboutszqd);
        qqtext = (RelativeLayout) findViewById(R.id.relativeaboutqq);
        aboutversion = (TextView) findViewById(R.id.aboutversion);
        tv_declare = (TextView)findViewById(R.id.tv_declare);
    }

    @Override
    protected void initListener() {
        textsina.setOnClickListener(this);
        weixintext.setOnClickListener(this);
        guangwantext.setOnClickListener(this);
        qqtext.setOnClickListener(this);
        tv_declare.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        this.setTitleBackground(R.drawable.ic_find_title_bg);
        setTitleBackBtn(R.drawable.button_back_set_bg);
        setTitleNameColor(getResources().getColor(R.color.find_title));
        setTitleName(R.string.about);
        // The version is read at runtime for this app's own package, so the text follows the
        // installed build: a versionName of 2.1 shows the app name followed directly by 2.1.
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            aboutversion.setText("神指手电筒" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void clearMemory() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeaboutsina://点击微博
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse("http://weibo.com/u/0000000000"));
                // Wrapping the intent in a chooser with no title makes the system ask which app to
                // use each time, instead of going straight to a default browser.
                it = Intent.createChooser(it, null);
                startActivity(it);
                break;
            case R.id.relativeaboutweixin://公众账号(微信）
                // openWXApp returns false when the app cannot be launched; that case only shows
                // the not-installed toast.
                boolean weixina = api.openWXApp();
                if (!weixina) {
                    Toast.makeText(getApplicationContext(), "未安装微信",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.relativeaboutszqd://官网的布局
                Intent itszqd = new Intent(Intent.ACTION_VIEW);
                itszqd.setData(Uri.parse("http://www.flashlight-maker.example"));
                itszqd = Intent.createChooser(itszqd, null);
                startActivity(itszqd);
                break;
            case R.id.relativeaboutqq://Q群 布局
                // The success toast is shown every time copy returns without throwing.
                copy("123456789", getApplicationContext());
                Toast.makeText(getApplicationContext(), "QQ群号复制成功",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_declare:
                startActivity(new Intent(this, DeclareActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Uses the older android.text.ClipboardManager, hence the deprecation suppression. The content
     * is trimmed before it is stored, so a null content throws a NullPointerException.
     */
    @SuppressWarnings("deprecation")
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }
}
