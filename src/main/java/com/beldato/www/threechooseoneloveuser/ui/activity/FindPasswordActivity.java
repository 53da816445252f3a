/*
 * Resets a password by phone number. A code is requested for an 11-character number, and the token
 * the server returns is kept; then the phone, token, code and new password are posted together.
 * getVerfyCode must succeed before register_btn can submit, because that is where
 * messageVerificationToken is set and the 60-second countdown starts, which blocks repeat
 * requests. Two eye icons switch each password field between hidden and plain text. On success
 * findPassword stores the returned contactsFa in shared preferences and closes the screen.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesConstants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesUtils;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Description:找回密码
 */
public class FindPasswordActivity extends BaseActivity {


    private EditText password_EditText, vertify_EditText, phone_EditText, again_password_EditText;
    private ImageView password_open_close_ImageView, again_open_close_ImageView;
    private TextView vertify_code_TextView;
    private Button register_btn;
    /**
     * Each flag is flipped in onClick and copied into its icon's selected state, which the
     * matching set…VisibleOrInvisible method then reads.
     */
    private boolean isPasswordVisible = false, isAgainPasswordVisible = false;

    /**
     * Built once by initCountDownTimer from onCreate, so it is non-null by the time getVerfyCode
     * starts it or onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Empty until a code request succeeds, and register_btn refuses to submit while it is empty. A
     * later successful request replaces it.
     */
    private String messageVerificationToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        isShowDefaultBack(true);
        setTopTitle("找回密码");
        bindView();
        initCountDownTimer();
    }

    @Override
    public void bindView() {
        super.bindView();
        password_EditText = (EditText) findViewById(R.id.password_EditText);

        // Both password fields start masked. setSelection puts the cursor after any existing text.
        password_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        password_EditText.setSelection(password_EditText.getText().toString().length());
        password_open_close_ImageView = (ImageView) findViewById(R.id.password_open_close_ImageView);

        again_password_EditText = (EditText) findViewById(R.id.again_password_EditText);

        again_password_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        again_password_EditText.setSelection(again_password_EditText.getText().toString().length());
        again_open_close_ImageView = (ImageView) findViewById(R.id.again_open_close_ImageView);

        password_open_close_ImageView.setOnClickListener(this);
        // The icons start unselected, matching the false flags, so the first tap shows the
        // password.
        password_open_close_ImageView.setSelected(isPasswordVisible);
        again_open_close_ImageView.setOnClickListener(this);
        again_open_close_ImageView.setSelected(isAgainPasswordVisible);

        vertify_code_TextView = (TextView) findViewById(R.id.vertify_code_TextView);
        vertify_code_TextView.setOnClickListener(this);

        vertify_EditText = (EditText) findViewById(R.id.vertify_EditText);
        phone_EditText = (EditText) findViewById(R.id.phone_EditText);
        register_btn = (Button) findViewById(R.id.register_btn);
        register_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.password_open_close_ImageView:
                if (isPasswordVisible) {
                    isPasswordVisible = false;
                } else {
                    isPasswordVisible = true;
                }
                // setSelected must run before setPasswordVisibleOrInvisible, because that method
                // reads the icon's state and not the flag.
                password_open_close_ImageView.setSelected(isPasswordVisible);
                setPasswordVisibleOrInvisible();
                break;
            case R.id.again_open_close_ImageView:
                if (isAgainPasswordVisible) {
                    isAgainPasswordVisible = false;
                } else {
                    isAgainPasswordVisible = true;
                }
                again_open_close_ImageView.setSelected(isAgainPasswordVisible);
                setAgainPasswordVisibleOrInvisible();
                break;
            case R.id.vertify_code_TextView:
                // Only the length is checked: a 10-character entry shows a toast and sends no
                // request. The isFinishing check skips the toast on a closing screen.
                if (phone_EditText.getText().toString().trim().length() != 11) {
                    if (!isFinishing()) {
                        ToastUtils.showShort(this, "手机号码不正确");
                    }
                    return;
                }
                getVerfyCode(phone_EditText.getText().toString().trim());
                break;
            case R.id.register_btn:
                String phone = phone_EditText.getText().toString().trim();
                String code = vertify_EditText.getText().toString().trim();
                // Checks run in order: phone empty, phone length 11, code empty, code length 6,
                // token present, both new passwords equal. The first failure shows a toast and stops.
                if ("".equals(phone)) {
                    ToastUtils.showShort(this, "手机号不允许为空！");
                    return;
                } else if (phone.length() != 11) {
                    ToastUtils.showShort(this, "手机号输入不正确！");
                    return;
                } else if ("".equals(code)) {
                    ToastUtils.showShort(this, "验证码不允许为空！");
                    return;
                } else if (code.length() != 6) {
                    ToastUtils.showShort(this, "验证码输入不正确！");
                    return;
                } else if ("".equals(messageVerificationToken)) {
                    ToastUtils.showShort(this, "请获取验证码");
                    return;
                } else if (!password_EditText.getText().toString().trim().equals(again_password_EditText.getText().toString().trim())) {
                    ToastUtils.showShort(this, "两次输入的密码不一致");
                    return;
                }
                findPassword(phone, messageVerificationToken, code);
                break;
            default:
                break;
        }
    }

    private void setPasswordVisibleOrInvisible() {
        // HideReturnsTransformationMethod shows the text as typed; PasswordTransformationMethod
        // masks it.
        if (password_open_close_ImageView.isSelected()) {
            password_EditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
        } else {
            password_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
        }
        // Resets the cursor to the end after the transformation changes, so typing goes on after
        // the existing text.
        password_EditText.setSelection(password_EditText.getText().toString().length());
    }

    private void setAgainPasswordVisibleOrInvisible() {
        if (again_open_close_ImageView.isSelected()) {
            again_password_EditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
        } else {
            again_password_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
        }
        again_password_EditText.setSelection(again_password_EditText.getText().toString().length());
    }

    private void findPassword(String phone, String token, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("contactsFa", phone);
        params.put("messageVerificationToken", token);
        params.put("messageVerificationCode", code);
        // The password is read from the field again at send time and trimmed, so spaces typed at
        // either end are not sent.
        params.put("password", password_EditText.getText().toString().trim());
        // Only the phone is logged, not the token, code or password.
        Log.e(TAG, "findPassword: 上传参数：" + phone);
        // Posts a JSON body with the keys contactsFa, messageVerificationToken,
        // messageVerificationCode and password to Constants.url + "CON100107".
        OkhttpUtil.okHttpPostJson(Constants.url + "CON100107", JSON.toJSONString(params), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure is only logged; the user sees no message and can tap again.
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "找回密码：" + response);

                try {
                    // Any exception while reading the reply is printed and swallowed, leaving the
                    // screen as it was.
                    JSONObject jsonObject = JSON.parseObject(response);

                    String success = jsonObject.getString("success");
                    String errorMsg = jsonObject.getString("errorMsg");
                    JSONObject data = jsonObject.getJSONObject("data");

                    // Success is the string "true". The contactsFa from data is stored in shared
                    // preferences only when data is present, and the activity then closes. Any
                    // other reply shows the server's errorMsg and leaves the screen unchanged.
                    if ("true".equals(success)) {
                        if (data != null) {
                            String contactsFa = data.getString("contactsFa");
                            SharedPreferencesUtils.put(FindPasswordActivity.this, SharedPreferencesConstants.contactsFa, contactsFa);
                        }
                        finish();
                    } else {
                        ToastUtils.showShort(FindPasswordActivity.this, errorMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from reaching the views of a
        // destroyed screen.
        countDownTimer.cancel();
    }

    private void initCountDownTimer() {
        if (countDownTimer == null) {
            // Runs 60000 ms with a tick each 1000 ms. onTick gets the remaining milliseconds and
            // divides by 1000, dropping the fraction, so 59400 ms shows "59秒". Each tick also
            // keeps the label unclickable.
            countDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isFinishing()) {
                        int mSecond = (int) (millisUntilFinished / 1000);
                        vertify_code_TextView.setText(mSecond + "秒");
                        vertify_code_TextView.setClickable(false);
                    }
                }

                // Restores the label and makes it clickable again; unlike onTick, it has no
                // isFinishing check.
                public void onFinish() {
                    vertify_code_TextView.setText("获取验证码");
                    vertify_code_TextView.setClickable(true);
                }
            };
        }
    }

    public void getVerfyCode(String phone) {
        // The body is the bare phone string rather than a JSON object built from a map, as
        // findPassword uses.
        OkhttpUtil.okHttpPostJson(Constants.url + "SMVC100101", phone, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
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
                    if ("true".equals(success)) {
                        // The token is stored and the countdown starts only on success; a failure
                        // shows errorMsg and leaves the label clickable.
                        messageVerificationToken = data;
                        countDownTimer.start();
                    } else {
                        ToastUtils.showShort(FindPasswordActivity.this, errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
