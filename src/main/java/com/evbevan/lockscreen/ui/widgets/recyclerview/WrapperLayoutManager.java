/*
 * A LinearLayoutManager fixed to vertical, top-to-bottom order, with auto-measure turned on in its
 * only constructor.
 */
package com.evbevan.lockscreen.ui.widgets.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout that measures to its children, so a wrap_content list is as tall as its
 * rows.
 */
public class WrapperLayoutManager extends LinearLayoutManager {

    public WrapperLayoutManager(Context context) {
        super(context, VERTICAL, false);
        setAutoMeasureEnabled(true);
    }
}
