/*
 * Adapts a list of Weather entries to forecast grid cells that show an icon, a time and a
 * temperature text. A refresh ignores what the list held before and rebuilds its contents from
 * WeatherPreference.
 */
package com.evbevan.lockscreen.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevan.lockscreen.models.Weather;
import com.evbevan.lockscreen.preferences.WeatherPreference;
import com.evbevan.shenzhi.R;

import java.util.List;

public class WeatherForecastAdapter extends ArrayAdapter<Weather> {

    private Context mContext;

    public WeatherForecastAdapter(Context context, List<Weather> items) {
        super(items);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuses the holder stored as the view tag, which avoids repeating the findViewById calls.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_weather_forecast, parent, false);
            viewHolder.weather = (ImageView) convertView.findViewById(R.id.iv_weather);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.temperature = (TextView) convertView.findViewById(R.id.tv_temperature);
        }
        Weather weather = getItem(position);
        viewHolder.weather.setImageResource(weather.getIconResId());
        viewHolder.time.setText(weather.getTime());
        viewHolder.temperature.setText(weather.getTemperature(mContext));
        convertView.setTag(viewHolder);
        return convertView;
    }

    private class ViewHolder {
        ImageView weather;
        TextView time;
        TextView temperature;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clears the list from getAllItems and refills it with WeatherPreference entries 1 through
        // 6. After any refresh the grid holds exactly six items in that order, whatever the list
        // held before.
        getAllItems().clear();
        for (int i = 1; i <= 6; i++) {
            getAllItems().add(WeatherPreference.getInstance(mContext).getWeatherByIndex(i));
        }
        super.notifyDataSetChanged();
    }
}
