/*
 * Shows the follow-up review (追评) screen: it inflates its layout, enables the default back button
 * and sets the top title, holding no state or listeners.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.os.Bundle;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;

/**
 * @Description : 追评的页面
 */
public class ReviewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        isShowDefaultBack(true);
        setTopTitle("追评");
    }
}
