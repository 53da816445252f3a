/*
 * Runs the phone-and-password sign-in screen, from input checks through a server login and then a
 * JMessage chat login, before opening MainActivity. A tap on the login button goes to
 * immediateLogin, which checks the inputs and calls login; login posts them as JSON and, on a
 * usable reply, writes the profile to shared preferences and copies it into static Constants
 * fields. It then registers the phone number as the push alias and hands the number and the
 * server's password to loginJMessage, which opens MainActivity only when the chat login reports
 * status 0. A separate path posts the phone number to request a verification code and, on success,
 * starts the shared 60-second countdown that relabels and disables the code button.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.Register;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.jchat.database.UserEntry;
import com.beldato.www.threechooseoneloveuser.jchat.utils.DialogCreator;
import com.beldato.www.threechooseoneloveuser.jchat.utils.SharePreferenceManager;
import com.beldato.www.threechooseoneloveuser.jpush.TagAliasOperatorHelper;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.ButtonUtils;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesConstants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesUtils;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 描述：登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by the Log and LogUtil calls in the network callbacks.
     */
    private static final String TAG = "LoginActivity";
    private EditText phone_EditText;
    private EditText password_EditText;
    private EditText vertify_EditText;
    private Button immediate_login_btn;
    private RelativeLayout login_rl, register_rl;
    private ImageView login_ImageView, register_ImageView, password_open_close_ImageView;
    private TextView login_TextView, register_TextView, toRegister_TextView, vertify_code_TextView, forget_password_TextView, service_agreement_TextView, secret_TextView;

    /**
     * Visibility state of the password field; onClick writes it into the eye icon's selected state
     * before setPasswordVisibleOrInvisible reads that icon state.
     */
    private boolean isVisible = false;
    private RelativeLayout vertify_code_rl;
    /**
     * Built once in initCountDownTimer during onCreate, so it exists before any code request,
     * failed login or onDestroy touches it; one instance serves every code request.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // 隐藏ActionBar标题
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Title view supplied by BaseActivity; hidden together with the ActionBar so the layout's
        // own header is all that shows.
        getTool_bar_title().setVisibility(View.GONE);

        // initView must run first, because initData writes into the fields it looks up and the
        // timer callbacks update vertify_code_TextView.
        initView();
        initCountDownTimer();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        login_ImageView = findViewById(R.id.login_ImageView);
        login_TextView = findViewById(R.id.login_TextView);
        // Starts with the login tab's image marked selected and the register tab unmarked,
        // matching the state the login_rl branch of onClick restores.
        login_ImageView.setSelected(true);
        login_TextView.setSelected(false);
        register_ImageView = findViewById(R.id.register_ImageView);
        register_TextView = findViewById(R.id.register_TextView);
        register_ImageView.setSelected(false);
        register_TextView.setSelected(false);

        password_EditText = findViewById(R.id.password_EditText);

        login_rl = findViewById(R.id.login_rl);
        register_rl = findViewById(R.id.register_rl);
        login_rl.setOnClickListener(this);
        register_rl.setOnClickListener(this);

        password_open_close_ImageView = findViewById(R.id.password_open_close_ImageView);
        password_open_close_ImageView.setOnClickListener(this);
        password_open_close_ImageView.setSelected(isVisible);
        // The password starts masked, which agrees with isVisible being false and the eye icon
        // left unselected.
        password_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        password_EditText.setSelection(password_EditText.getText().toString().length());

        phone_EditText = findViewById(R.id.phone_EditText);
        phone_EditText.setSelection(phone_EditText.getText().toString().length());
        immediate_login_btn = findViewById(R.id.immediate_login_btn);
        immediate_login_btn.setOnClickListener(this);
        vertify_code_TextView = findViewById(R.id.vertify_code_TextView);
        vertify_code_TextView.setOnClickListener(this);
        vertify_EditText = findViewById(R.id.vertify_EditText);

        // Prefills from the static phone number set after a past login; initData runs right after
        // and sets the field again from stored preferences.
        phone_EditText.setText(Constants.contactsFa);
        vertify_code_rl = findViewById(R.id.vertify_code_rl);
        toRegister_TextView = findViewById(R.id.toRegister_TextView);
        forget_password_TextView = findViewById(R.id.forget_password_TextView);
        toRegister_TextView.setOnClickListener(this);
        forget_password_TextView.setOnClickListener(this);

        service_agreement_TextView = findViewById(R.id.service_agreement_TextView);
        secret_TextView = findViewById(R.id.secret_TextView);
        service_agreement_TextView.setOnClickListener(this);
        secret_TextView.setOnClickListener(this);

        // 对电话号码框监听
        phone_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Fills both fields from the values login saved earlier, so a returning user only has to tap
     * the login button.
     */
    private void initData() {
        // 设置保存的电话号码和密码
        phone_EditText.setText((String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.contactsFa, ""));
        password_EditText.setText((String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.password, ""));
        // 光标总是在末尾
        phone_EditText.setSelection(phone_EditText.getText().toString().trim().length());
        password_EditText.setSelection(password_EditText.getText().toString().trim().length());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 设置保存的电话号码和密码
        phone_EditText.setText((String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.contactsFa, ""));
        password_EditText.setText((String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.password, ""));
        // 光标总是在末尾
        phone_EditText.setSelection(phone_EditText.getText().toString().trim().length());
        password_EditText.setSelection(password_EditText.getText().toString().trim().length());
    }

    /**
     * 设置输入的密码是否可见
     */
    private void setPasswordVisibleOrInvisible() {
        if (password_open_close_ImageView.isSelected()) {
            password_EditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            password_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end after the transformation method is swapped.
        password_EditText.setSelection(password_EditText.getText().toString().length());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer callbacks do not touch views after the activity is
        // gone.
        countDownTimer.cancel();
    }

    /**
     * 初始化验证码倒计时
     */
    private void initCountDownTimer() {
        // The null check means repeated calls reuse the first timer instead of creating a second
        // one.
        if (countDownTimer == null) {
            // Runs for 60000 ms with a tick every 1000 ms; onFinish restores the button label and
            // clickability.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!LoginActivity.this.isFinishing()) {
                        // Integer division drops the fraction, so 42700 ms left shows as "42秒".
                        int time = (int) (millisUntilFinished / 1000);
                        vertify_code_TextView.setText(time + "秒");
                        // 倒计时过程中不能点击发送验证码
                        vertify_code_TextView.setClickable(false);
                    }
                }

                @Override
                public void onFinish() {
                    // Unlike onTick, this has no isFinishing check and relies on onDestroy having
                    // cancelled the timer.
                    vertify_code_TextView.setText("获取验证码");
                    vertify_code_TextView.setClickable(true);
                }
            };
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_open_close_ImageView://密码是否可见
                // Flips the flag; the next two lines push it to the icon and then reapply the
                // masking.
                if (isVisible) {
                    isVisible = false;
                } else {
                    isVisible = true;
                }
                password_open_close_ImageView.setSelected(isVisible);
                setPasswordVisibleOrInvisible();
                break;
            // Only resets the tab indicators; the screen stays on login.
            case R.id.login_rl: //登陆界面切换
                login_ImageView.setSelected(true);
                login_TextView.setSelected(false);
                register_ImageView.setSelected(false);
                register_TextView.setSelected(false);
                break;
            case R.id.register_rl:
                login_ImageView.setSelected(false);
                login_TextView.setSelected(false);
                register_ImageView.setSelected(true);
                register_TextView.setSelected(true);
                // Finishing here removes the login screen from the back stack, unlike
                // toRegister_TextView below, which leaves it so onRestart reloads the saved fields
                // on return.
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case R.id.immediate_login_btn://登陆
                // Taps that ButtonUtils judges too close to the last tap on the same view id are
                // dropped, so one press sends one request.
                if (!ButtonUtils.isFastDoubleClick(R.id.immediate_login_btn)) {
                    // All three inputs are trimmed before validation, so surrounding spaces
                    // neither count toward the 11-character check nor reach the server.
                    immediateLogin(phone_EditText.getText().toString().trim(), password_EditText.getText().toString().trim(), vertify_EditText.getText().toString().trim());
                }
                break;
            case R.id.vertify_code_TextView://发送验证码
                // 禁止双击事件
                if (!ButtonUtils.isFastDoubleClick(R.id.vertify_code_TextView)) {
                    // Only the length is checked: a trimmed value of exactly 11 characters passes
                    // whatever it contains, and anything else shows a toast and leaves onClick
                    // early.
                    if (phone_EditText.getText().toString().trim().length() != 11) {
                        if (!LoginActivity.this.isFinishing()) {
                            ToastUtils.showShort(this, "手机号码不正确");
                        }
                        return;
                    }
                    getVerfyCode(phone_EditText.getText().toString().trim());
                }
                break;
            case R.id.toRegister_TextView: //注册
                if (!ButtonUtils.isFastDoubleClick(R.id.toRegister_TextView)) {
                    Intent intent1 = new Intent(this, RegisterActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.forget_password_TextView: //忘记密码
                if (!ButtonUtils.isFastDoubleClick(R.id.forget_password_TextView)) {
                    Intent intent2 = new Intent(this, FindPasswordActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.service_agreement_TextView:// app 服务协议
                if (!ButtonUtils.isFastDoubleClick(R.id.service_agreement_TextView)) {
                    // WebViewH5Activity receives the page title and address as the "title" and
                    // "url" extras; the privacy branch below uses the same keys.
                    Intent intent3 = new Intent(this, WebViewH5Activity.class);
                    intent3.putExtra("title", "app服务协议");
                    intent3.putExtra("url", Constants.agreeMentUrl);
                    startActivity(intent3);
                }
                break;
            case R.id.secret_TextView://隐私政策
                if (!ButtonUtils.isFastDoubleClick(R.id.secret_TextView)) {
                    Intent intent4 = new Intent(this, WebViewH5Activity.class);
                    intent4.putExtra("title", "隐私政策");
                    intent4.putExtra("url", Constants.secretUrl);
                    startActivity(intent4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the bare phone string as the POST body to the code endpoint; a reply whose "success"
     * field reads "true" starts the countdown, and any other reply shows the server's errorMsg.
     */
    public void getVerfyCode(String contactsFa) {
        StringBuilder newUrl = new StringBuilder(Constants.url)
                .append("SMVC100101");

        OkhttpUtil.okHttpPostJson(newUrl.toString(), contactsFa, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure is only logged; the countdown does not start, so the user can
                // tap again straight away.
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e(TAG, "获取验证码" + response);

                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String success = jsonObject.getString("success");
                    String errorMsg = jsonObject.getString("errorMsg");
                    String data = jsonObject.getString("data");
                    // Compares the success field as a string, so only the exact text "true" counts
                    // as success.
                    if (("true").equals(success)) {
                        countDownTimer.start();
                    } else {
                        // 提示错误信息
                        ToastUtils.showShort(LoginActivity.this, errorMsg);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is swallowed here and the user sees no
                    // message.
                    e.printStackTrace();
                }
            }
        });
    }

    //手机号码用户登陆
    private void login(String username, String password) {
        StringBuilder newUrl = new StringBuilder(Constants.url)
                .append("CON100105");

        // Becomes the JSON body {"contactsFa": phone, "password": password} via JSON.toJSONString.
        Map<String, String> map = new HashMap<>();
        map.put("contactsFa", username);
        map.put("password", password);

        // 需要将封装好的参数转换成json,上传服务端
        Log.e(TAG, "login: 上传参数：" + username);

        OkhttpUtil.okHttpPostJson(newUrl.toString(), JSON.toJSONString(map), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "登录：onResponse");
                try {
                    // Three outcomes: success with data logs the user in, success without data is
                    // treated as wrong credentials, and success false shows the maintenance
                    // message; a parse error or any other exception in this handler is only
                    // printed.
                    Register register = JSON.parseObject(response, Register.class);
                    boolean success = register.isSuccess();
                    String errorMsg = register.getErrorMsg();
                    Register.DataBean dataBean = register.getData();
                    if (success) {
                        if (dataBean != null) {
                            // 获取保存的信息
                            String contacts = dataBean.getContacts();
                            String contactsFa = dataBean.getContactsFa();
                            String coordinate = dataBean.getCoordinate();
                            String id = dataBean.getId();

                            String provinceId = dataBean.getProvinceId();
                            String cityId = dataBean.getCityId();
                            String regionId = dataBean.getRegionId();
                            String streetId = dataBean.getStreetId();
                            String villagedId = dataBean.getVillageId();
                            String address = dataBean.getAddress();
                            String headPortrait = dataBean.getHeadPortrait();
                            Log.e(TAG, "onResponse: " + headPortrait);
                            // 保存相关信息
                            SharedPreferencesUtils.put(LoginActivity.this, SharedPreferencesConstants.password, password_EditText.getText().toString());
                            SharedPreferencesUtils.put(LoginActivity.this, "id", id);
                            SharedPreferencesUtils.put(LoginActivity.this, SharedPreferencesConstants.contacts, contacts);
                            SharedPreferencesUtils.put(LoginActivity.this, SharedPreferencesConstants.coordinate, coordinate);
                            SharedPreferencesUtils.put(LoginActivity.this, SharedPreferencesConstants.contactsFa, contactsFa);
                            SharedPreferencesUtils.put(LoginActivity.this, SharedPreferencesConstants.provinceId, provinceId);
                            SharedPreferencesUtils.put(LoginActivity.this, SharedPreferencesConstants.cityId, cityId);
                            SharedPreferencesUtils.put(LoginActivity.this, SharedPreferencesConstants.regionId, regionId);
                            // Street, village and avatar are written only when present, so a null
                            // value leaves whatever an earlier login stored under that key.
                            if (streetId != null) {
                                SharedPreferencesUtils.put(LoginActivity.this, SharedPreferencesConstants.streetId, streetId);
                            }
                            if (villagedId != null) {
                                SharedPreferencesUtils.put(LoginActivity.this, SharedPreferencesConstants.villagedId, villagedId);
                            }
                            SharedPreferencesUtils.put(LoginActivity.this, SharedPreferencesConstants.address, address);
                            if (headPortrait != null) {
                                SharedPreferencesUtils.put(LoginActivity.this, SharedPreferencesConstants.headPortrait, headPortrait);
                                // Constants.headPortrait is likewise only replaced when the server
                                // sends an avatar.
                                Constants.headPortrait = headPortrait;
                            }


                            Log.e(TAG, "登录：onResponse: " + Constants.headPortrait);
                            Log.e(TAG, "登录：onResponse: " + SharedPreferencesUtils.get(LoginActivity.this, SharedPreferencesConstants.headPortrait, ""));
                            //保存到Constants常量
                            Constants.contacts = (String) SharedPreferencesUtils.get(LoginActivity.this, SharedPreferencesConstants.contacts, "");
                            Constants.contactsFa = (String) SharedPreferencesUtils.get(LoginActivity.this, SharedPreferencesConstants.contactsFa, "");
                            Constants.coordinate = (String) SharedPreferencesUtils.get(LoginActivity.this, SharedPreferencesConstants.coordinate, "");
                            Constants.id = (String) SharedPreferencesUtils.get(LoginActivity.this, "id", "");

                            Constants.provinceId = (String) SharedPreferencesUtils.get(LoginActivity.this, SharedPreferencesConstants.provinceId, "");
                            Constants.cityId = (String) SharedPreferencesUtils.get(LoginActivity.this, SharedPreferencesConstants.cityId, "");
                            Constants.regionId = (String) SharedPreferencesUtils.get(LoginActivity.this, SharedPreferencesConstants.regionId, "");
                            Constants.streetId = (String) SharedPreferencesUtils.get(LoginActivity.this, SharedPreferencesConstants.streetId, "");
                            Constants.villagedId = (String) SharedPreferencesUtils.get(LoginActivity.this, SharedPreferencesConstants.villagedId, "");
                            Constants.address = (String) SharedPreferencesUtils.get(LoginActivity.this, SharedPreferencesConstants.address, "");

                            Constants.password = (String) SharedPreferencesUtils.get(LoginActivity.this, SharedPreferencesConstants.password, "");


                            // 以手机号设置推送别名
                            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                            // Builds a set-alias request keyed by the phone number; sequence is
                            // bumped first so this request gets a new sequence number.
                            tagAliasBean.setAction(TagAliasOperatorHelper.ACTION_SET);
                            TagAliasOperatorHelper.sequence++;
                            tagAliasBean.setAlias(contactsFa);
                            tagAliasBean.setAliasAction(true);
                            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

                            // 把当前用户的手机号和密码传入进去
                            loginJMessage(LoginActivity.this, contactsFa, dataBean.getPassword());
                        } else {
                            // A successful reply without data is reported as wrong credentials or
                            // an account that is not yet enabled.
                            ToastUtils.showShort(LoginActivity.this, "账号或密码错误！\n如已注册，请联系管理员开通。");

                            vertify_code_rl.setVisibility(View.GONE);
                            // cancel does not call onFinish, so the next line restores the code
                            // button label by hand and the typed code is then cleared.
                            countDownTimer.cancel();
                            vertify_code_TextView.setText("获取验证码");
                            vertify_EditText.setText("");
                        }
                    } else {
                        // A reply with success false is always shown as server maintenance; its
                        // errorMsg is not displayed.
                        ToastUtils.showShort(LoginActivity.this, "服务器正在拼命维护中...");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 点击立即登陆
     */
    private void immediateLogin(String phone, String password, String vertificationCode) {
        // The empty check comes before the length check so an empty field gets its own message;
        // for example "" fails here, while "1380000" fails the 11-character check.
        if ("".equals(phone)) {
            ToastUtils.showShort(this, "手机号不允许为空！");
            return;
        }

        if (phone.length() != 11) {
            ToastUtils.showShort(this, "手机号输入不正确！");
            return;
        }

        // The password is only checked for being non-empty; the verification code passed in is not
        // checked before login runs.
        if ("".equals(password)) {
            ToastUtils.showShort(this, "密码不允许为空！");
            return;
        }

        login(phone, password);
    }

    /**
     * Shows a loading dialog, then logs into JMessage; the dialog is dismissed first in the
     * callback whatever the result.
     */
    private void loginJMessage(Context mContext, final String mTempUsername, String mTemppassword) {
        final Dialog dialog = DialogCreator.createLoadingDialog(mContext, mContext.getString(R.string.login_hint));
        dialog.show();
        JMessageClient.login(mTempUsername, mTemppassword, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                dialog.dismiss();
                Log.e(TAG, "gotResult: " + status);
                // Status 0 means the chat login succeeded; any other status shows a toast with
                // desc and leaves the user on this screen.
                if (status == 0) {
                    //缓存当前密码
                    SharePreferenceManager.setCachedPsw(mTemppassword);
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    // A missing avatar file stores a null path, so a cached path from an earlier
                    // account is not carried over.
                    File file = myInfo.getAvatarFile();
                    if (file != null) {
                        SharePreferenceManager.setCachedAvatarPath(file.getAbsolutePath());
                    } else {
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }

                    String userName = myInfo.getUserName();
                    String appKey = myInfo.getAppKey();
                    // Looks up the local user row by user name and app key and saves a new one
                    // only when none exists, so logging in again does not add a duplicate.
                    UserEntry entry = UserEntry.getUser(userName, appKey);
                    if (null == entry) {
                        entry = new UserEntry(userName, appKey);
                        entry.save();
                    }

                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    // Finishes the login screen so the back button from MainActivity does not
                    // return here.
                    LoginActivity.this.finish();
                } else {
                    ToastUtils.showShort(mContext, "登陆失败" + desc);
                }
            }
        });
    }
}
