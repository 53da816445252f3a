package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.os.Bundle;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;

/**
 * 即使通信
 */

public class ChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        isShowDefaultBack(true);
        // The title comes from the "name" extra that ContactActivity puts in when it opens this
        // screen.
        setTopTitle(getIntent().getStringExtra("name"));
    }
}
