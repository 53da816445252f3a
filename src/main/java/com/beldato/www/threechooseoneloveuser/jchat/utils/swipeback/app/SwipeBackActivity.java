package com.beldato.www.threechooseoneloveuser.jchat.utils.swipeback.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of BaseActivity: an AppCompat activity.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
