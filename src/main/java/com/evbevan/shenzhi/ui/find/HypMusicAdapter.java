/*
 * Backs a list view of MusicHyp entries, each row showing the track name and a download-status
 * text, with the row at currentMusicPosition drawn in a different color. The list is held by
 * reference, so changes the caller makes to it appear after notifyDataSetChanged. Rows are
 * recycled through a ViewHolder stored in the view's tag.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.MusicHyp;

import java.util.List;

public class HypMusicAdapter extends BaseAdapter {
	private List<MusicHyp> listAllMusic;
	private Context context;
	/**
	 * Index of the row to highlight; the caller must call notifyDataSetChanged after changing it
	 * for the color to move.
	 */
	private int currentMusicPosition;
	

	public int getCurrentMusicPosition() {
		return currentMusicPosition;
	}

	public void setCurrentMusicPosition(int currentMusicPosition) {
		this.currentMusicPosition = currentMusicPosition;
	}

	public HypMusicAdapter(Context context, List<MusicHyp> listAllMusic,
			int currentMusicPosition) {

		this.listAllMusic = listAllMusic;
		this.context = context;
		this.currentMusicPosition = currentMusicPosition;
		


	}

	@Override
	public int getCount() {
		return listAllMusic.size();
	}

	@Override
	public Object getItem(int position) {
		return listAllMusic.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids shift whenever the caller reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its two text views cached in the holder; a recycled row reuses
		// the cached views, so the tag must always hold a ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_music, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.cuimian_name);
			holder.view_progress =(TextView)convertView.findViewById(R.id.cuimian_download_jindu);
	
							
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(listAllMusic.get(position).name);
		// Downloaded tracks show no status. Otherwise -1 means not downloaded, -2 means queued,
		// and any other value is a percentage, so 42 shows the downloaded label followed by "42%".
		if(listAllMusic.get(position).isdown){
			holder.view_progress.setText("");
		}else{
			if(listAllMusic.get(position).getDownprosser()==-1){
				holder.view_progress.setText("未下载");
			}else if(listAllMusic.get(position).getDownprosser()==-2){
				holder.view_progress.setText("等待下载");
			}else{
				holder.view_progress.setText("已下载"+listAllMusic.get(position).getDownprosser()+"%");		
			}
			
		}
		// Every row sets its color explicitly because a recycled row may still carry the highlight
		// color.
		if (position == currentMusicPosition) {
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.cuimian_fen));
		} else {
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.cuimian_blue));
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView textView;
		public TextView view_progress;
	
	}

}
