/*
 * Shows the current weather and a forecast grid from a layout inflated into itself once XML
 * inflation finishes. On attach it registers for the weather refresh broadcast and calls refresh,
 * which reads KeyguardPreference and WeatherPreference, hides the whole view when weather is
 * switched off or the stored entry lacks weather text or realtime data, and otherwise fills the
 * icon and text views. The receiver is unregistered on detach, so refreshes only run while
 * attached.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevan.lockscreen.models.Weather;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.preferences.WeatherPreference;
import com.evbevan.lockscreen.ui.adapters.WeatherForecastAdapter;
import com.evbevan.shenzhi.R;

public class WeatherForecastView extends LinearLayout {

    private static final String TAG = WeatherForecastView.class.getSimpleName();

    private boolean mAttached;
    private ImageView mIvWeather;
    private TextView mTvCity;
    private TextView mTvAqi;
    private TextView mTvRealtime;
    private TextView mTvTemperatureType;
    private TextView mTvTemperature;
    private TextView mTvWeather;
    private GridView mGridForecast;
    private WeatherForecastAdapter mAdapter;
    /**
     * Default entry until the first refresh that passes the enable checks replaces it.
     */
    private Weather mWeather = new Weather();

    public WeatherForecastView(Context context) {
        super(context);
    }

    public WeatherForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherForecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children and mAdapter are bound only here, so refresh depends on this having run
        // first, which holds when the view is inflated from an XML layout.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_lockscreen_weather_forecast, this);
        mIvWeather = (ImageView) findViewById(R.id.iv_weather);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvAqi = (TextView) findViewById(R.id.tv_aqi);
        mTvRealtime = (TextView) findViewById(R.id.tv_realtime);
        mTvTemperatureType = (TextView) findViewById(R.id.tv_temperature_type);
        mTvTemperature = (TextView) findViewById(R.id.tv_temperature);
        mTvWeather = (TextView) findViewById(R.id.tv_weather);
        mGridForecast = (GridView) findViewById(R.id.grid_weather_forecast);
        // The adapter is created with null as its initial data.
        mAdapter = new WeatherForecastAdapter(getContext(), null);
        mGridForecast.setAdapter(mAdapter);
    }

    private void refresh() {
        // Both switches must be on; either one off hides the view.
        if (KeyguardPreference.getInstance(getContext()).isWeatherEnable() && WeatherPreference.getInstance(getContext()).isEnable()) {
            setVisibility(View.VISIBLE);
            mWeather = WeatherPreference.getInstance(getContext()).getWeatherByIndex(1);
            String weatherText = mWeather.getWeatherText();
            String realTime = mWeather.getRealtime();

            // The view was just made visible, and is hidden again here when either string is null
            // or empty, so a partial entry never shows.
            if (TextUtils.isEmpty(weatherText) || TextUtils.isEmpty(realTime)) {
                setVisibility(View.GONE);
            } else {
                mIvWeather.setImageResource(mWeather.getIconResId());
                mTvCity.setText(mWeather.getCity());
                mTvAqi.setText(mWeather.getAqi());
                mTvRealtime.setText(mWeather.getRealtime(getContext()));

                // The unit label follows the keyguard setting: true shows "C", false shows "F".
                if (KeyguardPreference.getInstance(getContext()).isWeatherTypeEnable()) {
                    mTvTemperatureType.setText("C");
                } else {
                    mTvTemperatureType.setText("F");
                }

                mTvTemperature.setText(mWeather.getTemperature(getContext()));
                mTvWeather.setText(mWeather.getWeatherText());
                // Redraws the forecast grid from whatever data the adapter holds.
                mAdapter.notifyDataSetChanged();
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard keeps one registration per attach, and the immediate refresh shows stored
        // weather without waiting for the first broadcast.
        if (!mAttached) {
            mAttached = true;
            registerReceiver();
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mAttached) {
            unregisterReceiver();
            mAttached = false;
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter admits only this one.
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
