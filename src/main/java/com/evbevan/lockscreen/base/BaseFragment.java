/*
 * Fragment base that fixes the setup order: once the view exists, initViews, initData and
 * initListeners run in that order. Data setup can therefore rely on views already being found, and
 * listeners are attached last.
 */
package com.evbevan.lockscreen.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
        initListeners();
    }

}
