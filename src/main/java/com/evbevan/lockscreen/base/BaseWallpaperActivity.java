/*
 * Activity base that draws a full-screen wallpaper behind each subclass layout and reloads it when
 * a wallpaper-change broadcast arrives. On first launch it saves a default wallpaper record with
 * status 2 and hides installed security apps from the whitelist. setContentView places the
 * subclass layout over the wallpaper view, runs the init hooks, then loads the status-2 wallpaper
 * from the database. If that record is missing, marked default or its file is absent, the bundled
 * drawable is shown instead. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.evbevan.lockscreen.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evbevan.lockscreen.Constants;
import com.evbevan.lockscreen.db.DatabaseProvider;
import com.evbevan.lockscreen.models.Wallpaper;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.receivers.PackageReceiver;
import com.evbevan.lockscreen.utils.ApplicationUtils;
import com.evbevan.shenzhi.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class BaseWallpaperActivity extends FragmentActivity {

    public static final String ACTION_WALLPAPER_CHANGE = Constants.PACKAGE_NAME + ".wallpaper.change";

    protected ImageView mWallpaper;

    protected IntentFilter mWallpaperFilter = new IntentFilter(ACTION_WALLPAPER_CHANGE);
    protected BroadcastReceiver mWallpaperReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action reloads the wallpaper, so other broadcasts delivered to this
            // receiver are ignored.
            if (intent.getAction().equals(ACTION_WALLPAPER_CHANGE)) {
                initWallpaper();
            }
        }
    };

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared inside this block, so the seeding runs once per install.
        if (KeyguardPreference.getInstance(this).isFirstLaunch()) {
            Wallpaper wallpaper = new Wallpaper();
            wallpaper.setId("-1");
            wallpaper.setType("default");
            // Status 2 marks the current wallpaper, which is what initWallpaper queries.
            wallpaper.setStatus(2);
            DatabaseProvider.getInstance().saveWallpaper(wallpaper);

            KeyguardPreference.getInstance(this).setFirstLaunch(false);
            // For each listed security app that is installed, its whitelist entry is set not to
            // show.
            for (String app : PackageReceiver.SECURITY_APPS) {
                if (ApplicationUtils.checkInstall(this, app)) {
                    KeyguardPreference.getInstance(this).setWhiteListShow(app, false);
                }
            }
        }
        registerReceiver(mWallpaperReceiver, mWallpaperFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base layout holding the wallpaper ImageView always replaces the requested one. The
        // subclass layout is then added on top at full width and height.
        super.setContentView(R.layout.activity_base_wallpaper);
        mWallpaper = (ImageView) findViewById(R.id.wallpaper);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        addContentView(inflater.inflate(layoutResID, null), lp);
        // The hooks run after mWallpaper is found, so subclasses may use it, and the wallpaper is
        // loaded last.
        initViews();
        initData();
        initListeners();
        initWallpaper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can track each screen session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so each activity instance registers and
        // unregisters exactly once.
        unregisterReceiver(mWallpaperReceiver);
    }

    protected void initWallpaper() {
        Wallpaper wallpaper = DatabaseProvider.getInstance().queryWallpaperByStatus(2);
        // No stored status-2 record, or one of type default, falls back to the bundled drawable.
        if (wallpaper == null || wallpaper.getType().equals("default")) {
            mWallpaper.setImageResource(R.drawable.wallpaper_default);
        } else {
            FileInputStream is = null;
            try {
                is = new FileInputStream(new File(wallpaper.getPath()));
                mWallpaper.setImageBitmap(BitmapFactory.decodeStream(is));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A missing file also falls back to the bundled drawable rather than leaving the
                // view empty.
                mWallpaper.setImageResource(R.drawable.wallpaper_default);
            } finally {
                try {
                    // The stream is closed whether or not decoding succeeded, and a close failure
                    // is ignored.
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }

            }
        }
    }
}
