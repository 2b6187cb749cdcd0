/*
 * Preloads a fixed set of raw sound resources into one SoundPool and plays them on demand. The
 * constructor loads each entry of soundType and records in sounds the pool sample id for each
 * resource id. The play methods look up that sample id and return a stream id. pause, resume and
 * stop take that stream id, not a resource id. Call release when done, after which every lookup
 * returns 0.
 */
package com.evbevan.shenzhi.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.evbevan.shenzhi.R;

public class SoundEffect {
	// 循环播放的音效
	public static int SOUND_STAFF = R.raw.cell_move;
	// 单次播放的音效
	public static int SOUND_CLICK_OFF_COLSE = R.raw.closeflashlightoff;
	public static int SOUND_CLICK_ON_OPEN = R.raw.openflashlighton;
	public static int SOUND_ALARM = R.raw.alarm;
	public static int SOUND_SEEKCHANGE = R.raw.seekchange;
	/**
	 * Same resource as SOUND_STAFF, so it is absent from soundType yet still found in sounds.
	 */
	public static int SOUND_MOVE = R.raw.cell_move;
	public static int SOUND_DOG = R.raw.dog;
	
	private int[] soundType = { SOUND_STAFF, SOUND_CLICK_OFF_COLSE,
			SOUND_CLICK_ON_OPEN, SOUND_ALARM, SOUND_SEEKCHANGE, SOUND_DOG};

	private SoundPool soundPool;
	private SparseIntArray sounds;
	
	private float streamVolume;
	//音量控制器
    AudioManager amr;

	public SoundEffect(Context context) {
		// Allows up to 10 streams to sound at once on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		//音量控制,初始化定义
        amr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        
		sounds = new SparseIntArray();

		for (int i = 0; i < soundType.length; i++) {
			// Loading is asynchronous. A resource not loaded here reads back from sounds as 0, and
			// play then returns 0.
			sounds.put(soundType[i], soundPool.load(context, soundType[i], 1));
		}
	}

	/**
	 * 播放一次
	 * 
	 * @param soundID
	 */
	public int playOnce(int soundID) {
		// getStreamVolume gives an integer step, while SoundPool volumes run from 0.0 to 1.0, so
		// step 0 silences the sound.
		streamVolume = amr.getStreamVolume(AudioManager.STREAM_MUSIC);  
		//参数依次为音效ID、左声道音量、右声道音量、优先级、循环次数、播放速率
		return soundPool.play(sounds.get(soundID), streamVolume, streamVolume, 1, 0, 1);
	}

	/**
	 * 播放重复的声音
	 * 
	 * @param soundStafID
	 *            重复播放的资源ID
	 * @return 本次播放的ID 用于关闭暂停重复等操作，因为soundPool就记住了这个ID
	 */
	public int playRepeat(int soundStafID) {
		// Loop count -1 repeats without end, and the fixed 0 and 1 volumes sound only in the right
		// channel. The returned stream id is the handle for pause, resume and stop.
		streamVolume = amr.getStreamVolume(AudioManager.STREAM_MUSIC);  
		//参数依次为音效ID、左声道音量、右声道音量、优先级、循环次数、播放速率
		return soundPool.play(sounds.get(soundStafID), 0, 1, 1, -1, 1);
	}

	/**
	 * 暂停播放
	 * 
	 * @param soundID
	 */
	public void pause(int soundID) {
		// Expects the stream id returned by a play call.
		soundPool.pause(soundID);
	}
	
	/**
	 * 停止播放
	 * 
	 * @param soundID
	 */
	public void stop(int soundID) {
		soundPool.stop(soundID);
	}

	/**
	 * 重新播放
	 * 
	 * @param soundID
	 */
	public void resume(int soundID) {
		soundPool.resume(soundID);
	}

	/**
	 * 释放
	 */
	public void release() {
		// Frees all loaded samples; clearing the map afterwards makes later lookups return 0.
		soundPool.release();
		sounds.clear();
	}
	/**
	 * 按当前媒体音量循环播放声音
	 * 
	 * @param soundStafID
	 *            重复播放的资源ID
	 * @return 本次播放的ID 用于关闭暂停重复等操作，因为soundPool就记住了这个ID
	 */
	public int playForSpecial(int soundStafID) {
		// Works like playOnce but loops until stopped or paused.
		streamVolume = amr.getStreamVolume(AudioManager.STREAM_MUSIC);  
		//参数依次为音效ID、左声道音量、右声道音量、优先级、循环次数、播放速率
		return soundPool.play(sounds.get(soundStafID), streamVolume, streamVolume, 1, -1, 1);
	}
	/**
	 * 继续特殊
	 * 
	 * @param soundID
	 */
	public void resumeForSpecial(int soundID) {
		soundPool.resume(soundID);
	}
	/**
	 * 暂停特殊
	 * 
	 * @param soundID
	 */
	public void pauseForSpecial(int soundID) {
		soundPool.pause(soundID);
	}
	

}
