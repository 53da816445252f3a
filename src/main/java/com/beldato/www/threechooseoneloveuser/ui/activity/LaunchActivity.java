/*
 * Splash screen that hides the action bar and switches to an immersive full-screen layout. After
 * one second it opens MainActivity if JMessageClient.getMyInfo returns a user and LoginActivity
 * otherwise, and closes itself either way.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.im.android.api.JMessageClient;

import com.beldato.www.threechooseoneloveuser.R;

public class LaunchActivity extends AppCompatActivity {
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Created in onCreate so that onPostCreate can post the delayed check and onDestroy can
        // cancel it.
        handler = new Handler();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setTheme(R.style.NoTranslucentTheme);
        findViewById(R.id.launch_view).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The one-second wait begins after the system UI flags are applied, so the splash shows
        // full-screen for that time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable, so leaving the splash within the second does not open the
        // next screen.
        handler.removeCallbacksAndMessages(null);
    }

    private void initData() {
        if (JMessageClient.getMyInfo() == null) {
            goToRegisterAndLoginActivity();
        } else {
            goToMainActivity();
        }
    }

    private void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Each route finishes the splash, so Back from the next screen does not return here.
        finish();
    }

    private void goToRegisterAndLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
