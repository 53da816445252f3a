/*
 * Gives every screen that extends it a shared frame: a vertical container filled with a title-bar
 * layout, above which toolbar helpers swap views and below which each subclass's own layout is
 * stacked by the overridden setContentView. onCreate builds that frame first, then lets the
 * subclass hook run, then caches toolbar view references, so the helpers only work after those
 * steps. The same activity also listens for account events: a local broadcast that closes it, and
 * login-state events from the JMessageClient messaging library that log the user out and send them
 * to login, or offer a re-login dialog. Screen size values measured in onCreate are kept in
 * protected fields for subclasses and the dialog.
 */
package com.beldato.www.threechooseoneloveuser.ui.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.jchat.utils.DialogCreator;
import com.beldato.www.threechooseoneloveuser.jchat.utils.FileHelper;
import com.beldato.www.threechooseoneloveuser.jchat.utils.SharePreferenceManager;
import com.beldato.www.threechooseoneloveuser.jchat.utils.swipeback.app.SwipeBackActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.LoginActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.MainActivity;

import java.io.File;

/**
 * Also acts as a click listener with an empty onClick, so subclasses can pass this to views and
 * override onClick.
 */
public class BaseActivity extends SwipeBackActivity implements View.OnClickListener {

    public String TAG = getClass().getSimpleName();
    public LinearLayout default_right, default_left;
    public BaseReceiver baseReceiver;
    public LocalBroadcastManager localBroadcastManager;
    public IntentFilter intentFilter;
    public Button mJmui_commit_btn;
    /**
     * Filled once in onCreate from the display metrics and not updated after a rotation.
     */
    protected float mDensity;
    protected int mDensityDpi;
    protected float mRatio;
    protected int mWidth;
    private Toolbar tool_bar_title; //toolbar
    private LinearLayout baseLinearLayout; // 装自定义的LayoutInflater
    private LinearLayout default_back; //左侧back键
    private TextView top_title; //标题
    private ImageButton mReturn_btn; // 返回箭头
    private TextView mJmui_title_left, mJmui_title_tv; // 左侧文字的title
    protected int mHeight;
    /**
     * Kept so onDestroy can dismiss it if the activity closes while it is showing.
     */
    private Dialog dialog;  // 显示用户异常登陆对话框
    protected int mAvatarSize;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initBaseToolBar and before any subclass calls setContentView, because
        // both look up views inside the container this creates.
        initBaseView(R.layout.title_tool_bar_layout);
        // Subclass hook that runs after the frame exists but before the toolbar references are
        // cached.
        setupActivityComponent();
        initBaseToolBar();
        // The receiver only handles the "login_on_other_device" action and is unregistered in
        // onDestroy, so each registration here is balanced by one removal.
        baseReceiver = new BaseReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("login_on_other_device");
        localBroadcastManager.registerReceiver(baseReceiver, intentFilter);
        // Registers this activity for JMessageClient events, which are delivered to
        // onEventMainThread; onDestroy removes it.
        JMessageClient.registerEventReceiver(this);
        // 获取设备相关属性
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        mDensityDpi = dm.densityDpi;
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // Scale against a 720x1280 reference, taking the smaller axis so content fits both ways;
        // for example 1080x1920 gives min(1.5, 1.5) = 1.5, while 1080x2400 gives min(1.5, 1.875) =
        // 1.5.
        mRatio = Math.min((float) dm.widthPixels / 720, (float) dm.heightPixels / 1280);
        // A 50dp avatar in pixels, such as 150 at density 3.0.
        mAvatarSize = (int) (50 * mDensity);
    }

    //获取ToolBar
    public void initBaseToolBar() {
        // Clears every cached reference first so the lookups below always re-read the current view
        // tree; the null checks that follow are therefore always true.
        tool_bar_title = null;
        top_title = null;
        if (default_back != null) {
            default_back.setOnClickListener(null);
        }
        default_back = null;
        default_right = null;
        default_left = null;
        if (tool_bar_title == null) {
            tool_bar_title = findViewById(R.id.tool_bar_title);
        }
        if (top_title == null) {
            top_title = findViewById(R.id.top_title);
        }
        if (default_back == null) {
            default_back = findViewById(R.id.default_back);
            // Expects the current layout to contain default_back, since the listener is set
            // without a check; tapping it closes the activity.
            default_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (default_right == null) {
            default_right = findViewById(R.id.default_right);
        }

        if (default_left == null) {
            default_left = findViewById(R.id.default_left);
        }
    }

    /**
     * 设置LayoutInflater的解析
     *
     * @param baseLayout 基础布局
     */
    public void initBaseView(@LayoutRes int baseLayout) {
        // Replaces everything in the window content with one vertical LinearLayout, so later
        // inflates from setContentView stack below the title bar in order.
        ViewGroup mViewGroup = (ViewGroup) findViewById(android.R.id.content); // 获取根控件
        mViewGroup.removeAllViews();
        if (baseLinearLayout != null) {
            baseLinearLayout = null;
        }
        baseLinearLayout = new LinearLayout(this);
        baseLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mViewGroup.addView(baseLinearLayout); // 将装baseLayout的linearLayout添加到根控件里面
        // 将baseLayout添加到baseLinearLayout中
        LayoutInflater.from(this).inflate(baseLayout, baseLinearLayout, true);
    }

    /**
     * 清除toolbar
     */
    public void clearToolBar() {
        // Removes every child of the shared container, including any content a subclass already
        // added through setContentView, not just the toolbar.
        baseLinearLayout.removeAllViews();
    }

    /**
     * 设置LayoutInflater的解析
     *
     * @param layoutResID 内容布局
     */
    @SuppressLint("ResourceType")
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Appends to the shared container instead of replacing the window content, so the title
        // bar from onCreate stays on top; calling it twice stacks two layouts.
        LayoutInflater.from(this).inflate(layoutResID, baseLinearLayout, true);
    }

    /**
     * 设置title
     *
     * @param text 标题内容
     */
    public void setTopTitle(String text) {
        top_title.setText(text);
    }


    /**
     * 添加上tool_bar
     *
     * @param layoutResID 传进来的controller_bar布局
     */
    @SuppressLint("ResourceType")
    public View setDifferenteToolBar(@LayoutRes int layoutResID) {
        // Drops the current toolbar children; the cached references to default_back, default_right
        // and default_left then point at detached views unless initBaseToolBar runs again.
        tool_bar_title.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, tool_bar_title, true);
        return tool_bar_title;
    }

    /**
     * 设置默认的ToolBar
     */
    public void setDefaultToolBar() {
        tool_bar_title.removeAllViews();
        // Inflated with attachToRoot false and added by hand, which keeps the layout parameters
        // from the toolbar parent while adding the view once.
        View defaultView = LayoutInflater.from(this).inflate(R.layout.default_toolbar_title, tool_bar_title, false);
        tool_bar_title.addView(defaultView); // 添加到默认的ToolBar中
        initBaseToolBar();// 每次添加ToolBar的时候必须调用.否则可能空指针;
    }

    /**
     * toolbar中去添加右侧LayoutInflater
     *
     * @param layout 右侧布局
     * @return 添加的右侧view
     */
    public View addRightViewOnDefaultBar(@LayoutRes int layout, View.OnClickListener onClick) {

        // The wrapper only supplies layout parameters for inflation; with attachToRoot false the
        // returned view is added to default_right, not to this wrapper.
        LinearLayout mLinearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(lp);
        // Unlike the View-taking overload, this one leaves the back button's visibility unchanged.
        View rightView = LayoutInflater.from(this).inflate(layout, mLinearLayout, false);
        default_right.removeAllViews();
        default_right.addView(rightView);
        default_right.setOnClickListener(onClick);
        return rightView;
    }

    /**
     * Hides the back button, then replaces the right slot's content; the click listener is put on
     * the slot, not on the added view.
     */
    public void addRightViewOnDefaultBar(View inflaterView, View.OnClickListener onClick) {
        isShowDefaultBack(false);
        default_right.removeAllViews();
        default_right.addView(inflaterView);
        default_right.setOnClickListener(onClick);
    }

    /**
     * toolbar中去添加左侧LayoutInflater
     *
     * @param layout 左侧布局
     */
    public void addLeftViewOnDefaultBar(@LayoutRes int layout, View.OnClickListener onClick) {
        isShowDefaultBack(false);
        // Inflated with no parent, so layout parameters from the resource's root are not applied
        // before it is added to default_left.
        View leftView = LayoutInflater.from(this).inflate(layout, null);
        default_left.removeAllViews();
        default_left.addView(leftView);
        default_left.setOnClickListener(onClick);
    }

    public void addLeftViewOnDefaultBar(View inflaterView, View.OnClickListener onClick) {
        isShowDefaultBack(false);
        default_left.removeAllViews();
        default_left.addView(inflaterView);
        default_left.setOnClickListener(onClick);
    }

    /**
     * 是否显示左侧的返回图片
     */
    public void isShowDefaultBack(boolean b) {
        // Uses GONE rather than INVISIBLE, so the hidden back view takes no space and the left
        // slot can shift into its place.
        if (b) {
            default_back.setVisibility(View.VISIBLE);
        } else {
            default_back.setVisibility(View.GONE);
        }

    }

    /**
     * 获取ToolBar
     *
     * @return ToolBar
     */
    public Toolbar getTool_bar_title() {
        return tool_bar_title;
    }

    public void setTool_bar_title(Toolbar tool_bar_title) {
        this.tool_bar_title = tool_bar_title;
    }

    /**
     * 左侧返回view
     *
     * @return 返回view
     */
    public LinearLayout getDefault_back() {
        return default_back;
    }

    public void setDefault_back(LinearLayout default_back) {
        this.default_back = default_back;
    }

    /**
     * 初始化数据的方法，子类可重写
     */
    public void bindView() {
    }

    /**
     * 设置组件的方法，在onCreate中调用，子类可重写
     */

    public void setupActivityComponent() {

    }

    /**
     * 初始化title
     *
     * @param isShowReturn  是否显示左侧箭头
     * @param isShowLiftTv  是否显示左侧文字
     * @param leftTv        左侧textview内容
     * @param centerTitleTv 标题内容
     * @param isShowCommitTv    是否显示右侧button
     * @param commitBtnTv   右侧button内容
     */
    public void initTitle(boolean isShowReturn, boolean isShowLiftTv, String leftTv, String centerTitleTv, boolean isShowCommitTv, String commitBtnTv) {
        // These ids belong to a title layout the subclass must have inflated already; the
        // references are looked up on every call.
        mReturn_btn = findViewById(R.id.return_btn);
        mJmui_title_left = findViewById(R.id.jmui_title_left);
        mJmui_title_tv = findViewById(R.id.jmui_title_tv);
        mJmui_commit_btn = findViewById(R.id.jmui_commit_btn);

        //是否显示左侧箭头，isShowReturn为true则显示
        if (isShowReturn) {
            // Only turns views on: a false flag leaves each view as the layout or an earlier call
            // left it.
            mReturn_btn.setVisibility(View.VISIBLE);
            mReturn_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        if (isShowLiftTv) {
            mJmui_title_left.setVisibility(View.VISIBLE);
            mJmui_title_left.setText(leftTv);
        }
        // The centre title is set whatever the flags are.
        mJmui_title_tv.setText(centerTitleTv);

        if (isShowCommitTv) {
            mJmui_commit_btn.setVisibility(View.VISIBLE);
            mJmui_commit_btn.setText(commitBtnTv);
        }

    }

    @Override
    public void onClick(View view) {

    }


    // 隐藏软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When any view has focus, a touch that reaches the activity closes the keyboard and
        // returns that result without passing the event to super.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }



    /**
     * 切换界面
     * @param context 当前activity
     * @param gotoActivity class文件
     */
    public void goToActivity(Context context, Class gotoActivity) {
        // Finishes this activity after starting the next, so the back key does not return here.
        startActivity(new Intent(context, gotoActivity));
        finish();
    }

    /**
     * 登录状态
     *
     * @param event 登录状态变化事件
     */
    public void onEventMainThread(LoginStateChangeEvent event) {
        // Invoked on the main thread for each login-state change once registered in onCreate.
        final LoginStateChangeEvent.Reason reason = event.getReason();
        UserInfo myInfo = event.getMyInfo();
        // When the event carries user info, the username and an avatar path are saved for the
        // login screen before logging out; the avatar falls back to a path built from the username
        // when the file is absent.
        if (myInfo != null) {
            File avatar = myInfo.getAvatarFile();
            String path;
            if (avatar != null && avatar.exists()) {
                path = avatar.getAbsolutePath();
            } else {
                path = FileHelper.getUserAvatarPath(myInfo.getUserName());
            }
            SharePreferenceManager.setCachedUsername(myInfo.getUserName());
            SharePreferenceManager.setCachedAvatarPath(path);
            // The local session ends before either branch below, so both lead to a fresh login.
            JMessageClient.logout();
        }
        // Reasons other than these two only do the logout step above.
        switch (reason) {
            case user_password_change: // 密码修改 推出登录 重新登录
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case user_logout:  // 账号在其他设备登陆 弹出对话框 询问用户 是选择继续登陆还是 跳转到登陆界面
                // The dialog text tells the user the account was logged in on another device; the
                // listener handles its confirm and cancel buttons by id.
                dialog = DialogCreator.createLogoutStatusDialog(BaseActivity.this,
                        "您的账号在其他设备上登陆",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.jmui_commit_btn:
                                        // Re-login uses the cached username and password; only a
                                        // status of 0 opens MainActivity, and any other result
                                        // leaves the user where they are.
                                        JMessageClient.login(SharePreferenceManager.getCachedUsername(), SharePreferenceManager.getCachedPsw(), new BasicCallback() {
                                            @Override
                                            public void gotResult(int status, String desc) {
                                                if (status == 0) {
                                                    Intent mainIntent = new Intent(BaseActivity.this, MainActivity.class);
                                                    startActivity(mainIntent);
                                                }
                                            }
                                        });
                                        break;
                                    case R.id.jmui_cancel_btn:
                                        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        break;
                                }
                            }
                        });
                // Width is 80% of the screen width from onCreate, for example 0.8 × 1080 = 864
                // pixels.
                dialog.getWindow().setLayout((int) (0.8 * mWidth), WindowManager.LayoutParams.WRAP_CONTENT);
                // Blocks dismissal by tapping outside, so the user must pick one of the two
                // buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            default:
                break;
        }

    }
    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no login event reaches an activity being
        // destroyed.
        JMessageClient.unRegisterEventReceiver(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        localBroadcastManager.unregisterReceiver(baseReceiver);
        super.onDestroy();
    }

    /**
     * Inner class, so it can call finish on the activity that registered it.
     */
    public class BaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored, although the filter from onCreate only lets this one
            // through.
            if ("login_on_other_device".equals(intent.getAction())) {
                finish();
            }
        }
    }
}
