/*
 * Compact current-weather view that follows the same refresh cycle as WeatherForecastView, without
 * the forecast grid, and adds a location marker, an icon-dependent margin and a click action. Its
 * layout is inflated into itself after XML inflation. Attaching registers for the weather refresh
 * broadcast and refreshes at once, and detaching unregisters. refresh hides the view when weather
 * is off or the stored entry lacks weather text or realtime data, and otherwise fills the views
 * from the entry at index 1.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevan.lockscreen.models.Weather;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.preferences.WeatherPreference;
import com.evbevan.lockscreen.ui.overlay.LockScreenOverlay;
import com.evbevan.lockscreen.utils.CommonUtils;
import com.evbevan.shenzhi.R;

public class WeatherView extends LinearLayout {

    private static final String TAG = WeatherView.class.getSimpleName();

    private boolean mAttached;
    private ImageView mIvLocation;
    private ImageView mIvWeather;
    private TextView mTvCity;
    private TextView mTvAqi;
    private TextView mTvTemperatureType;
    private TextView mTvTemperature;
    private TextView mTvWeather;
    /**
     * Placeholder entry, replaced by each refresh that passes the enable checks.
     */
    private Weather mWeather = new Weather();

    public WeatherView(Context context) {
        super(context);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields bound here are required by refresh, so the view must be inflated from an XML
        // layout for them to be non-null.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_lockscreen_weather, this);
        mIvLocation = (ImageView) findViewById(R.id.iv_location);
        mIvWeather = (ImageView) findViewById(R.id.iv_weather);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvWeather = (TextView) findViewById(R.id.tv_weather);
        mTvAqi = (TextView) findViewById(R.id.tv_aqi);
        mTvTemperature = (TextView) findViewById(R.id.tv_temperature);
        mTvTemperatureType = (TextView) findViewById(R.id.tv_temperature_type);

        // A click anywhere on the view broadcasts the pager-switch action with
        // LockScreenOverlay.SUB_PAGER_ITEM as the extra; the view does not switch pages itself.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.evbevan.shenzhi.lockscreen.pager.switch");
                intent.putExtra("switch_pager_item", LockScreenOverlay.SUB_PAGER_ITEM);
                getContext().sendBroadcast(intent);
            }
        });
    }

    private void refresh() {
        if (KeyguardPreference.getInstance(getContext()).isWeatherEnable() && WeatherPreference.getInstance(getContext()).isEnable()) {
            setVisibility(View.VISIBLE);
            mWeather = WeatherPreference.getInstance(getContext()).getWeatherByIndex(1);
            String weatherText = mWeather.getWeatherText();
            String realTime = mWeather.getRealtime();
            // Null or empty text in either field hides the view even though it was just made
            // visible.
            if (TextUtils.isEmpty(weatherText) || TextUtils.isEmpty(realTime)) {
                setVisibility(View.GONE);
            } else {

                // The location marker shows only when the chosen city equals the located city;
                // equals is called directly on getCity's result, so that must not be null.
                if (WeatherPreference.getInstance(getContext()).getCity().equals(WeatherPreference.getInstance(getContext()).getLocationCity())) {
                    mIvLocation.setVisibility(View.VISIBLE);
                } else {
                    mIvLocation.setVisibility(View.GONE);
                }

                // The existing LayoutParams are changed in place rather than replaced, and the
                // cast requires the icon's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LayoutParams) mIvWeather.getLayoutParams();
                // Icon codes 0, 1 and 2 get a 5 dp top margin and no bottom margin; every other
                // code gets the reverse.
                switch (Weather.parseName2Icon(mWeather.getWeatherText())) {
                    case 0:
                        params.topMargin = CommonUtils.dp2px(getContext(), 5);
                        params.bottomMargin = 0;
                        break;
                    case 1:
                        params.topMargin = CommonUtils.dp2px(getContext(), 5);
                        params.bottomMargin = 0;
                        break;
                    case 2:
                        params.topMargin = CommonUtils.dp2px(getContext(), 5);
                        params.bottomMargin = 0;
                        break;
                    default:
                        params.topMargin = 0;
                        params.bottomMargin = CommonUtils.dp2px(getContext(), 5);
                        break;
                }

                mIvWeather.setImageResource(mWeather.getIconResId());
                mTvCity.setText(mWeather.getCity());
                mTvWeather.setText(mWeather.getWeatherText());
                mTvAqi.setText(mWeather.getAqi());
                mTvTemperature.setText(mWeather.getRealtime(getContext()));

                // The unit label follows the keyguard setting: true shows "C", false shows "F".
                if (KeyguardPreference.getInstance(getContext()).isWeatherTypeEnable()) {
                    mTvTemperatureType.setText("C");
                } else {
                    mTvTemperatureType.setText("F");
                }
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mAttached) {
            mAttached = true;
            // The immediate refresh shows stored weather without waiting for a broadcast;
            // mAttached keeps registration to one per attach.
            registerReceiver();
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAttached) {
            // Unregistering on detach stops refreshes for a view no longer in a window.
            unregisterReceiver();
            mAttached = false;
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.evbevan.shenzhi.weather.refresh".equals(intent.getAction())) {
                refresh();
            }
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evbevan.shenzhi.weather.refresh");
        getContext().registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        getContext().unregisterReceiver(mReceiver);
    }

}
