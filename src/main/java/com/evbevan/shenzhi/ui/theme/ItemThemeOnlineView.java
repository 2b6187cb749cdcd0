/*
 * Renders one skin in the online theme grid and starts its download when tapped. bind keeps the
 * shared adapter as both click listener and download coordinator, then initData sets the name, the
 * recommend/new flag, the size text and the progress bar from the Skin's status and progress
 * fields. Download messages update the Skin through the adapter, which calls notifyDataSetChanged
 * so rows are bound again. Progress-bar visibility changes only when the bar's tag matches the
 * skin's id, a tag the adapter sets before bind.
 */
package com.evbevan.shenzhi.ui.theme;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.Skin;
import com.evbevan.shenzhi.util.L;
import com.evbevan.shenzhi.util.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.concurrent.Future;

public class ItemThemeOnlineView extends BaseItemThemeView {

    /**
     * Shared by every row; its futureMap holds running downloads and is checked before a new one
     * starts.
     */
    OnlineThemeGridAdapter onlineThemeGridAdapter;
    protected ProgressBar barDownLoad; // 下载加载条
    protected ImageView ivThemeFlag; // 推荐/新皮肤标记
    private TextView tvThemeSize;

    public ItemThemeOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvThemeSize = (TextView) findViewById(R.id.theme_size);
        barDownLoad = (ProgressBar) findViewById(R.id.progress_download);
        ivThemeFlag = (ImageView) findViewById(R.id.theme_img_flag);
    }

    @Override
    public void bind(DisplayImageOptions options, OnlineThemeGridAdapter onlineThemeGridAdapter,
                     Skin skinModel) {
        this.changeThemeListener = onlineThemeGridAdapter;
        this.onlineThemeGridAdapter = onlineThemeGridAdapter;
        initData(skinModel);
        loaderImage(options, skinModel);
    }

    private void initData(Skin skinTemp) {
        barDownLoad.setVisibility(View.INVISIBLE);

        tvThemeName.setText(skinTemp.name);
        setFlag(skinTemp);
        updateBind(skinTemp);
        // 获取网络 皮肤文件的大小

        if (skinTemp.status == THEME_DOWNLOD || skinTemp.status == THEME_DOWNLODING) {
            // Size shows only for skins not yet on the device (THEME_DOWNLOD) or still
            // downloading; any other status hides it.
            calculateThemeSize(skinTemp.size);
        } else {
            tvThemeSize.setVisibility(View.INVISIBLE);
        }
        // This pass decides the bar by status alone and overrides what updateItemDownload, reached
        // through setFlag, chose: only a THEME_DOWNLODING skin shows it, with its saved progress.
        if (skinTemp.status == THEME_DOWNLODING) {
            barDownLoad.setProgress(skinTemp.progress);
            showProgressBar(barDownLoad, skinTemp, View.VISIBLE);
        } else {
            showProgressBar(barDownLoad, skinTemp, View.INVISIBLE);
        }
    }

    private void setFlag(Skin skinTemp) {
        ivThemeFlag.setVisibility(INVISIBLE);
        ivThemeDownloaded.setVisibility(INVISIBLE);
        barDownLoad.setVisibility(INVISIBLE);
        updateItemDownload(skinTemp);
        // Recommend wins when both flags are 1; for any other status the flag stays hidden by the
        // reset above.
        if (skinTemp.status == THEME_DOWNLOD) {
            if (skinTemp.recommend == 1) {
                ivThemeFlag
                        .setBackgroundResource(R.drawable.ic_theme_recommend);
                ivThemeFlag.setVisibility(VISIBLE);
            } else if (skinTemp.newFlag == 1) {
                ivThemeFlag.setBackgroundResource(R.drawable.ic_theme_new);
                ivThemeFlag.setVisibility(VISIBLE);
            } else {
                ivThemeFlag.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 计算主题皮肤的大小
     */
    private void calculateThemeSize(String size) {
        tvThemeSize.setVisibility(View.INVISIBLE);
        tvThemeSize.setText("");
        if (TextUtils.isEmpty(size)) {
            tvThemeSize.setVisibility(View.INVISIBLE);
        } else {
            tvThemeSize.setVisibility(View.VISIBLE);
            // size is treated as a byte count and must parse as a float, or Float.parseFloat
            // throws. Example: "524288" gives 512 KB, shown as "512KB"; "3670016" gives 3584 KB,
            // which is not below 1024, so it becomes 3.5 MB, shown as "3.5MB".
            float themeSize = Float.parseFloat(size);
            themeSize = themeSize / 1024;
            if (themeSize < 1024) {
                int temp = (int) themeSize;
                tvThemeSize.setText(String.valueOf(temp) + "KB");
            } else {
                themeSize = themeSize / 1024;
                BigDecimal bd = new BigDecimal(themeSize);
                // Half-up rounding to two decimals; String.valueOf on the float drops trailing
                // zeros, so 2.50 shows as "2.5".
                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                themeSize = bd.floatValue();
                tvThemeSize.setText(String.valueOf(themeSize) + "MB");
            }
        }
    }

    @Override
    public void updateItemDownload(Skin skinTemp) {
        super.updateItemDownload(skinTemp);
        // Max is set from skinSize so progress fills in proportion to the reported total length.
        // Progress 0 keeps the bar hidden until bytes arrive; a negative progress leaves
        // visibility unchanged.
        if (skinTemp.isDownloading) {
            barDownLoad.setMax(skinTemp.skinSize);
            if (skinTemp.progress > 0) {
                showProgressBar(barDownLoad, skinTemp, View.VISIBLE);
                barDownLoad.setProgress(skinTemp.progress);
            } else if (skinTemp.progress == 0) {
                showProgressBar(barDownLoad, skinTemp, View.INVISIBLE);
            }
        } else {
            showProgressBar(barDownLoad, skinTemp, View.INVISIBLE);
            updateBind(skinTemp);
        }

    }

    private void showProgressBar(ProgressBar bar, Skin temp, int visibility) {
        // The tag must be an Integer set by OnlineThemeGridAdapter.initParamsHolder, or the
        // unboxing throws. A mismatch means this view now shows another skin, so nothing changes.
        int id = (Integer) bar.getTag();
        if (id == temp.id.intValue()) {
            bar.setVisibility(visibility);
        }
    }

    @Override
    public void changeThemeView(Skin skin) {
        switch (skin.status) {
            case THEME_DOWNLOD:
                // A download starts only when torchTask exists and futureMap holds fewer than
                // three entries; otherwise the tap is only logged. The skin is marked downloading
                // first so the row redraws at once.
                if (torchTask != null && onlineThemeGridAdapter.futureMap.size() < 3) {
                    skin.isDownloading = true;
                    // 如果点击下载，刷新皮肤状态为正在下载
                    skin.status = THEME_DOWNLODING;
                    showProgressBar(barDownLoad, skin, View.VISIBLE);
                    updateBind(skin);
                    skin.handler = onlineThemeGridAdapter.new SkinHandler(skin);
                    L.d("lishm","skin.url---->" +skin.url);
                    // The file goes to the theme download directory under the skin id; the Future
                    // is stored by that id so the adapter can drop it when the download ends or
                    // fails.
                    Future future = torchTask.downloadResource(skin.handler,
                            skin.url, StorageUtils
                            .getThemeDownloadDirectory(this.getContext())
                            .toString() + "/" + skin.id);
                    onlineThemeGridAdapter.futureMap.put(skin.id, future);
                } else {
                    L.d("lishm","超过三个");
                }
                break;
            case THEME_USED:
                Toast.makeText(this.getContext(), "皮肤使用中", Toast.LENGTH_SHORT)
                        .show();
                break;
            case THEME_NOUSED:
                // A downloaded but unused skin is applied, and the choice is reported as a PIFU
                // analytics event with the skin name.
                changeDownloaded(skin);
                MobclickAgent.onEvent(this.getContext(), "PIFU", skin.name);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setSelectThemeItem(int status) {

        // Only skins already on the device, used or not, get the downloaded marker; the row
        // background is reset in every case.
        if (status == THEME_NOUSED || status == THEME_USED) {
            ivThemeDownloaded.setBackgroundResource(R.drawable.ic_theme_downloaded);
            ivThemeDownloaded.setVisibility(View.VISIBLE);
        } else {
            ivThemeDownloaded.setVisibility(View.INVISIBLE);
        }
        setBackgroundResource(R.drawable.ic_theme_item_bg);
    }

    @Override
    public void updateBind(Skin skin) {
        setSelectThemeItem(skin.status);
    }
}
