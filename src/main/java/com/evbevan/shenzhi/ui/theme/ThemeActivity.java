/*
 * Hosts the theme manager: a two-page ViewPager with local and online theme fragments, tab labels
 * with a sliding cursor under them, and a title bar that switches between normal mode and a delete
 * mode. The static handler lets fragments request delete mode, normal mode or a new selection
 * count, and receives the result of deleting skins. Deletion reads static state of
 * ThemeLocalFragment (mDelSkins, mStatus), so the selection lives there. The online page starts
 * loading when the pager settles on it after the local page.
 */
package com.evbevan.shenzhi.ui.theme;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.Skin;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.evbevan.shenzhi.util.L;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.TorchDAO;

import java.util.ArrayList;
import java.util.List;

public class ThemeActivity extends ShareTitleActivity implements View.OnClickListener {

    /**
     * Static record of which title mode is shown; set only by showTitle and showDelete.
     */
    public static boolean isDeleteShow = false;

    private ThemeLocalFragment mLocalFragment;
    private ThemeOnlineFragment mOnlineFragment;
    private ViewPager mViewPager;
    private ThemePagerAdapter adapter;
    private List<Fragment> mFragments; // 辅助ViewPager的Fragment集合

    private ImageView imageView_back; //返回按钮
    private TextView title_name; //标题

    private ImageView clearXuanze;// 取消
    private ImageView imageView_line;// 竖线
    private TextView text_xuanzhong;
    private ImageView imageView_quanxuan;// 全选
    private ImageView imageView_shanchu;// 删除
    private ImageView imageView; // 底部游标
    private int cursorWidth; // 底部游标宽度
    /**
     * Being static, it is reachable from the fragments without a reference to this activity;
     * initView replaces it each time it runs.
     */
    public static Handler handler; // 删除时回调本地主题fragment的刷新UI逻辑

    private TorchDAO torchDAO; // 管理皮肤数据的当前类

    private ProgressDialog mDelDialog; // 删除提示框

    private SharedPreferences mSharedPreferences;
    private int mLastPositon;
    private int currIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_theme);
    }

    @Override
    public void onContentChanged() {
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        imageView_back = (ImageView) findViewById(R.id.back);
        title_name = (TextView) findViewById(R.id.title_name);
        clearXuanze = (ImageView) findViewById(R.id.clearxuanz);
        imageView_line = (ImageView) findViewById(R.id.imageView_line);
        text_xuanzhong = (TextView) findViewById(R.id.textxuanzhong);
        imageView_quanxuan = (ImageView) findViewById(R.id.imageView_quanxuan);
        imageView_shanchu = (ImageView) findViewById(R.id.imageView_shanchu);

        // fragments
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        mFragments = new ArrayList<Fragment>();
        mLocalFragment = new ThemeLocalFragment();
        mOnlineFragment = new ThemeOnlineFragment();
        mFragments.add(mLocalFragment);
        mFragments.add(mOnlineFragment);
        adapter = new ThemePagerAdapter(getSupportFragmentManager(), mFragments);

        imageView = (ImageView) findViewById(R.id.cursor);
        TextView themeLocal = (TextView) findViewById(R.id.theme_local);
        TextView themeOnline = (TextView) findViewById(R.id.theme_online);

        // Message codes: 1 ends a deletion (dismiss dialog, reload pages, normal title, toast), 2
        // enters delete mode, 3 leaves it, 4 shows the count in ThemeLocalFragment.mDelSkins. Case
        // 1 needs mDelDialog to have been shown by the delete click.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        mDelDialog.dismiss();
                        // 重新加载本地数据
                        adapter.refreshData(); // 刷新数据
                        showTitle();
                        Toast.makeText(ThemeActivity.this, "删除成功",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        showDelete();
                        break;
                    case 3:
                        showTitle();
                        break;
                    case 4:
                        text_xuanzhong
                                .setText("已选中" + ThemeLocalFragment.mDelSkins.size()
                                        + "套皮肤");
                        break;
                }
            }
        };
        torchDAO = new TorchDAO(this);

        themeLocal.setOnClickListener(this);
        themeOnline.setOnClickListener(this);

        final LinearLayout tabTtile = (LinearLayout) findViewById(R.id.tab_title);
        ViewTreeObserver vto = tabTtile.getViewTreeObserver();
        // Runs after each layout pass; half the tab row is one tab's width, e.g. a 720 px row
        // gives a 360 px cursor.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // 获取两个父布局的宽度
                cursorWidth = tabTtile.getWidth() / 2;
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Only a changed width is set: setting it asks for another layout, which would
                // call this listener again without end.
                if (params.width != cursorWidth) {
                    params.width = cursorWidth;
                    imageView.setLayoutParams(params);
                }
            }
        });

        // 初始化title
        imageView_back.setImageResource(R.drawable.button_back_bg);
        title_name.setText(R.string.theme_title);
        title_name.setTextColor(getResources().getColor(R.color.find_title));
        // Starts in normal mode with the delete controls hidden.
        showTitle();

    }

    @Override
    protected void initListener() {
        imageView_back.setOnClickListener(this);

        clearXuanze.setOnClickListener(this);
        imageView_quanxuan.setOnClickListener(this);
        imageView_shanchu.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 用来判断是否为第一次进入皮肤管理
        mSharedPreferences = getSharedPreferences("themes", MODE_PRIVATE);

        // ViewPager raises a limit below 1 to 1, so with two pages both fragments are kept.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(adapter);

        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The tip shows until its OK button is pressed; closing it any other way leaves the flag
        // true, so it appears again on the next visit.
        if (mSharedPreferences.getBoolean("first_enter_theme_manager", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("长按“万能”按钮，可自动更换皮肤！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mSharedPreferences.edit()
                            .putBoolean("first_enter_theme_manager", false)
                            .commit();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.theme_local:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.clearxuanz:
                showTitle();
                ThemeLocalFragment.changeStateBg();
                break;
            case R.id.imageView_quanxuan:
                ThemeLocalFragment.changeStateAllSelectBg();
                break;
            case R.id.imageView_shanchu:
                // An empty selection does nothing. Each selected skin leaves mStatus, and one in
                // use, directly or marked for deletion while used, makes the default skin apply
                // before files go. The dialog is shown first because handler case 1 dismisses it.
                if (!ThemeLocalFragment.mDelSkins.isEmpty()) {
                    mDelDialog = ProgressDialog.show(this, null, "正在删除皮肤...");
                    for (Skin skin : ThemeLocalFragment.mDelSkins) {
                        // 删除集合中的当前项
                        ThemeLocalFragment.mStatus.remove(skin);
                        if (skin.status == BaseItemThemeView.THEME_USED
                                || skin.status == BaseItemThemeView.THEME_PREPARE_DEL_USED) {
                            L.e("Del Skin", "切换到默认皮肤");
                            ThemeLocalFragment.changeDefaultSkin();
                        }
                    }
                    // deleteSkin gets this activity's handler, the one whose case 1 ends the
                    // deletion.
                    ObjectFactory
                            .getInstance()
                            .getTorchTask(this)
                            .deleteSkin(this, handler,
                                    ThemeLocalFragment.mDelSkins);
                }
                break;
            case R.id.theme_online:
                mViewPager.setCurrentItem(1);

                break;
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // positionOffset 0 means the pager has settled. mLastPositon starts at 0, so the first
            // settle on page 0 is skipped, and each later settle on page 1 after page 0 calls
            // startLoad again.
            if (positionOffset == 0) { // Page切换完毕
                if (mLastPositon != position) { // 真正切换之后才去刷新（避免初始化调用）
                    if (position == 1) { // 切到第二个Fragment
                        mOnlineFragment.startLoad();
                    }
                    mLastPositon = position;
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            showTitle();
            // Slides the cursor from the old tab to the new one, e.g. with cursorWidth 360, page 0
            // to 1 moves it from 0 to 360 px; currIndex must be read before it is updated below.
            Animation animation = new TranslateAnimation(cursorWidth * currIndex, cursorWidth * position, 0, 0);


            currIndex = position;

            // Keeps the cursor at its end position after the 300 ms animation, since the view
            // itself never moves.
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
        }
    }

    /**
     * Also runs on page change, cancel and finished deletion, so each of these leaves delete mode.
     */
    private void showTitle() {
        imageView_back.setVisibility(View.VISIBLE);
        title_name.setVisibility(View.VISIBLE);
        clearXuanze.setVisibility(View.GONE);
        imageView_line.setVisibility(View.GONE);
        text_xuanzhong.setVisibility(View.GONE);
        imageView_quanxuan.setVisibility(View.GONE);
        imageView_shanchu.setVisibility(View.GONE);
        isDeleteShow = false;
    }

    /**
     * Delete mode, entered through handler message 2.
     */
    public void showDelete() {
        imageView_back.setVisibility(View.GONE);
        title_name.setVisibility(View.GONE);
        clearXuanze.setVisibility(View.VISIBLE);
        imageView_line.setVisibility(View.VISIBLE);
        text_xuanzhong.setVisibility(View.VISIBLE);
        imageView_quanxuan.setVisibility(View.VISIBLE);
        imageView_shanchu.setVisibility(View.VISIBLE);
        isDeleteShow = true;
    }

    @Override
    protected void clearMemory() {
    }

}
