/*
 * Hosts the app's four main tabs as fragments and switches between them from a bottom navigation
 * bar. The four fragments are kept in a map keyed by menu item id and are added once to
 * sub_content, each tagged with its id. showFragment shows one, hides the rest and retitles the
 * toolbar. The middle menu item opens BottomWindowActivity instead of switching tabs. An
 * OrderSendStatusEvent from EventBus refreshes the order list and marks a pending switch to the
 * order tab, which onResume carries out. onResume also compares version strings and may show an
 * update dialog that cannot be dismissed; its button leads through the storage-permission
 * dispatcher to onlyDownload.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jiguang.api.JCoreInterface;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.event.OrderSendStatusEvent;
import com.beldato.www.threechooseoneloveuser.jchat.fragment.ConversationListFragment;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.ui.fragment.IndexFragment;
import com.beldato.www.threechooseoneloveuser.ui.fragment.MyFragment;
import com.beldato.www.threechooseoneloveuser.ui.fragment.OrderBrowseFragment;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends BaseActivity {


    private BottomNavigationViewEx bottom_navigationViewEx;
    private ImageButton floatingActionBtn;
    private RelativeLayout bottom_rl;
    private LinearLayout part_ll, single_ll;
    private ImageView close_ImageView;
    private LinearLayout default_right;
    private TextView sure_TextView;
    private TextView top_title;
    /**
     * Holds the id last passed to showFragment, so onMessageEvent can tell whether the order tab
     * is the one showing.
     */
    private Integer shownTabId = 0;
    /**
     * Set by onMessageEvent and cleared by onResume once the order tab has been shown; the tab
     * switch therefore waits for the next resume.
     */
    private boolean isShowOrder = false;
    /**
     * Used by the update dialog so a first press of back is consumed and the dialog stays open;
     * other keys return false and are handled normally.
     */
    private DialogInterface.OnKeyListener dialogKeylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                //拦截返回键，对话框不可关闭
                return true;
            } else {
                return false;
            }
        }
    };
    View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initTitleView must run before bindView, because bindView attaches a listener to
        // default_right, which initTitleView looks up; initFragment must fill the map before
        // showFragment hides and shows its entries.
        initTitleView();
        bindView();
        initFragment();
        showFragment(R.id.navigation_index);
        setBottom_navigationViewEx();
        // Registered here and unregistered in onDestroy, so events arrive for the activity's whole
        // lifetime, including while paused.
        EventBus.getDefault().register(this);
    }

    private void initTitleView() {
        titleView = setDifferenteToolBar(R.layout.title_common_layout);
        titleView.setVisibility(View.VISIBLE);
        default_right = titleView.findViewById(R.id.default_right);
        titleView.findViewById(R.id.default_back).setVisibility(View.GONE);
        sure_TextView = titleView.findViewById(R.id.sure_TextView);
        top_title = titleView.findViewById(R.id.top_title);

    }


    /**
     * 根据所选底部状态，设置头部
     *
     * @param checkedValue
     */
    private void setCumstomTitle(int checkedValue) {
        // The toolbar is hidden only on the "my" tab, and the right-hand "通讯录" (contacts) text and
        // its container appear only on the message tab.
        titleView.setVisibility(checkedValue == R.id.navigation_my ? View.GONE : View.VISIBLE);
        sure_TextView.setText(checkedValue == R.id.navigation_message ? "通讯录" : "");
        default_right.setVisibility(checkedValue == R.id.navigation_message ? View.VISIBLE : View.GONE);
        switch (checkedValue) {
            case R.id.navigation_index:
                top_title.setText("首页");
                break;
            case R.id.navigation_message:
                top_title.setText("消息");
                break;
            case R.id.navigation_my:
                top_title.setText("我的");
                break;
            case R.id.navigation_order:
                top_title.setText("订单一览");
                break;
            // An id that matches no tab falls back to the home title and re-checks the first menu
            // item, so the bar and the title stay in step.
            default:
                top_title.setText("首页");
                bottom_navigationViewEx.getMenu().getItem(0).setChecked(true);
                break;
        }

    }

    @Override
    public void bindView() {
        bottom_navigationViewEx = (BottomNavigationViewEx) findViewById(R.id.bottom_navigationViewEx);
        floatingActionBtn = (ImageButton) findViewById(R.id.floatingActionBtn);
        bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
        part_ll = (LinearLayout) findViewById(R.id.part_ll);
        single_ll = (LinearLayout) findViewById(R.id.single_ll);
        close_ImageView = (ImageView) findViewById(R.id.close_ImageView);


        // These three views send their clicks to this activity's onClick, which opens the part or
        // single screen or hides bottom_rl.
        part_ll.setOnClickListener(this);
        single_ll.setOnClickListener(this);
        close_ImageView.setOnClickListener(this);
        //通讯录
        default_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ContactActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Maps each bottom navigation menu id to its tab fragment; the same ids, as strings, are the
     * fragment tags used in initFragment.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 创建fragment
        fragments.put(R.id.navigation_index, new IndexFragment());
        fragments.put(R.id.navigation_order, new OrderBrowseFragment());
        fragments.put(R.id.navigation_message, new ConversationListFragment());
        fragments.put(R.id.navigation_my, new MyFragment());
        // 添加fragment，重建时沿用已恢复的fragment
        for (Integer id : fragments.keySet()) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
            if (restored != null) {
                fragments.put(id, restored);
            } else {
                fragmentTransaction.add(R.id.sub_content, fragments.get(id), String.valueOf(id));
            }
        }
        // All adds go in one transaction, so the fragments appear together before showFragment's
        // own transaction runs.
        fragmentTransaction.commit();
    }

    /**
     * 设置底部导航栏样式及点击事件
     */
    private void setBottom_navigationViewEx() {

        // A ColorStateList takes the first state set that matches, so unchecked items get
        // colorPrimary and the checked item gets place_order_yellow, for both text and icon tint.
        int[][] state = new int[2][];
        state[0] = new int[]{-android.R.attr.state_checked};
        state[1] = new int[]{android.R.attr.state_checked};
        int[] color = new int[]{getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.place_order_yellow)};

        //        设置高亮效果 默认第一个
        bottom_navigationViewEx.getMenu().getItem(0).setChecked(true);
        ColorStateList stateList = new ColorStateList(state, color);
        bottom_navigationViewEx.setItemTextColor(stateList);
        bottom_navigationViewEx.setItemIconTintList(stateList);
        bottom_navigationViewEx.enableAnimation(false);
        bottom_navigationViewEx.enableShiftingMode(false);
        bottom_navigationViewEx.enableItemShiftingMode(false);

        //设置icon大小
        bottom_navigationViewEx.setIconSize(24, 24);
        //设置文字大小
        bottom_navigationViewEx.setTextSize(14);


        bottom_navigationViewEx.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                // The menu_empty item works as a button: it launches the bottom popup activity and
                // leaves the current fragment in place.
                if (menuItem.getItemId() == R.id.menu_empty) {
                    //下方菜单小窗
                    showBottomMenu();

                } else
                    showFragment(menuItem.getItemId());

                // Returning false for menu_empty keeps that item from being shown as selected, so
                // the highlight stays on the tab that is actually visible.
                return menuItem.getItemId() != R.id.menu_empty;
            }

        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.part_ll:
                Intent partIntent = new Intent(this, CarPartActivity.class);
                startActivity(partIntent);
                break;
            case R.id.single_ll:
                Intent singleIntent = new Intent(this, SingleActivity.class);
                startActivity(singleIntent);
                break;
            case R.id.close_ImageView:
                // Closing only hides bottom_rl; the part and single entries inside it stay bound
                // and can be shown again.
                bottom_rl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 点击，小窗
     */
    private void showBottomMenu() {

        // Opened as a separate activity, so the tab state of this activity does not change.
        Intent intent = new Intent(this, BottomWindowActivity.class);
        MainActivity.this.startActivity(intent);
    }


    @Override
    protected void onPause() {
        JCoreInterface.onPause(this);
        super.onPause();


    }


    @Override
    protected void onResume() {
        // JCore is told about resume and pause in step with the activity lifecycle. The
        // conversation list is re-sorted on every resume so it reflects messages that arrived
        // while this activity was in the background.
        JCoreInterface.onResume(this);
        ((ConversationListFragment) fragments.get(R.id.navigation_message)).sortConvList();
        // Example: an order event arrives while the home tab shows, so isShowOrder becomes true;
        // on the next resume this switches to the order fragment and clears the flag so later
        // resumes stay put.
        if (isShowOrder) {
            showFragment(R.id.navigation_order);
            isShowOrder = false;
        }

        // The update prompt appears only when both version strings are non-empty and differ; it is
        // checked again on every resume.
        if (!"".equals(Constants.localVersion) && !"".equals(Constants.version)) {
            if (!Constants.localVersion.equals(Constants.version)) { //当服务器的版本号与本地版本号不一致时，提示更新app
                updateApp();
            }
        }

        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so EventBus does not keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderSendStatusEvent event) {
        // The order list is reloaded whichever tab is showing. If another tab is visible, item 1
        // (the order tab) is checked on the bar, and the fragment switch is left to onResume via
        // isShowOrder.
        Log.e(TAG, "onMessageEvent--" + shownTabId);
        ((OrderBrowseFragment) fragments.get(R.id.navigation_order)).partOrderData();
        //当，显示不是订单一览,跳转到订单一览
        if (shownTabId != R.id.navigation_order) {
            isShowOrder = true;
            bottom_navigationViewEx.getMenu().getItem(1).setChecked(true);
        }
    }

    /**
     * 显示指定的fragment，隐藏其余fragment
     *
     * @param showFragmentId
     */
    private void showFragment(int showFragmentId) {
        // Recording the id and setting the title come first, so both match the fragment made
        // visible by the transaction below.
        shownTabId = showFragmentId;
        setCumstomTitle(showFragmentId);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (Integer Id : fragments.keySet()) {
            // Id is an Integer and showFragmentId an int, so this compares by value after
            // unboxing.
            if (Id == showFragmentId) {
                // 显示所需的fragmen
                fragmentTransaction.show(fragments.get(Id));
            } else {
                // 隐藏其余fragment
                fragmentTransaction.hide(fragments.get(Id));
            }
        }
        fragmentTransaction.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity directly, whichever tab is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return false;
        }
    }


    /**
     * 应用更新
     */
    AlertDialog updateDialog;

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void onlyDownload() {
        // Runs only after storage permission is granted, or at once below API 23. It opens the
        // download address in the app's web view screen and does nothing when the address is
        // empty.
        if (!TextUtils.isEmpty(Constants.downLoadAppUrl)) {
            Intent intent = new Intent(this, WebViewH5Activity.class);
            intent.putExtra("title", "下载");
            intent.putExtra("url", Constants.downLoadAppUrl);
            startActivity(intent);

        }
    }


    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void deniStoragePermission() {
        // Called when storage permission is denied. "取消" (cancel) finishes this activity; "前往授权"
        // (go to authorize) opens the app's settings page through Utils so the user can grant it
        // by hand.
        new AlertDialog.Builder(MainActivity.this)
                .setMessage("您拒绝了应用的存储权限，应用无法更新！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("前往授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.goAppDetailSettingIntent(MainActivity.this);
                    }
                })
                .setTitle("信息")
                .show();
    }


    /**
     * 应用更新
     */
    private void updateApp() {

        // The dialog has only an "更新" (update) button. With outside touches ignored and back
        // consumed by dialogKeylistener, that button is the way out of the dialog.
        updateDialog = new AlertDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage("发现新版本，是否更新？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        requestDownLoadPermission();
                    }
                })
                .create();
        updateDialog.setCanceledOnTouchOutside(false);//点击空白处不能取消对话框
        updateDialog.setOnKeyListener(dialogKeylistener);
        // No dialog is shown once the activity is finishing, since showing a dialog on a finishing
        // activity can fail.
        if (!isFinishing()) {
            if (updateDialog != null) updateDialog.show();
        }
    }

    private void requestDownLoadPermission() {

        // Runtime permissions start at API 23 (M). On older releases the permission is granted at
        // install time, so the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MainActivityPermissionsDispatcher.onlyDownloadWithPermissionCheck(this);

        } else {
            onlyDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which matches the request code and calls
        // onlyDownload or deniStoragePermission.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to UMShareAPI, so the Umeng share SDK receives
        // results for activities it started from here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
