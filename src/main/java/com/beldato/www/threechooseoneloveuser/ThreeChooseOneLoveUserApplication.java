/*
 * Sets up the app process: onCreate stores the application context, starts push, chat, storage,
 * preferences and the image picker, asks the server for the current app version, and initialises
 * Umeng. Static lists and maps hold chat data reachable from anywhere in the process, and the
 * other constants are shared string keys and integer request and result codes. getServiceVersion
 * runs asynchronously and writes the server's reply into Constants, so code that reads those
 * fields early may see them before the reply has been applied.
 */
package com.beldato.www.threechooseoneloveuser;

import android.content.Context;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.app.Application;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.jchat.database.UserEntry;
import com.beldato.www.threechooseoneloveuser.jchat.entity.NotificationClickEventReceiver;
import com.beldato.www.threechooseoneloveuser.jchat.pickerimage.utils.StorageUtil;
import com.beldato.www.threechooseoneloveuser.jchat.utils.SharePreferenceManager;
import com.beldato.www.threechooseoneloveuser.jchat.utils.imagepicker.GlideImageLoader;
import com.beldato.www.threechooseoneloveuser.jchat.utils.imagepicker.ImagePicker;
import com.beldato.www.threechooseoneloveuser.jchat.utils.imagepicker.view.CropImageView;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ThreeChooseOneLoveUserApplication extends Application {

    private static final String TAG = "ThreeChooseOneLoveUserA";
    public static final String NAME = "name";
    public static final String MsgIDs = "";
    public static final int IMAGE_MESSAGE = 1;
    public static final int TAKE_PHOTO_MESSAGE = 2;
    public static final int TAKE_LOCATION = 3;
    public static final int FILE_MESSAGE = 4;
    public static final int REQUEST_CODE_SELECT_ALBUM = 10;
    public static final int RESULT_CODE_SELECT_ALBUM = 11;
    public static final int REQUEST_CODE_BROWSER_PICTURE = 12;
    public static final int RESULT_CODE_BROWSER_PICTURE = 13;
    public static final int REQUEST_CODE_CHAT_DETAIL = 14;
    public static final int RESULT_CODE_CHAT_DETAIL = 15;
    public static final int REQUEST_CODE_FRIEND_INFO = 16;
    public static final int RESULT_CODE_FRIEND_INFO = 17;
    public static final int RESULT_CODE_ME_INFO = 20;
    public static final int RESULT_CODE_ALL_MEMBER = 22;
    public static final int REQUEST_CODE_SEND_LOCATION = 24;
    public static final int RESULT_CODE_SEND_LOCATION = 25;
    public static final int REQUEST_CODE_SEND_FILE = 26;
    public static final int RESULT_CODE_SEND_FILE = 27;
    public static final int RESULT_CODE_EDIT_NOTENAME = 29;
    public static final int REQUEST_CODE_AT_MEMBER = 30;
    public static final int RESULT_CODE_AT_MEMBER = 31;
    public static final int RESULT_CODE_AT_ALL = 32;
    public static final int RESULT_BUTTON = 2;
    public static final int BUSINESS_CARD = 7;
    public static final int TACK_VIDEO = 5;
    public static final int ON_GROUP_EVENT = 3004;
    public static final int TACK_VOICE = 6;
    public static final String DRAFT = "draft";
    public static final String TARGET_ID = "targetId";
    public static final String GROUP_ID = "groupId";
    public static final String TARGET_APP_KEY = "targetAppKey";
    public static final String NOTENAME = "notename";
    public static final String CONV_TITLE = "conv_title";
    public static final String POSITION = "position";
    public static final String ATALL = "atall";
    public static final String DELETE_MODE = "deleteMode";
    public static final String SEARCH_AT_MEMBER_NAME = "search_at_member_name";
    public static final String SEARCH_AT_MEMBER_USERNAME = "search_at_member_username";
    public static final String SEARCH_AT_APPKEY = "search_at_appkey";
    private static final String JCHAT_CONFIGS = "JChat_configs";
    /**
     * Read once, by initImagePicker during onCreate, so changing it afterwards does not change the
     * picker's selection limit.
     */
    public static int maxImgCount;
    public static List<Message> forwardMsg = new ArrayList<Message>();
    public static Map<Long, Boolean> isAtMe = new HashMap<Long, Boolean>();
    public static Map<Long, Boolean> isAtall = new HashMap<Long, Boolean>();
    public static List<String> forAddFriend = new ArrayList<String>();
    public static List<GroupInfo> mGroupInfoList = new ArrayList<GroupInfo>();
    public static List<UserInfo> mFriendInfoList = new ArrayList<UserInfo>();
    public static List<UserInfo> alreadyRead = new ArrayList<UserInfo>();
    public static List<UserInfo> unRead = new ArrayList<UserInfo>();
    public static List<Message> ids = new ArrayList<Message>();

    // file dir.
    public static String FILE_DIR = "sdcard/threechooseoneloveuser/recvFiles/";
    public static String PICTURE_DIR = "sdcard/threechooseoneloveuser/pictures/";

    /**
     * Assigned in onCreate, so getContext returns null if it is called before the application is
     * created.
     */
    public static Context context;


    // Umeng申请应用ID
    static {
        // Runs when the class loads, before onCreate, so the share platform keys are set before
        // UMConfigure.init.
        PlatformConfig.setQQZone("", "");
        PlatformConfig.setWeixin("", "");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LogUtil.isDebug = true;
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        StorageUtil.init(context, null);
        JMessageClient.init(getApplicationContext(), true);
        JMessageClient.setDebugMode(true);
        SharePreferenceManager.init(getApplicationContext(), JCHAT_CONFIGS);
        JMessageClient.setNotificationFlag(7);
        // The receiver instance is not kept; only the work done by its constructor has any effect
        // here.
        new NotificationClickEventReceiver(getApplicationContext());

        initImagePicker();
        // Returns at once; the version reply is handled later in the callback.
        getServiceVersion();

        //Umeng初始化
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");


    }


    public static Context getContext() {
        return context;
    }

    public static UserEntry getUserEntry() {
        // Looks up the local UserEntry for the signed-in user by user name and app key.
        return UserEntry.getUser(JMessageClient.getMyInfo().getUserName(), JMessageClient.getMyInfo().getAppKey());
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImgCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // The crop frame is 800 by 800, while the saved output is 1000 by 1000.
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the ActiveAndroid database; Android calls onTerminate only in emulated
        // processes and not on real devices, so this cleanup cannot be relied on.
        ActiveAndroid.dispose();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes outside the main dex
        // can be loaded there.
        MultiDex.install(this);
    }


    /**
     * 查询系统版本接口
     */
    public void getServiceVersion() {
        // Posts with no body to Constants.url + "" and handles the reply in the callback.
        OkhttpUtil.okHttpPostJson(Constants.url + "", null, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Failures are only logged, and Constants keeps its previous values.
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e(TAG, "查询系统版本" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Each early return leaves Constants unchanged.
                    if (null == jsonObject) {
                        return;
                    }
                    // Only the string "false" stops here; a missing success field reads as null
                    // and parsing continues, so a reply like {"data":{...}} still updates
                    // Constants.
                    if ("false".equals(jsonObject.getString("success"))) {
                        return;
                    }
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    if (null == dataObj) {
                        return;
                    }
                    String versionNew = dataObj.getString("version");
                    String downloadUrl = dataObj.getString("url");
                    // Written even when the version field is missing, which stores null.
                    Constants.version = versionNew;
                    //当前本地版本号为空时，将当前本地版本号设置为服务器端返给客户端的版本号
                    if ("".equals(Constants.localVersion)) {
                        Constants.localVersion = versionNew;
                    }
                    // Also set when the url field is missing, which stores null.
                    Constants.downLoadAppUrl = downloadUrl;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
