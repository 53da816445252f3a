/*
 * Shows the about screen: an app image and version label obtained through Utils, above a list of
 * three fixed text rows drawn by AboutUsListAdapter with gray dividers between them. onCreate sets
 * the layout, back button and title, then bindView looks up the views and fills them, so the
 * layout has to be set before bindView runs.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.adapter.AboutUsListAdapter;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.Utils;
import com.beldato.www.threechooseoneloveuser.view.DividerLine;

/**
 * 关于我们- activity
 */
public class AboutUsActivity extends BaseActivity {


    private RecyclerView about_recyclerView;

    private AboutUsListAdapter aboutUsListAdapter;

    private ImageView app_ImageView;
    private TextView version_Code_TextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before bindView, because every findViewById there searches
        // it.
        setContentView(R.layout.activity_about);

        isShowDefaultBack(true);
        setTopTitle("关于我们");
        bindView();
    }

    @Override
    public void bindView() {
        super.bindView();

        about_recyclerView = findViewById(R.id.about_recyclerView);
        about_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        app_ImageView = findViewById(R.id.app_ImageView);
        Bitmap bitmap = Utils.getBitmap(this);
        app_ImageView.setImageBitmap(bitmap);
        version_Code_TextView = findViewById(R.id.version_Code_TextView);

        // The label is the Chinese word for version, then "v " and the local version name, so a
        // version name of 1.2.0 shows as that prefix followed by "v 1.2.0".
        version_Code_TextView.setText("版本号 v " + Utils.getLocalVersionName(this));
        // 加间隔
        DividerLine dividerLine = new DividerLine();
        dividerLine.setColor(getResources().getColor(R.color.line_light_gray));
        dividerLine.setSize(8);
        about_recyclerView.addItemDecoration(dividerLine);

        aboutUsListAdapter = new AboutUsListAdapter();
        about_recyclerView.setAdapter(aboutUsListAdapter);

        // The three rows keep the order they are added in, so position 0 is the update check, 1
        // the new-feature intro and 2 the about entry.
        aboutUsListAdapter.addData("检查新版本");
        aboutUsListAdapter.addData("新功能介绍");
        aboutUsListAdapter.addData("关于app");

        aboutUsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }
}
