/*
 * Changes the signed-in user's password in two server steps. After checking the three fields, it
 * sends the stored contactsFa and the old password to CON100105. A success there yields a user id.
 * A Handler message then moves back to the main thread, and if an id was found, the new password
 * and that id are sent to CON100103. On success the new password is written to SharedPreferences
 * and Constants.password, and the screen closes.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.Register;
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

public class ModifyPasswordActivity extends BaseActivity {

    private EditText customary_password_EditText, new_password_EditText, confirm_password_EditText;
    private Button immediate_login_btn;
    /**
     * Filled by the CON100105 response and read by the handler and savePassword; an empty value
     * means the old password was not accepted.
     */
    private String id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        isShowDefaultBack(true);
        setTopTitle("修改密码");
        bindView();
    }

    private void initData() {

    }

    @Override
    public void bindView() {
        super.bindView();
        customary_password_EditText = (EditText) findViewById(R.id.customary_password_EditText);
        new_password_EditText = (EditText) findViewById(R.id.new_password_EditText);
        confirm_password_EditText = (EditText) findViewById(R.id.confirm_password_EditText);
        immediate_login_btn = (Button) findViewById(R.id.immediate_login_btn);

        immediate_login_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.immediate_login_btn:
                modityPassword();
                break;
            default:
                break;
        }
    }


    /**
     * 获取三个editText 的内容，进行验证，验证无误后发送网络请求
     */
    private void modityPassword() {
        // Inputs are trimmed, so a field holding only spaces counts as empty and is rejected
        // below.
        String oldPsw_str = customary_password_EditText.getText().toString().trim();
        String newPsw_str = new_password_EditText.getText().toString().trim();
        String confirmPsw_str = confirm_password_EditText.getText().toString().trim();
        // 密码验证
        if ("".equals(oldPsw_str)) {
            ToastUtils.showShort(this, "请输入原始密码");
            return;
        }

        if ("".equals(newPsw_str)) {
            ToastUtils.showShort(this, "请输入新密码");
            return;
        }

        // This check also covers an empty confirm field, since the new password is already known
        // to be non-empty.
        if (!newPsw_str.equals(confirmPsw_str)) {
            ToastUtils.showShort(this, "两次输入的密码不一致");
            return;
        }
        //两次密码都输入且一致发送请求，提交修改
        String contactsFa = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.contactsFa, "");
        // With no stored contactsFa, the method returns without a message and no request is sent.
        if ("".equals(contactsFa))
            return;

        login(contactsFa, oldPsw_str);

    }


    private void login(String contactsFa, String password) {
        // Cleared before each attempt, so an id from an earlier attempt cannot let a wrong old
        // password through.
        id = "";
        Map<String, String> params = new HashMap<>();
        params.put("contactsFa", contactsFa);
        params.put("password", password);
        String content = JSON.toJSONString(params);
        Log.e(TAG, "login: 上传参数：contactsFa=" + contactsFa);
        // The old password is checked by logging in with it; the id from a successful login
        // identifies the account to update.
        OkhttpUtil.okHttpPostJson(Constants.url + "CON100105", content, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure is only logged; no handler message is sent, so the password is
                // not saved and no toast appears.
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "登录：" + response);
                try {
                    // A parse error skips the id assignment but still reaches the handler message
                    // below, which then reports a wrong old password because id is still empty.
                    Register register = JSON.parseObject(response, Register.class);
                    boolean success = register.isSuccess();
                    String errorMsg = register.getErrorMsg();
                    Register.DataBean bean = register.getData();
                    if (success) {
                        if (bean != null) {
                            id = bean.getId();
                        }
                    } else {
                        ToastUtils.showShort(ModifyPasswordActivity.this, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback may run off the main thread, so the rest of the flow goes through
                // the Handler, which touches views and shows toasts.
                handler.sendEmptyMessage(0);


            }
        });

    }
    /**
     * Built with the no-argument constructor during activity construction, so it runs messages on
     * the main thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Any failed login (error reply, null data or parse error) leaves id empty and
                    // ends the flow here.
                    if ("".equals(id)) {
                        ToastUtils.showShort(ModifyPasswordActivity.this, "请输入的原始密码不正确");
                        return;
                    }
                    // The confirm field is read again at this point rather than reusing the value
                    // checked in modityPassword.
                    String confirmPsw_str = confirm_password_EditText.getText().toString().trim();
                    savePassword(confirmPsw_str);
                    break;
            }
        }
    };

    private void savePassword(final String confirmPsw_str) {


        Map<String, String> params = new HashMap<>();
        params.put("password", confirmPsw_str);
        params.put("id", id);

        String content = JSON.toJSONString(params);
        Log.e(TAG, "register: id=" + id);
        // The update succeeds only with the id set by the earlier login; the stored password is
        // changed only when the server reports success.
        OkhttpUtil.okHttpPostJson(Constants.url + "CON100103", content, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.e(TAG, "注册：" + response);
                    Register register = JSON.parseObject(response, Register.class);
                    String password = register.getData() != null ? register.getData().getPassword() : null;
                    boolean success = register.isSuccess();
                    String errorMsg = register.getErrorMsg();
                    if (success) {
                        SharedPreferencesUtils.put(ModifyPasswordActivity.this, SharedPreferencesConstants.password, confirmPsw_str);
                        // Constants.password is reloaded from SharedPreferences right after the
                        // write, so the in-memory copy matches what was stored.
                        Constants.password = (String) SharedPreferencesUtils.get(ModifyPasswordActivity.this, SharedPreferencesConstants.password, "");
                        ToastUtils.showShort(ModifyPasswordActivity.this, "密码修改成功！");
                        finish();

                    } else {
                        ToastUtils.showShort(ModifyPasswordActivity.this, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Changes the password on the JMessage chat account. A progress dialog blocks the screen until
     * the callback dismisses it; status 0 saves the confirmed password the same way savePassword
     * does, and any other status reports that the new password must be 4 to 128 bytes.
     */
    private void updateJMessagePassword(final String oldPsw_str, final String newPsw_str, final String confirm_psw_str) {
        final ProgressDialog dialog = new ProgressDialog(ModifyPasswordActivity.this);
        dialog.setMessage(getString(R.string.modifying_hint));
        dialog.show();
        JMessageClient.updateUserPassword(oldPsw_str, newPsw_str, new BasicCallback() {
            @Override
            public void gotResult(int status, String responseMsg) {
                dialog.dismiss();
                if (status == 0) {
                    SharedPreferencesUtils.put(ModifyPasswordActivity.this, SharedPreferencesConstants.password, confirm_psw_str);
                    Constants.password = (String) SharedPreferencesUtils.get(ModifyPasswordActivity.this, SharedPreferencesConstants.password, "");
                    ToastUtils.showShort(ModifyPasswordActivity.this, "密码修改成功！");
                    finish();
                } else {
                    ToastUtils.showShort(ModifyPasswordActivity.this,
                            "修改失败, 新密码要在4-128字节之间");
                }
            }
        });
    }

}
