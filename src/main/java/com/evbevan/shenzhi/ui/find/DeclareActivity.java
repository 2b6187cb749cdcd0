/*
 * Shows a fixed declaration page from activity_declare. Only initData does work: it styles the
 * title bar like the about screen, but with a literal title string.
 */
package com.evbevan.shenzhi.ui.find;

import android.os.Bundle;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShareTitleActivity;

public class DeclareActivity extends ShareTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declare);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        this.setTitleBackground(R.drawable.ic_find_title_bg);
        setTitleBackBtn(R.drawable.button_back_set_bg);
        setTitleNameColor(getResources().getColor(R.color.find_title));
        setTitleName("声明");
    }

    @Override
    protected void clearMemory() {

    }
}
