/*
 * Shows a bottom panel with two choices that open CarPartActivity or SingleActivity, plus a close
 * icon; every handled click ends the panel.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.beldato.www.threechooseoneloveuser.R;

public class BottomWindowActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout part_ll;
    private LinearLayout single_ll;
    private ImageView close_ImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_window);
        bindView();
    }

    private void bindView() {
        part_ll = findViewById(R.id.part_ll);
        single_ll = findViewById(R.id.single_ll);
        close_ImageView = findViewById(R.id.close_ImageView);
        part_ll.setOnClickListener(this);
        single_ll.setOnClickListener(this);
        close_ImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two choice rows start another screen; the close icon falls through the switch
        // and reaches finish like they do.
        switch (v.getId()) {
            case R.id.part_ll:
                startActivity(new Intent(this, CarPartActivity.class));
                break;
            case R.id.single_ll:
                startActivity(new Intent(this,SingleActivity.class));
                break;
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
