/*
 * Lazily created singleton that forwards a light switch change (on/off, a number and a voice flag)
 * to the single listener last registered.
 */
package com.evbevan.shenzhi.util;

public class LigthUtil {
    private static LigthUtil ligthutil;

    public static LigthUtil getInstance() {
        if (ligthutil == null) {
            ligthutil = new LigthUtil();
        }
        return ligthutil;
    }

    //通知界面开关
    public interface OnListerOpenLights {
        public void changeswitchligth(boolean isOpen,int num,boolean isVoice);
    }

    private OnListerOpenLights listeropenligth;

    public void setListeropenligth(OnListerOpenLights listeropenligth) {
        this.listeropenligth = listeropenligth;
    }
    
    /**
     * A listener must be set first; a null listener throws NullPointerException.
     */
    public void notificationligth(boolean isopen,int num,boolean isvoice){
        listeropenligth.changeswitchligth(isopen, num,isvoice);
    }

}
