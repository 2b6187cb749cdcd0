// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), which no registry serves.
// Push registration is an outside service: this registers nothing and shows nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;
    private PushAgent(Context context) {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** Marks an app start for push statistics; nothing is sent. */
    public void onAppStart() {
    }

    /** Turns push on; with no push service behind it there is nothing to start. */
    public void enable() {
    }
}
