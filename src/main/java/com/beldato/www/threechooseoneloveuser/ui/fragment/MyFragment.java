/*
 * Builds the personal page. bindView finds the rows, profile fields and buttons and sends all
 * their clicks to onClick, which starts the matching activity, logs out, or starts the share flow.
 * onResume reloads the name, phone and avatar from shared preferences each time the page becomes
 * visible, so values changed in other screens appear on return. Sharing goes through
 * requestPermissionStorage, which gates openShare behind a storage permission check on API 23 and
 * above. openShare opens the share board, and shareBoardlistener then shares a web link to the
 * chosen platform.
 */
package com.beldato.www.threechooseoneloveuser.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.bumptech.glide.Glide;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.jchat.utils.SharePreferenceManager;
import com.beldato.www.threechooseoneloveuser.jpush.TagAliasOperatorHelper;
import com.beldato.www.threechooseoneloveuser.ui.activity.AboutUsActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.ContactUsActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.LoginActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.MainActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.ModifyPasswordActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.ModifyPersonalInfoActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.MyOrderActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.PersonalInfoActivity;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseFragment;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesConstants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesUtils;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;
import com.beldato.www.threechooseoneloveuser.util.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MyFragment  extends BaseFragment {
    private RelativeLayout my_oder_rl ;
    private RelativeLayout personal_info_rl ;
    private RelativeLayout modify_password_rl ;
    private RelativeLayout about_us_rl ;
    private RelativeLayout contact_us_rl ;

    private TextView name_TextView ;
    private TextView my_phone_TextView ;
    private Button exit_btn ;
    private ImageView modify_ImageView ;
    private ImageView head_icon_ImageView ;
    private RelativeLayout share_us_rl ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_fragment_layout,container,false) ;
        bindView();
        return  view ;
    }

    @Override
    public void bindView() {
        super.bindView();

        my_oder_rl = (RelativeLayout)view.findViewById(R.id.my_oder_rl);
        personal_info_rl = (RelativeLayout)view.findViewById(R.id.personal_info_rl);
        modify_password_rl = (RelativeLayout)view.findViewById(R.id.modify_password_rl);
        about_us_rl = (RelativeLayout)view.findViewById(R.id.about_us_rl);
        contact_us_rl = (RelativeLayout)view.findViewById(R.id.contact_us_rl);

        // This fragment is the listener for eight views: these five rows plus exit_btn,
        // modify_ImageView and share_us_rl. Each needs its own case in onClick, and a click on a
        // view with no matching case does nothing there.
        my_oder_rl.setOnClickListener(this);
        personal_info_rl.setOnClickListener(this);
        modify_password_rl.setOnClickListener(this);
        about_us_rl.setOnClickListener(this);
        contact_us_rl.setOnClickListener(this);

        name_TextView = (TextView)view.findViewById(R.id.name_TextView);
        my_phone_TextView = (TextView)view.findViewById(R.id.my_phone_TextView);
        exit_btn = (Button)view.findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(this);
        modify_ImageView =(ImageView)view.findViewById(R.id.modify_ImageView);
        modify_ImageView.setOnClickListener(this);

        head_icon_ImageView = (ImageView)view.findViewById(R.id.head_icon_ImageView);
        share_us_rl = (RelativeLayout)view.findViewById(R.id.share_us_rl);
        share_us_rl.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initData() {
        // Stores the avatar URL in the static Constants.headPortrait, so other code reading that
        // field sees the value loaded here; a missing key yields an empty string.
        Constants.headPortrait = (String) SharedPreferencesUtils.get(getContext() , SharedPreferencesConstants.headPortrait,"") ;
        Log.e(TAG, "initData: "+Constants.headPortrait );
        // Both text views are set on every resume, and each preference defaults to an empty
        // string, so a missing value blanks the row instead of leaving older text in place.
        name_TextView.setText((String)SharedPreferencesUtils.get(getContext(),SharedPreferencesConstants.contacts,""));
        my_phone_TextView.setText((String)SharedPreferencesUtils.get(getContext(),SharedPreferencesConstants.contactsFa,""));
        // An empty avatar value skips the Glide load, leaving head_icon_ImageView showing whatever
        // it already displays.
        if(!"".equals(Constants.headPortrait)){
            Glide.with(this).load(Constants.headPortrait).into(head_icon_ImageView);
        }
    }

    @Override
    public void onClick(View view) {
        // The BaseFragment handling runs first, before this fragment dispatches on the view id.
        super.onClick(view);

        switch (view.getId()){
            case R.id.my_oder_rl:
                startActivity(new Intent(getContext(), MyOrderActivity.class));
                break;
            case R.id.personal_info_rl:
                startActivity(new Intent(getContext(), PersonalInfoActivity.class));
                break;
            case R.id.modify_password_rl:
                startActivity(new Intent(getContext(), ModifyPasswordActivity.class));
                break;
            case R.id.about_us_rl:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.contact_us_rl:
                startActivity(new Intent(getContext(), ContactUsActivity.class));
                break;
            case R.id.exit_btn:
                Logout();
                break ;
            case R.id.modify_ImageView :
                startActivity(new Intent(getContext(), ModifyPersonalInfoActivity.class));
                break;
            case  R.id.share_us_rl:
                requestPermissionStorage();
                break;
        }
    }

    /**
     * Acts only when JMessageClient returns the current user's info. It caches that user's name
     * and avatar path, clears the static login fields and all shared preferences, deletes the push
     * alias, logs out of messaging, then opens LoginActivity and finishes the host activity. If no
     * user info is returned, nothing is cleared and a short failure toast is shown instead.
     */
    public void Logout(){
        Intent intent = new Intent();
        UserInfo myInfo = JMessageClient.getMyInfo();
        if (null != myInfo) {
            SharePreferenceManager.setCachedUsername(myInfo.getUserName());
            // The avatar path is cached only when the user has an avatar file; otherwise
            // setCachedAvatarPath is not called.
            if (null != myInfo.getAvatarFile()) {
                SharePreferenceManager.setCachedAvatarPath(myInfo.getAvatarFile().getAbsolutePath());
            }
            Constants.contactsFa = "" ;
            Constants.password = "" ;
            SharedPreferencesUtils.clear(getContext());
            // TagAliasOperatorHelper.sequence is passed as the sequence number for this alias
            // deletion request.
            JPushInterface.deleteAlias(getContext(), TagAliasOperatorHelper.sequence);
            JMessageClient.logout();
            intent.setClass(getContext(), LoginActivity.class);
            startActivity(intent);
            // Finishing the host activity removes the logged-in screens from the back stack behind
            // the login screen.
            getActivity().finish();
        } else {
            ToastUtils.showShort(getContext(),"退出失败");
        }
    }


    /**
     * Passed to ShareAction.setCallback below. All four callbacks are empty, so start, success,
     * error and cancel produce no feedback for the user.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Runs when a platform is picked on the share board. A null share_media is the custom-button
     * case, and its keyword check leads to an empty block. Any other platform receives a web share
     * of Constants.downLoadAppUrl, with a fixed title and description and the about_logo image as
     * its thumbnail, reported through shareListener.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == null) {
                if(snsPlatform.mKeyword.equals("umeng_sharebutton_custom")){

                }
            } else {
                UMImage umImage = new UMImage(getContext(), R.mipmap.about_logo);//资源文件
                UMWeb web = new UMWeb(Constants.downLoadAppUrl);
                web.setTitle("专业的汽车修配用品市场采购精准对接App，正合我心！"); //标题
                web.setThumb(umImage);  //缩略图
                web.setDescription("汽修采购方便快捷，只点选无编写一个需求单发送，多个商家与我回复，省时省心！"); //描述
                new ShareAction(getActivity()).setPlatform(share_media).setCallback(shareListener)
                        .withText("文本")
                        .withMedia(web)
                        .share();
            }
        }
    };

    /**
     * 打开分享面板，安装了QQ时显示QQ和QQ空间
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void openShare(){
        // The only entries ever added are QQ and QZONE, and only when the QQ client is installed;
        // otherwise the display list has length zero.
        final List<SHARE_MEDIA> shareMediaList = new ArrayList<SHARE_MEDIA>();
        shareMediaList.clear();
        if (Utils.isQQClientAvailable(getContext())){
            shareMediaList.add(SHARE_MEDIA.QQ);
            shareMediaList.add(SHARE_MEDIA.QZONE);
        }
        // Copies the list into an array for setDisplayList. For example, with QQ installed, the
        // list holds two items and the array becomes [QQ, QZONE].
        SHARE_MEDIA[] list = new SHARE_MEDIA[shareMediaList.size()];
        for (int i = 0; i <shareMediaList.size() ; i++) {
            list[i] = shareMediaList.get(i);
        }
        if (getContext() != null){
            // getContext is cast to MainActivity, so this path requires the fragment to be
            // attached to MainActivity.
            new ShareAction((MainActivity) getContext()).setDisplayList(list).setShareboardclickCallback(shareBoardlistener).open();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls openShare again only for its own request
        // code when every permission was granted.
        MyFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void requestPermissionStorage(){
        // Runtime permission prompts exist only from API 23. Below that level, permissions
        // declared in the manifest are granted at install, so openShare runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //如果 API level 是大于等于 23(Android 6.0) 时
            //检测是否有该权限
            MyFragmentPermissionsDispatcher.openShareWithPermissionCheck(MyFragment.this);
        }else{
            openShare();
        }

    }

}
