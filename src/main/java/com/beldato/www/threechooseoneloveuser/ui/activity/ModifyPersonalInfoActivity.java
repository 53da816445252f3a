/*
 * Lets the user edit a store profile (store name, contact name, phone, region and detailed
 * address) and replace the head image, filling the form from SharedPreferences on start. Saving
 * posts the fields to the CON100103 endpoint, registers the phone number returned by the server as
 * a JMessageClient user and, on success, writes the profile back to SharedPreferences and the
 * static Constants before closing. Changing the image goes through a permission check, a gallery
 * or camera pick, CutPicActivity cropping, a background preview decode, optional compression, a
 * base64 upload to UPL100101 and then a second CON100103 post carrying the returned image URL. The
 * fields fileUrl and compressedFile carry state between these asynchronous steps, and the handler
 * passes control from the upload callback to upUrlData.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.Register;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.jchat.utils.HandleResponseCode;
import com.beldato.www.threechooseoneloveuser.jchat.utils.SharePreferenceManager;
import com.beldato.www.threechooseoneloveuser.jchat.utils.photovideo.takevideo.utils.LogUtils;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.ButtonUtils;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.ImageUtils;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesConstants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesUtils;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;
import com.beldato.www.threechooseoneloveuser.util.Utils;
import com.beldato.www.threechooseoneloveuser.view.KbWithWordsCircleProgressBar;
import com.beldato.www.threechooseoneloveuser.view.dialog.AddressBottomDialogFragment;
import com.beldato.www.threechooseoneloveuser.view.dialog.CustomDialogLoad;
import com.beldato.www.threechooseoneloveuser.view.dialog.RxDialogChooseImage;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ModifyPersonalInfoActivity extends BaseActivity {

    /**
     * The account field shows and submits the value stored under the coordinate key, which
     * savePersonalInfo treats as the store name.
     */
    private EditText my_account_EditText;
    private EditText my_name_EditText;
    private EditText my_phone_EditText;
    private EditText my_address_EdiText;
    private TextView my_region_TextView;
    private Button finish_btn;
    private RelativeLayout head_icon_rl;
    private ImageView my_icon_ImageView;
    /**
     * The five region ids start empty, are filled from SharedPreferences by initData and are
     * replaced together by the address picker callback. savePersonalInfo sends whatever they hold,
     * so a save without picking a region resends the stored ids.
     */
    private String provinceId = "";
    private String cityId = "";
    private String regionId = "";
    private String streetId = "";
    private String villageId = "";
    private RxDialogChooseImage dialogChooseImage;
    /**
     * Set only by the compressFile success callback and read by the no-argument upData;
     * compressFile clears it first, so a failed compression leaves it null.
     */
    File compressedFile;
    /**
     * Single background thread for LoadScaledImageTask, so preview decodes run one at a time off
     * the UI thread; created in bindView and shut down in onDestroy.
     */
    private ExecutorService mExecutor;
    /**
     * Loading dialog that each upload step replaces with a new instance; every callback dismisses
     * whichever instance the field holds at that moment.
     */
    private CustomDialogLoad customDialogLoad;
    /**
     * URL returned by the image upload, stored here before message 1 is sent so that upUrlData can
     * read it.
     */
    private String fileUrl = "";
    private boolean isSuccess = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so upUrlData runs there. Message 1 is the only one acted on, and it is sent after a
     * successful image upload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses the upload dialog before upUrlData shows its own dialog for the profile
            // update.
            if (msg.what == 1) {
                customDialogLoad.dismiss();
                upUrlData();
            }
        }
    };
    private FrameLayout fl_circle_progress;
    private KbWithWordsCircleProgressBar circle_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_personal_info);
        isShowDefaultBack(true);
        setTopTitle("修改个人信息");
        // bindView must run before initData, because initData writes into the EditTexts that
        // bindView looks up.
        bindView();
        initData();
    }

    @Override
    public void bindView() {
        super.bindView();
        my_icon_ImageView = (ImageView) findViewById(R.id.my_icon_ImageView);

        my_account_EditText = (EditText) findViewById(R.id.my_account_EditText);
        my_name_EditText = (EditText) findViewById(R.id.my_name_EditText);
        my_phone_EditText = (EditText) findViewById(R.id.my_phone_EditText);
        my_address_EdiText = (EditText) findViewById(R.id.my_address_EdiText);

        my_region_TextView = (TextView) findViewById(R.id.my_region_TextView);
        my_region_TextView.setOnClickListener(this);

        finish_btn = (Button) findViewById(R.id.finish_btn);
        finish_btn.setOnClickListener(this);
        head_icon_rl = (RelativeLayout) findViewById(R.id.head_icon_rl);
        head_icon_rl.setOnClickListener(this);

        // Posted so it runs after layout, when getWidth returns the measured width. The height is
        // set to three quarters of the width, e.g. a view 400 px wide becomes 400 by 300.
        my_icon_ImageView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = my_icon_ImageView.getLayoutParams();
                layoutParams.height = my_icon_ImageView.getWidth() * 3 / 4;
                layoutParams.width = my_icon_ImageView.getWidth();
                my_icon_ImageView.setLayoutParams(layoutParams);
            }
        });

        // Constants.headPortrait holds the last saved image URL; when it is null or empty, the
        // bundled default image is shown instead.
        if (Constants.headPortrait != null && !"".equals(Constants.headPortrait)) {
            Glide.with(this).load(Constants.headPortrait).into(my_icon_ImageView);
        } else {
            my_icon_ImageView.setImageResource(R.mipmap.my_head);
        }
        mExecutor = Executors.newSingleThreadExecutor();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets an already submitted preview decode finish but rejects any new task.
        mExecutor.shutdown();
    }

    /**
     * Every key defaults to an empty string, so a first run shows blank fields. The coordinate key
     * fills the store name field and contactsFa fills the phone field, matching the keys
     * savePersonalInfo posts.
     */
    private void initData() {
        provinceId = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.provinceId, "");
        cityId = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.cityId, "");
        regionId = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.regionId, "");
        streetId = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.streetId, "");
        villageId = (String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.villagedId, "");

        my_account_EditText.setText((String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.coordinate, ""));
        my_name_EditText.setText((String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.contacts, ""));
        my_phone_EditText.setText((String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.contactsFa, ""));
        my_address_EdiText.setText((String) SharedPreferencesUtils.get(this, SharedPreferencesConstants.address, ""));
        // Each cursor is moved to the trimmed text length, which never exceeds the full length;
        // for "abc " the cursor lands at 3, before the trailing space.
        my_account_EditText.setSelection(my_account_EditText.getText().toString().trim().length());
        my_name_EditText.setSelection(my_name_EditText.getText().toString().trim().length());
        my_phone_EditText.setSelection(my_phone_EditText.getText().toString().trim().length());
        my_address_EdiText.setSelection(my_address_EdiText.getText().toString().trim().length());

    }

    /**
     * Routes the three clickable views; each action is skipped when ButtonUtils.isFastDoubleClick
     * reports a repeat tap for that view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_icon_rl:
                if (!ButtonUtils.isFastDoubleClick(R.id.head_icon_rl)) {
                    // The image chooser is created on the first tap and reused afterwards.
                    if (dialogChooseImage == null) {
                        dialogChooseImage = new RxDialogChooseImage(this, RxDialogChooseImage.LayoutType.TITLE);
                    }
                    dialogChooseImage.show();
                }
                break;
            case R.id.my_region_TextView:
                if (!ButtonUtils.isFastDoubleClick(R.id.my_region_TextView)) {
                    AddressBottomDialogFragment addDialogFragment = new AddressBottomDialogFragment();
                    Bundle bundle = new Bundle();
                    // The current region text is passed to the picker under the addressStr key.
                    // The callback then replaces all five ids together and shows the new readable
                    // address in the region view.
                    bundle.putString("addressStr", my_region_TextView.getText().toString().trim());
                    addDialogFragment.setArguments(bundle);
                    addDialogFragment.setOnPernamentAddress(new AddressBottomDialogFragment.OnPermanentAddress() {
                        @Override
                        public void setPermanentAddress(String provinceStr, String cityStr, String distractStr, String streetString, String streetVillageString, String addressStr) {
                            provinceId = provinceStr;
                            cityId = cityStr;
                            regionId = distractStr;
                            streetId = streetString;
                            villageId = streetVillageString;
                            Log.e(TAG, "setPermanentAddress: provinceId" + provinceId);
                            Log.e(TAG, "setPermanentAddress: cityId" + cityId);
                            Log.e(TAG, "setPermanentAddress: regionId" + regionId);
                            Log.e(TAG, "setPermanentAddress: streetId" + streetId);
                            Log.e(TAG, "setPermanentAddress:villageId " + villageId);
                            Log.e(TAG, "setPermanentAddress: address" + addressStr);
                            my_region_TextView.setText(addressStr);
                        }
                    });
                    addDialogFragment.show(getSupportFragmentManager(), "addressBottomFragment");
                }
                break;
            case R.id.finish_btn:
                if (!ButtonUtils.isFastDoubleClick(R.id.finish_btn)) {
                    // Store name, contact name, phone and detailed address must be non-empty after
                    // trimming, and the first empty one shows a toast and stops the save. The
                    // region text is not checked, so the stored or picked ids are sent as they
                    // are.
                    String storeNameStr = my_account_EditText.getText().toString().trim();
                    String realNameStr = my_name_EditText.getText().toString().trim();
                    String phoneStr = my_phone_EditText.getText().toString().trim();
                    String regionStr = my_region_TextView.getText().toString().trim();
                    String addressStr = my_address_EdiText.getText().toString().trim();
                    if ("".equals(storeNameStr)) {
                        ToastUtils.showShort(this, "请输入店名");
                        return;
                    }

                    if ("".equals(realNameStr)) {
                        ToastUtils.showShort(this, "请输入姓名");
                        return;
                    }
                    if ("".equals(phoneStr)) {
                        ToastUtils.showShort(this, "请输入手机号");
                        return;
                    }

                    if ("".equals(addressStr)) {
                        ToastUtils.showShort(this, "请输入详细地址");
                        return;
                    }
                    savePersonalInfo(storeNameStr, realNameStr, phoneStr, provinceId, cityId, regionId, streetId, villageId, addressStr);
                }
                break;
        }
    }

    /**
     * Posts the profile as JSON to CON100103, with the coordinate key carrying the store name and
     * contactsFa the phone. On success with data, registerJMessage receives the server's values
     * for phone, store name, contact, id and address, but the region ids from this request. A
     * network failure is only logged, a server error shows errorMsg as a toast and parse errors
     * are printed, so the screen stays open in all of these cases.
     */
    private void savePersonalInfo(String coordinate, final String contacts, final String contactsFa, final String provinceId, final String
            cityId, final String regionId, final String streetId, final String villageId, final String address) {
        HashMap map = new HashMap();
        map.put("coordinate", coordinate);
        map.put("contacts", contacts);
        map.put("contactsFa", contactsFa);
        map.put("address", address);
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("regionId", regionId);
        map.put("streetId", streetId);
        map.put("villageId", villageId);
        // The user id is reloaded from SharedPreferences into Constants.id before each save, so
        // the request carries the stored id.
        Constants.id = (String) SharedPreferencesUtils.get(this, "id", "");
        map.put("id", Constants.id);
        Log.e(TAG, "register: " + JSON.toJSONString(map));
        // The body is the map serialized by fastjson, and the endpoint name is appended to the
        // base Constants.url.
        OkhttpUtil.okHttpPostJson(Constants.url + "CON100103", JSON.toJSONString(map), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.e(TAG, "修改个人信息：" + response);
                    Register register = JSON.parseObject(response, Register.class);
                    boolean success = register.isSuccess();
                    String errorMsg = register.getErrorMsg();
                    Register.DataBean data = register.getData();
                    if (success) {
                        if (data != null) {
                            String contacts = data.getContacts();
                            String contactsFa = data.getContactsFa();
                            String coordinate = data.getCoordinate();
                            String id = data.getId();
                            String address = data.getAddress();
                            registerJMessage(ModifyPersonalInfoActivity.this, contactsFa, coordinate, contacts, id, provinceId, cityId, regionId, streetId, villageId, address);
                        }

                    } else {
                        ToastUtils.showShort(ModifyPersonalInfoActivity.this, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Registers the phone number as a JMessageClient username with the cached password and a
     * nickname made of the store name in parentheses followed by the contact name, e.g. store
     * Store1 and contact Tom give (Store1)Tom. Results 0 and 898001 take the same path: the
     * credentials are cached, setDataCache stores the profile and the screen closes. Any other
     * code goes to HandleResponseCode.onHandle and the screen stays open.
     */
    private void registerJMessage(final Context mContext,
                                  final String telePhone,
                                  final String shopName,
                                  final String contacts,
                                  final String id,
                                  final String provinceId,
                                  final String cityId,
                                  final String regionId,
                                  final String streetId,
                                  final String villageId,
                                  final String address) {
        cn.jpush.im.android.api.options.RegisterOptionalUserInfo userInfo
                = new cn.jpush.im.android.api.options.RegisterOptionalUserInfo();
        final String username = telePhone;
        // The password is not entered on this screen; it is the value SharePreferenceManager
        // already holds in its cache.
        final String pwd = SharePreferenceManager.getCachedPsw();
        userInfo.setNickname("(" + shopName + ")" + contacts);
        JMessageClient.register(username, pwd, userInfo, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Log.e(TAG, "gotResult: " + i);
                if (i == 0) {//注册成功，i=0;
                    SharePreferenceManager.setRegisterName(username);
                    SharePreferenceManager.setRegistePass(pwd);
                    setDataCache(telePhone, shopName, contacts, id
                            , provinceId, cityId, regionId, streetId, ModifyPersonalInfoActivity.this.villageId, address);
                    finish();
                } else if (i == 898001) {
                    SharePreferenceManager.setRegisterName(username);
                    SharePreferenceManager.setRegistePass(pwd);
                    setDataCache(telePhone, shopName, contacts, id
                            , provinceId, cityId, regionId, streetId, ModifyPersonalInfoActivity.this.villageId, address);
                    finish();
                } else {
                    HandleResponseCode.onHandle(mContext, i, false);
                }
            }
        });
    }

    /**
     * Writes the saved profile to SharedPreferences and then reads each value back into the static
     * Constants, so code that reads Constants sees the stored values. Street and village ids are
     * written only when non-null, so a null keeps the previously stored id. Constants.password is
     * also refreshed from storage, although this method does not write it. The method ends by
     * closing the activity.
     */
    private void setDataCache(String telePhone,
                              String shopName,
                              String contacts,
                              String id,
                              String provinceId,
                              String cityId,
                              String regionId,
                              String streetId,
                              String villageId, String address) {
        SharedPreferencesUtils.put(this, "id", id);
        SharedPreferencesUtils.put(this, SharedPreferencesConstants.coordinate, shopName);
        SharedPreferencesUtils.put(this, SharedPreferencesConstants.contacts, contacts);
        SharedPreferencesUtils.put(this, SharedPreferencesConstants.contactsFa, telePhone);
        SharedPreferencesUtils.put(this, SharedPreferencesConstants.provinceId, provinceId);
        SharedPreferencesUtils.put(this, SharedPreferencesConstants.cityId, cityId);
        SharedPreferencesUtils.put(this, SharedPreferencesConstants.regionId, regionId);
        if (streetId != null) {
            SharedPreferencesUtils.put(this, SharedPreferencesConstants.streetId, streetId);
        }
        if (villageId != null) {
            SharedPreferencesUtils.put(this, SharedPreferencesConstants.villagedId, villageId);
        }
        SharedPreferencesUtils.put(this, SharedPreferencesConstants.address, address);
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
        finish();
    }

    /**
     * Camera and gallery results both open CutPicActivity with request code 104. The camera branch
     * passes the static ImageUtils.imageUriFromCamera, while the gallery branch uses the data of
     * the returned intent. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ImageUtils.GET_IMAGE_BY_CAMERA:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.setClass(this, CutPicActivity.class);
                    intent.setData(ImageUtils.imageUriFromCamera);
                    startActivityForResult(intent, 104);
                }
                break;
            case ImageUtils.GET_IMAGE_FROM_PHONE:
                if (resultCode == RESULT_OK) {
                    // data is dereferenced without a null check, so this branch relies on the
                    // picker returning an intent that carries a Uri.
                    final Uri uri = data.getData();
                    Intent intent = new Intent();
                    intent.setClass(this, CutPicActivity.class);
                    intent.setData(uri);
                    startActivityForResult(intent, 104);
                }
                break;
            // 104 is the crop result. The preview decode is queued on mExecutor and the upload
            // starts at once, so both run at the same time.
            case 104:
                // 保存图片并显示图片
                if (resultCode == RESULT_OK) {
                    // As in the gallery branch, CutPicActivity must return an intent carrying the
                    // cropped image Uri.
                    final Uri uri = data.getData();
                    mExecutor.submit(new LoadScaledImageTask(this, uri, my_icon_ImageView, calcImageSize()));
                    upData(uri);
                }
                break;
        }
    }

    /**
     * The generated dispatcher calls this only after storage and camera access are granted; the
     * chooser dialog is dismissed once the picker has been launched.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void openImage() {
        ImageUtils.openLocalImage(this);
        if (dialogChooseImage != null) {
            dialogChooseImage.cancel();
        }
    }

    /**
     * Same permission gate as openImage, but it starts the camera through
     * ImageUtils.getPicFromCamera.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void openCamera() {
        ImageUtils.getPicFromCamera(this);
        if (dialogChooseImage != null) {
            dialogChooseImage.cancel();
        }
    }


    /**
     * Called by the dispatcher when the user denies the request; a toast is the only result, and
     * no image is picked.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void permissionDenied() {
        ToastUtils.showShort(this, "应用请求权限被拒绝，无法进行下一步操作");
    }

    /**
     * Called when the permissions were denied with never ask again. The dialog's negative button
     * closes this screen, and the positive button calls Utils.goAppDetailSettingIntent.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void permissiononNeverAskAgain() {
        new AlertDialog.Builder(this).setMessage("申请存储及相机权限被拒绝，请手动授权。").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setPositiveButton("前往授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.goAppDetailSettingIntent(ModifyPersonalInfoActivity.this);
            }
        }).setTitle("信息").show();
    }

    /**
     * Runtime permission requests apply from API 23 (M); on older versions permissions are granted
     * at install time, so the camera opens directly.
     */
    public void requsetPermissionCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ModifyPersonalInfoActivityPermissionsDispatcher.openCameraWithPermissionCheck(this);
        } else {
            openCamera();
        }
    }

    /**
     * Same version split as requsetPermissionCamera, but for the gallery picker.
     */
    public void requsetPermissionImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ModifyPersonalInfoActivityPermissionsDispatcher.openImageWithPermissionCheck(this);
        } else {
            openImage();
        }
    }

    /**
     * Forwards the grant results to the generated dispatcher, which then calls the pending
     * annotated method, permissionDenied or permissiononNeverAskAgain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ModifyPersonalInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    /**
     * Returns the longer screen side capped at 2048 px; a 1080 by 2340 screen yields 2048, and a
     * 720 by 1280 screen yields 1280.
     */
    private int calcImageSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return Math.min(Math.max(metrics.widthPixels, metrics.heightPixels), 2048);
    }

    /**
     * Decodes a downsampled copy of the cropped image on the executor thread and posts it to the
     * main looper for display, applying the EXIF orientation as the image matrix. Decode errors,
     * including OutOfMemoryError, are printed and nothing is posted, so the current image stays.
     */
    public static class LoadScaledImageTask implements Runnable {
        Context context;
        Uri uri;
        ImageView imageView;
        int width;
        /**
         * Bound to the main looper explicitly, because run executes on an executor thread that has
         * no looper of its own, and views may only be touched on the main thread.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());

        public LoadScaledImageTask(Context context, Uri imageUri, ImageView imageView, int dstWidth) {
            this.context = context;
            this.uri = imageUri;
            this.imageView = imageView;
            this.width = dstWidth;
        }

        @Override
        public void run() {
            int orientation = com.isseiaoki.simplecropview.util.Utils.getExifOrientation(context, uri);
            int maxSize = com.isseiaoki.simplecropview.util.Utils.getMaxSize();
            // The decode width is the smaller of the screen-based size from calcImageSize and the
            // limit the crop library's getMaxSize reports.
            int dstWidth = Math.min(width, maxSize);
            try {
                final Bitmap bmp = com.isseiaoki.simplecropview.util.Utils.decodeSampledBitmapFromUri(context, uri, dstWidth);
                // Orientation is copied to a final local so the posted Runnable can capture it.
                final int _orientation = orientation;
                mHandler.post(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        imageView.setImageMatrix(com.isseiaoki.simplecropview.util.Utils.getMatrixFromExifOrientation(_orientation));
                        imageView.setImageBitmap(bmp);
                    }
                });
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Compresses the file with Compressor on the io scheduler and delivers the result on the main
     * thread, where upData() shows its dialog and uploads. On error the throwable is printed and
     * no upload happens.
     */
    private void compressFile(File file) {
        compressedFile = null;
        new Compressor(this)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        compressedFile = file;
                        upData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Uploads the cropped image to UPL100101 with a base64 string as the body. Files over 0.8 MB
     * go through compressFile first: 1,048,576 bytes is 1.0 MB and is compressed, while 524,288
     * bytes is 0.5 MB and is sent directly.
     */
    public void upData(Uri imageUri) {
        String filePath = ImageUtils.getImageAbsolutePath(this, imageUri);
        File compressedImageFile = new File(filePath);
        // Files above 0.8 MB are compressed before uploading
        double size = (double) compressedImageFile.length() / 1024 / 1024;
        if (size > 0.8) {
            compressFile(compressedImageFile);
        } else {
            customDialogLoad = new CustomDialogLoad(this, "正在上传");
            customDialogLoad.show();
            LogUtils.e(TAG, "upData: " + ImageUtils.imageToBase64(compressedImageFile.getAbsolutePath()));
            // The body is the base64 text from ImageUtils.imageToBase64, posted through the same
            // JSON helper used for the profile calls.
            OkhttpUtil.okHttpPostJson(Constants.url + "UPL100101", ImageUtils.imageToBase64(compressedImageFile.getAbsolutePath())
                    , new CallBackUtil.CallBackString() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            customDialogLoad.dismiss();
                            Log.e(TAG, "onFailure: " + e);
                        }

                        // A success response must carry a boolean success and a string data
                        // holding the image URL. A missing key throws JSONException, which is
                        // caught, and a false success shows a toast.
                        @Override
                        public void onResponse(String response) {
                            customDialogLoad.dismiss();
                            LogUtil.e(TAG, "图片上传" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                boolean success = jsonObject.getBoolean("success");
                                if (success) {
                                    String data = jsonObject.getString("data");
                                    if (data != null) {
                                        // fileUrl is set before the message is sent, so upUrlData
                                        // reads the new URL.
                                        fileUrl = data;
                                        handler.sendEmptyMessage(1);
                                    }
                                } else {
                                    customDialogLoad.dismiss();
                                    ToastUtils.showShort(ModifyPersonalInfoActivity.this, "服务器正在维护中...");
                                }
                            } catch (JSONException e) {
                                customDialogLoad.dismiss();
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * Same upload and response handling as the Uri variant, but it reads compressedFile, so it
     * must run only after compressFile has set that field.
     */
    public void upData() {
        customDialogLoad = new CustomDialogLoad(this, "正在上传");
        customDialogLoad.show();
        OkhttpUtil.okHttpPostJson(Constants.url + "UPL100101", ImageUtils.imageToBase64(compressedFile.getAbsolutePath())
                , new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        customDialogLoad.dismiss();
                        Log.e(TAG, "onFailure: " + e);
                    }

                    @Override
                    public void onResponse(String response) {
                        customDialogLoad.dismiss();
                        LogUtil.e(TAG, "图片上传" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                String data = jsonObject.getString("data");
                                if (data != null) {
                                    fileUrl = data;
                                    handler.sendEmptyMessage(1);
                                }
                            } else {
                                customDialogLoad.dismiss();
                                ToastUtils.showShort(ModifyPersonalInfoActivity.this, "服务器正在维护中...");
                            }
                        } catch (JSONException e) {
                            customDialogLoad.dismiss();
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Sends only the image URL and the user id to CON100103, the same endpoint savePersonalInfo
     * uses for the full profile. On success the server's headPortrait is stored in
     * SharedPreferences and Constants.headPortrait, and Glide reloads it into the image view,
     * replacing the local preview. A network failure dismisses the dialog, and a server error also
     * shows errorMsg.
     */
    private void upUrlData() {
        Constants.id = (String) SharedPreferencesUtils.get(this, "id", "");
        HashMap map = new HashMap();
        map.put("headPortrait", fileUrl);
        map.put("id", Constants.id);
        Log.e(TAG, "register: " + JSON.toJSONString(map));
        customDialogLoad = new CustomDialogLoad(this, "正在上传");
        customDialogLoad.show();
        OkhttpUtil.okHttpPostJson(Constants.url + "CON100103", JSON.toJSONString(map), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.e(TAG, "onFailure: " + e.getMessage());
                customDialogLoad.dismiss();
            }

            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.e(TAG, "修改个人头像：" + response);
                    // The dialog is dismissed before parsing, so a parse error caught below does
                    // not leave it showing.
                    customDialogLoad.dismiss();
                    Register register = JSON.parseObject(response, Register.class);
                    boolean success = register.isSuccess();
                    String errorMsg = register.getErrorMsg();
                    Register.DataBean data = register.getData();
                    if (success) {
                        if (data != null) {
                            String id = data.getId();
                            String headPortrait = data.getHeadPortrait();
                            Log.e(TAG, "onResponse: " + headPortrait);
                            SharedPreferencesUtils.put(ModifyPersonalInfoActivity.this, SharedPreferencesConstants.headPortrait, headPortrait);
                            Constants.headPortrait = headPortrait;
                            Glide.with(ModifyPersonalInfoActivity.this).load(Constants.headPortrait).into(my_icon_ImageView);
                        }

                    } else {
                        ToastUtils.showShort(ModifyPersonalInfoActivity.this, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
