/*
 * Drives a shop-owner sign-up screen: the form collects shop name, contact, phone, SMS code,
 * password and a region picked from a bottom dialog, then posts them as JSON to the server.
 * Getting a code goes through getVerfyCode, which stores the returned token and starts a 60-second
 * countdown that blocks repeat requests, and register refuses to run until that token is set. A
 * successful server reply is chained into an IM account registration. Only when that also returns
 * 0 or 898001 does setDataCache write the profile to SharedPreferences, copy it into static
 * Constants fields and close the screen. Region ids are shared fields filled either by the picker
 * dialog callback or by onActivityResult.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.Register;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.jchat.utils.HandleResponseCode;
import com.beldato.www.threechooseoneloveuser.jchat.utils.SharePreferenceManager;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesConstants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesUtils;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;
import com.beldato.www.threechooseoneloveuser.view.dialog.AddressBottomDialogFragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * BaseActivity supplies the title-bar helpers and makes this activity usable as the click listener
 * that bindView passes to every clickable view.
 */
public class RegisterActivity extends BaseActivity {
    private static final String TAG = "RegisterActivity";
    /**
     * Toggled by the eye icon and mirrored into that icon's selected state, which
     * setPasswordVisibleOrInvisible reads to pick the transformation.
     */
    private boolean isVisible = false;//密码是否可见

    /**
     * Declared as a TextView: tapping it opens the region picker, and its text is the picked
     * region label that register requires to be non-empty.
     */
    private TextView address_EditText;
    private EditText coordinate_EditText;// 店名
    private EditText contact_name_EditText;   // 联系人
    private EditText phone_EditText;          // 手机号
    private EditText vertify_EditText;      // 验证码
    private TextView vertify_code_TextView;     // 发送验证码
    private EditText password_EditText;    // 注册密码
    private EditText address_detail_EditText;// 详细地址

    /**
     * Token from the SMS-code response; it stays empty until a code request has been answered, and
     * register refuses to submit while it is empty.
     */
    private String verificationToken = "";
    /**
     * Region ids and display label, overwritten together by the picker callback or
     * onActivityResult and sent with the registration; they start empty.
     */
    private String provinceId = "";
    private String cityId = "";
    private String regionId = "";
    private String streetId = "";
    private String villageId = "";
    private String address = "";


    private ImageView password_open_close_ImageView;

    private Button register_btn;

    private ImageView login_ImageView;
    private ImageView register_ImageView;
    private TextView login_TextView;
    private TextView register_TextView;

    private RelativeLayout login_rl;
    private RelativeLayout register_rl;

    /**
     * A single timer created in onCreate, restarted after each successful code request and
     * cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;// 验证码计时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        isShowDefaultBack(true);
        setTopTitle("注册");

        bindView();
        // Creating the timer here means countDownTimer is non-null by the time getVerfyCode or
        // onDestroy use it.
        initCountDownTimer();
    }

    @Override
    public void bindView() {
        // Looks up the views and wires click listeners to onClick; the register tab is marked
        // selected and the login tab not, so this screen opens on the register tab.
        login_ImageView = (ImageView) findViewById(R.id.login_ImageView);
        login_TextView = (TextView) findViewById(R.id.login_TextView);
        // 初始选中注册的状态
        login_ImageView.setSelected(false);
        login_TextView.setSelected(false);

        register_ImageView = (ImageView) findViewById(R.id.register_ImageView);
        register_TextView = (TextView) findViewById(R.id.register_TextView);
        register_ImageView.setSelected(true);
        register_TextView.setSelected(true);

        login_rl = (RelativeLayout) findViewById(R.id.login_rl);
        register_rl = (RelativeLayout) findViewById(R.id.register_rl);
        login_rl.setOnClickListener(this);
        register_rl.setOnClickListener(this);

        password_open_close_ImageView = (ImageView) findViewById(R.id.password_open_close_ImageView);
        password_open_close_ImageView.setOnClickListener(this);
        password_open_close_ImageView.setSelected(isVisible);

        password_EditText = (EditText) findViewById(R.id.password_EditText);
        // The password starts masked, matching isVisible = false and the icon's unselected state
        // set just above.
        password_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Puts the cursor after any existing text rather than at position 0.
        password_EditText.setSelection(password_EditText.getText().toString().length());

        phone_EditText = (EditText) findViewById(R.id.phone_EditText);
        phone_EditText.setSelection(phone_EditText.getText().toString().length());

        register_btn = (Button) findViewById(R.id.register_btn);
        register_btn.setOnClickListener(this);

        contact_name_EditText = (EditText) findViewById(R.id.contact_name_EditText);
        vertify_EditText = (EditText) findViewById(R.id.vertify_EditText);
        vertify_code_TextView = (TextView) findViewById(R.id.vertify_code_TextView);
        address_EditText = (TextView) findViewById(R.id.address_EditText);
        vertify_code_TextView.setOnClickListener(this);
        address_EditText.setOnClickListener(this);
        coordinate_EditText = (EditText) findViewById(R.id.coordinate_EditText);
        address_detail_EditText = (EditText) findViewById(R.id.address_detail_EditText);
        address_detail_EditText.setSelection(address_detail_EditText.getText().toString().trim().length());
    }

    // 动态设置显示或隐藏密码
    private void setPasswordVisibleOrInvisible() {
        // Reads the icon's selected state, so callers must set it before calling; selected means
        // the password is shown as plain text.
        if (password_open_close_ImageView.isSelected()) {
            password_EditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            password_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 光标移到末尾
        password_EditText.setSelection(password_EditText.getText().toString().length());
    }

    @Override
    public void onClick(View view) {
        // One listener for every view wired in bindView, dispatched on the view id.
        switch (view.getId()) {
            // Switching to the login tab highlights it, opens LoginActivity and finishes this
            // screen, so back does not return to the registration form.
            case R.id.login_rl:
                login_ImageView.setSelected(true);
                login_TextView.setSelected(true);
                register_ImageView.setSelected(false);
                register_TextView.setSelected(false);

                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            // Tapping the already-active register tab only reasserts its selected state.
            case R.id.register_rl:
                login_ImageView.setSelected(false);
                login_TextView.setSelected(false);
                register_ImageView.setSelected(true);
                register_TextView.setSelected(true);
                break;
            case R.id.password_open_close_ImageView:
                // Flips the flag, pushes it into the icon's selected state, then reapplies the
                // transformation from that state; that order is what setPasswordVisibleOrInvisible
                // relies on.
                if (isVisible) {
                    isVisible = false;
                } else {
                    isVisible = true;
                }
                password_open_close_ImageView.setSelected(isVisible);
                setPasswordVisibleOrInvisible();
                break;
            case R.id.register_btn:
                // Every field is trimmed before the checks, so input made only of spaces counts as
                // empty.
                String verifyCode = vertify_EditText.getText().toString().trim();
                String coordinate = coordinate_EditText.getText().toString().trim();
                String contactName = contact_name_EditText.getText().toString().trim();
                String phone = phone_EditText.getText().toString().trim();
                String password = password_EditText.getText().toString().trim();
                String addressText = address_EditText.getText().toString().trim();
                String addressDetail = address_detail_EditText.getText().toString().trim();

                // Checks run in form order and stop at the first failure with a toast; the contact
                // name is never checked, so it may be sent empty.
                if ("".equals(coordinate)) {
                    ToastUtils.showShort(this, "店名不能为空");
                    return;
                }
                if ("".equals(phone)) {
                    ToastUtils.showShort(this, "手机号码不能为空");
                    return;
                }
                // Only the length is checked: 11 characters pass, while 10 or 12 are rejected,
                // with no check of the characters themselves.
                if (phone.length() != 11) {
                    if (!isFinishing()) {
                        ToastUtils.showShort(this, "手机号码不正确");
                    }
                    return;
                }
                if ("".equals(verifyCode)) {
                    ToastUtils.showShort(this, "验证码不能为空");
                    return;
                }
                // The SMS code must be exactly 6 characters long, so for example 12345 is
                // rejected.
                if (verifyCode.length() != 6) {
                    ToastUtils.showShort(this, "验证码不正确");
                    return;
                }
                // An empty token means getVerfyCode has not yet stored a token from a response.
                if ("".equals(verificationToken)) {
                    ToastUtils.showShort(this, "请重新获取验证码");
                    return;
                }
                if ("".equals(password)) {
                    ToastUtils.showShort(this, "密码不能为空");
                    return;
                }
                // In the code here the label is only set together with the region ids, so a
                // non-empty label means a region was picked.
                if ("".equals(addressText)) {
                    ToastUtils.showShort(this, "请选择地区");
                    return;
                }
                if ("".equals(addressDetail)) {
                    ToastUtils.showShort(this, "请输入详细地址");
                    return;
                }
                // Region ids come from the fields, not the form; addressDetail is sent as the
                // address, and the picked region label itself is not sent.
                register(verificationToken, verifyCode, coordinate, contactName, phone, password, provinceId, cityId, regionId, streetId, villageId, addressDetail);
                break;
            case R.id.vertify_code_TextView:
                // The code button repeats the 11-character phone check, and the request goes out
                // only when it passes.
                if (phone_EditText.getText().toString().trim().length() != 11) {
                    if (!isFinishing()) {
                        ToastUtils.showShort(this, "手机号码不正确");
                    }
                } else {
                    getVerfyCode(phone_EditText.getText().toString().trim());
                }
                break;
            case R.id.address_EditText:
                // Opens the region picker with the current label passed as addressStr; its
                // callback stores all six values and shows the label.
                AddressBottomDialogFragment fragment = new AddressBottomDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("addressStr", address_EditText.getText().toString().trim());
                fragment.setArguments(bundle);
                fragment.setOnPernamentAddress(new AddressBottomDialogFragment.OnPermanentAddress() {
                    @Override
                    public void setPermanentAddress(String provinceId, String cityId, String regionId, String streetId, String villageId, String address) {
                        RegisterActivity.this.provinceId = provinceId;
                        RegisterActivity.this.cityId = cityId;
                        RegisterActivity.this.regionId = regionId;
                        RegisterActivity.this.streetId = streetId;
                        RegisterActivity.this.villageId = villageId;
                        RegisterActivity.this.address = address;


                        Log.e(TAG, "setPermanentAddress: provinceId" + RegisterActivity.this.provinceId);
                        Log.e(TAG, "setPermanentAddress: cityId" + RegisterActivity.this.cityId);
                        Log.e(TAG, "setPermanentAddress: regionId" + RegisterActivity.this.regionId);
                        Log.e(TAG, "setPermanentAddress: streetId" + RegisterActivity.this.streetId);
                        Log.e(TAG, "setPermanentAddress:villageId " + RegisterActivity.this.villageId);
                        Log.e(TAG, "setPermanentAddress: address" + RegisterActivity.this.address);
                        // Showing the label is what lets the region check in the register branch
                        // pass.
                        address_EditText.setText(RegisterActivity.this.address);
                    }
                });
                fragment.show(getSupportFragmentManager(), "addressBottomFragment");
                break;
            default:
                break;
        }
    }

    /**
     * Posts the registration as one JSON object to Constants.url + "CON100103" and, on a
     * successful reply carrying data, continues with IM registration using the values the server
     * returned.
     */
    private void register(String verificationToken, // 验证码的token
                          String verificationCode, // 验证码
                          String coordinate, // 店名
                          String contacts, // 联系人
                          String contactsFa, // 手机号
                          String inputPassword, // 密码
                          String provinceId, // 省
                          String cityId, // 市
                          String regionId, // 区
                          String streetId, // 街道
                          String villageId, // 村
                          String address) { // 详细地址
        // Keys are the request field names; all 12 values are sent as given, including empty
        // strings.
        Map<String, String> params = new HashMap<>();
        params.put("messageVerificationToken", verificationToken);
        params.put("messageVerificationCode", verificationCode);
        params.put("coordinate", coordinate);
        params.put("contacts", contacts);
        params.put("contactsFa", contactsFa);
        params.put("password", inputPassword);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("regionId", regionId);
        params.put("streetId", streetId);
        params.put("villageId", villageId);
        params.put("address", address);

        // 日志中不输出密码
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        Log.e(TAG, "register: " + JSON.toJSONString(logParams));

        // A network failure is only logged in onFailure, so the user sees no message and the
        // screen stays as it is.
        OkhttpUtil.okHttpPostJson(Constants.url + "CON100103", JSON.toJSONString(params), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.e(TAG, "注册：" + response);
                    // Parsing and field reads sit inside the try, so a reply that cannot be read
                    // is caught and only printed.
                    Register user = JSON.parseObject(response, Register.class);
                    boolean success = user.isSuccess();
                    String errorMsg = user.getErrorMsg();
                    Register.DataBean dataBean = user.getData();

                    // On success with null data nothing further happens and the screen stays open;
                    // on failure the server's errorMsg is shown.
                    if (success) {
                        if (dataBean != null) {
                            String contacts = dataBean.getContacts();
                            String contactsFa = dataBean.getContactsFa();
                            String coordinate = dataBean.getCoordinate();
                            String id = dataBean.getId();

                            String provinceId = dataBean.getProvinceId();
                            String cityId = dataBean.getCityId();
                            String regionId = dataBean.getRegionId();
                            String streetId = dataBean.getStreetId();
                            String villageId = dataBean.getVillageId();
                            String address = dataBean.getAddress();
                            // The password returned by the server is the one the IM account is
                            // created with; the typed inputPassword is carried separately for the
                            // local cache.
                            String password = dataBean.getPassword();

                            // 调用消息的注册
                            registerOrUpdate(RegisterActivity.this, contactsFa, password, inputPassword, coordinate, contacts, id, provinceId, cityId, regionId, streetId, villageId, address);
                        }
                    } else {
                        ToastUtils.showShort(RegisterActivity.this, errorMsg);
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
        // Stops pending ticks so the timer no longer writes to this activity's views after
        // destroy.
        countDownTimer.cancel();
    }

    /**
     * 倒计时
     */
    private void initCountDownTimer() {
        // The null guard makes repeated calls reuse the same timer.
        if (countDownTimer == null) {
            // 60,000 ms in total, with a tick every 1,000 ms.
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long l) {
                    if (!isFinishing()) {
                        // Whole seconds left by integer division: with 45,800 ms left, the label
                        // shows 45秒.
                        int time = (int) (l / 1000);
                        vertify_code_TextView.setText(time + "秒");
                        // Clickability is turned off on every tick, which blocks a second code
                        // request while the countdown runs.
                        vertify_code_TextView.setClickable(false);
                    }
                }

                @Override
                public void onFinish() {
                    // When the minute is up, the label returns to its starting text and the button
                    // can be tapped again.
                    vertify_code_TextView.setText("获取验证码");
                    vertify_code_TextView.setClickable(true);
                }
            };
        }

    }

    /**
     * Posts the bare phone string, not a JSON object, to Constants.url + "SMVC100101"; the reply's
     * success flag decides between starting the countdown and showing errorMsg.
     */
    public void getVerfyCode(String phone) {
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
                    boolean success = jsonObject.getBoolean("success");
                    String errorMsg = jsonObject.getString("errorMsg");
                    // The data field is stored as verificationToken before success is checked, so
                    // register sends whatever the latest reply carried.
                    verificationToken = jsonObject.getString("data");
                    if (success) {
                        // The countdown starts only after the server accepted the request, so a
                        // refused request leaves the button usable.
                        countDownTimer.start();
                    } else {
                        ToastUtils.showShort(RegisterActivity.this, errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes a region from a screen that returns request code 100 with RESULT_OK; its six
        // extras replace the same fields the picker dialog fills.
        if ((requestCode == 100) && (resultCode == Activity.RESULT_OK)) {
            if (data != null) {
                // getStringExtra gives null for a missing extra, so these fields may become null
                // here rather than empty.
                provinceId = data.getStringExtra("provinceId");
                cityId = data.getStringExtra("cityId");
                regionId = data.getStringExtra("regionId");
                streetId = data.getStringExtra("streetId");
                villageId = data.getStringExtra("villageId");
                address = data.getStringExtra("address");


                Log.e(TAG, "onActivityResult: provinceId" + provinceId);
                Log.e(TAG, "onActivityResult: cityId" + cityId);
                Log.e(TAG, "onActivityResult: regionId" + regionId);
                Log.e(TAG, "onActivityResult: streetId" + streetId);
                Log.e(TAG, "onActivityResult: villageId" + villageId);
                Log.e(TAG, "onActivityResult: address" + address);
                address_EditText.setText(address);
            }
        }
    }

    // 注册IM
    private void registerJMessage(final Context mContext, final String userId, final String password, final String inputPassword, final String shopkeeper,
                                  final String name, final String id, final String provinceId, final String cityId, final String regionId, final String streetId, final String villagedId, final String address) {
        // Registers the user id as an IM user with the given password. On result 0 or 898001 the
        // credentials and profile are saved and the screen closes. Any other code is passed to
        // HandleResponseCode.onHandle and the screen stays open.
        final RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
        // The shop name goes in parentheses before the contact name: shop "A" and contact "B" give
        // the nickname "(A)B".
        info.setNickname("(" + shopkeeper + ")" + name);
        JMessageClient.register(userId, password, info, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Log.e(TAG, "gotResult: " + i);
                if (i == 0) {
                    // The IM login name and password are stored before setDataCache runs and
                    // before the screen finishes.
                    SharePreferenceManager.setRegisterName(userId);
                    SharePreferenceManager.setRegistePass(password);

                    // 存储注册后的到缓存中
                    setDataCache(userId, password, inputPassword, shopkeeper, name, id, provinceId, cityId, regionId, streetId, villagedId, address);

                    ToastUtils.showShort(RegisterActivity.this, "注册成功！");
                    RegisterActivity.this.finish();
                } else {
                    // 898001 takes the same path as 0: credentials saved, cache written, success
                    // toast, finish.
                    if (i == 898001) {
                        SharePreferenceManager.setRegisterName(userId);
                        SharePreferenceManager.setRegistePass(password);

                        // 存储注册后的到缓存中
                        setDataCache(userId, password, inputPassword, shopkeeper, name, id, provinceId, cityId, regionId, streetId, villagedId, address);
                        ToastUtils.showShort(RegisterActivity.this, "注册成功！");
                        RegisterActivity.this.finish();
                    }else {
                        HandleResponseCode.onHandle(mContext, i, false);
                    }

                }
            }
        });
    }


    /**
     * Passes every argument unchanged, in the same order, to registerJMessage.
     */
    private void registerOrUpdate(final Context mContext, final String userId, final String password, final String inputPassword, final String shopkeeper,
                                  final String name, final String id, final String provinceId, final String cityId, final String regionId, final String streetId, final String villagedId, final String address) {
        // 注册IM
        registerJMessage(mContext, userId, password, inputPassword, shopkeeper, name, id, provinceId, cityId, regionId, streetId, villagedId, address);
    }

    // 修改IM密码
    private void updateJMessagePassword(final String userName, final String newPsw, final String contactsFa, final String inputPassword, final String coordinate, final String contacts,
                                        final String id, final String provinceId, final String cityId, final String regionId, final String streetId, final String villagedId, final String address) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.modifying_hint));
        dialog.show();
        JMessageClient.updateUserPassword(userName, newPsw, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                dialog.dismiss();
                if (responseCode == 0) {
                    // 存储注册后的到缓存中

                    setDataCache(contactsFa, newPsw, inputPassword, coordinate, contacts, id, provinceId, cityId, regionId, streetId, villagedId, address);
                    ToastUtils.showShort(RegisterActivity.this, "密码修改成功！");
                    RegisterActivity.this.finish();
                } else {
                    ToastUtils.showShort(RegisterActivity.this, "修改失败, 新密码要在4-128字节之间");
                }
            }
        });
    }

    /**
     * Writes the profile to SharedPreferences, then reads each key back into the static Constants
     * fields. The rest of the app then sees the new account through Constants. The writes must
     * come first, or Constants would be loaded with the earlier values.
     */
    private void setDataCache(String userId, String newPsw, String inputPassword, String coordinate, String contacts, String id, String provinceId, String cityId, String regionId, String streetId, String villagedId, String address) {
        // 保存新密码
        SharedPreferencesUtils.put(RegisterActivity.this, SharedPreferencesConstants.password, inputPassword);

        // 保存用户信息
        SharedPreferencesUtils.put(RegisterActivity.this, "id", id);
        SharedPreferencesUtils.put(RegisterActivity.this, SharedPreferencesConstants.coordinate, coordinate);
        SharedPreferencesUtils.put(RegisterActivity.this, SharedPreferencesConstants.contacts, contacts);
        // The IM user id, which is the phone number, is stored under the contactsFa key.
        SharedPreferencesUtils.put(RegisterActivity.this, SharedPreferencesConstants.contactsFa, userId);
        SharedPreferencesUtils.put(RegisterActivity.this, SharedPreferencesConstants.provinceId, provinceId);
        SharedPreferencesUtils.put(RegisterActivity.this, SharedPreferencesConstants.cityId, cityId);
        SharedPreferencesUtils.put(RegisterActivity.this, SharedPreferencesConstants.regionId, regionId);
        // A null street or village id skips the write, so that key keeps whatever was stored
        // earlier, and that value is read back into Constants below.
        if (streetId != null) {
            SharedPreferencesUtils.put(RegisterActivity.this, SharedPreferencesConstants.streetId, streetId);
        }
        if (villagedId != null) {
            SharedPreferencesUtils.put(RegisterActivity.this, SharedPreferencesConstants.villagedId, villagedId);
        }
        SharedPreferencesUtils.put(RegisterActivity.this, SharedPreferencesConstants.address, address);

        // 更新全局变量
        Constants.coordinate = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.coordinate, "");
        Constants.contactsFa = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.contactsFa, "");
        Constants.contacts = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.contacts, "");
        Constants.id = (String) SharedPreferencesUtils.get(this, "id", "");
        Constants.provinceId = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.provinceId, "");
        Constants.cityId = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.cityId, "");
        Constants.regionId = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.regionId, "");
        Constants.streetId = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.streetId, "");
        Constants.villagedId = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.villagedId, "");
        Constants.address = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.address, "");
        Constants.password = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.password, "");
    }
}
