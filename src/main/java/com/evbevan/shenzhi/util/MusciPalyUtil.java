/*
 * Keeps one shared instance that forwards a play position to a single registered
 * OnMusicNextPrevious listener. ServiceMusicNP passes the position on, and does nothing while no
 * listener is set. getAPNType hands the call straight to Utils.getAPNType.
 */
package com.evbevan.shenzhi.util;

import android.content.Context;

/**
 * Hands the track HypbosisService is playing on to the screen that shows the list.
 */
public class MusciPalyUtil {
    private static MusciPalyUtil musciPalyUtil;

    public static MusciPalyUtil getInstance() {
        if (musciPalyUtil == null) {
            musciPalyUtil = new MusciPalyUtil();
        }
        return musciPalyUtil;
    }

    //播放位置变化
    public interface OnMusicNextPrevious {
        public void musicnextprevious(int m);
    }

    /**
     * Only one listener is held. Setting another replaces it, and setting null stops forwarding.
     */
    private OnMusicNextPrevious mnextprevious;

    public void setMnextprevious(OnMusicNextPrevious mnextprevious) {
        this.mnextprevious = mnextprevious;
    }

    public void ServiceMusicNP(int pos) {
        if (mnextprevious != null) {
            mnextprevious.musicnextprevious(pos);
        }
    }

    /** -1 means no network. */
    public static int getAPNType(Context context) {
        return Utils.getAPNType(context);
    }
}
