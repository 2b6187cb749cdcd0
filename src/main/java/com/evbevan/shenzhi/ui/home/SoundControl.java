/*
 * Keeps one SoundEffect from ObjectFactory in a static field. initInstance must run before any
 * play or stop call, because those calls use the field directly.
 */
package com.evbevan.shenzhi.ui.home;

import android.content.Context;

import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.SoundEffect;

/**
 * 声音管理：SoundEffect 的静态入口，参数为 SoundEffect.SOUND_* 资源ID
 */
public class SoundControl {

	private static SoundEffect soundEffect;

	public static void initInstance(Context context) {
		soundEffect = ObjectFactory.getInstance().getSoundEffect(context);
	}

	/** 播放一次（提示音），关闭系统声音设置时不播放 */
	public static int playOnce(int soundId) {
		if (!ObjectFactory.getInstance().getConstantUtil().systemvoice) {
			// Returns 0 instead of a stream id when the system sound setting is off.
			return 0;
		}
		return soundEffect.playOnce(soundId);
	}

	/** 循环播放，返回的流ID用于 stop */
	public static int playRepeat(int soundId) {
		// Unlike playOnce, this ignores the systemvoice setting.
		return soundEffect.playRepeat(soundId);
	}

	public static void stop(int streamId) {
		soundEffect.stop(streamId);
	}
}
