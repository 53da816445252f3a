/*
 * Fills a read-only profile screen from values saved in SharedPreferences. onCreate binds the
 * views, then initData reads each key with "" as the fallback and sets it on its text view. The
 * stored head-portrait string is also copied into the static Constants.headPortrait. That string
 * decides the avatar: an empty value shows the bundled my_head image, and anything else is loaded
 * by Glide.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesConstants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesUtils;

/*
* 个人信息页面
* */
public class PersonalInfoActivity extends BaseActivity {

    private RelativeLayout head_icon_rl;
    private ImageView my_icon_ImageView;
    private TextView my_account_TextView;
    private TextView my_name_TextView;
    private TextView my_phone_TextView;
    private TextView my_address_TextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        isShowDefaultBack(true);
        setTopTitle("个人信息");
        bindView();
        initData();
    }

    @Override
    public void bindView() {
        super.bindView();
        head_icon_rl = findViewById(R.id.head_icon_rl);
        my_icon_ImageView = findViewById(R.id.my_icon_ImageView);
        my_account_TextView = findViewById(R.id.my_account_TextView);
        my_name_TextView = findViewById(R.id.my_name_TextView);
        my_phone_TextView = findViewById(R.id.my_phone_TextView);
        my_address_TextView = findViewById(R.id.my_address_TextView);

        head_icon_rl.setOnClickListener(this);
    }

    private void initData() {
        String headIcon = (String) SharedPreferencesUtils.get(PersonalInfoActivity.this, SharedPreferencesConstants.headPortrait, "");
        // Copying the value into the static field means any code reading Constants.headPortrait
        // afterwards sees the stored value, or "" when none was saved.
        Constants.headPortrait = headIcon;
        Log.e(TAG, "initData: "+headIcon );
        String coordinate = (String) SharedPreferencesUtils.get(PersonalInfoActivity.this, SharedPreferencesConstants.coordinate, "");
        // The account line shows the value stored under the coordinate key.
        my_account_TextView.setText(coordinate);

        String contacts = (String) SharedPreferencesUtils.get(PersonalInfoActivity.this, SharedPreferencesConstants.contacts, "");
        my_name_TextView.setText(contacts);

        String contactsFa = (String) SharedPreferencesUtils.get(PersonalInfoActivity.this, SharedPreferencesConstants.contactsFa, "");
        // The phone line shows the value stored under contactsFa, the key the order page also
        // reads as a chat id.
        my_phone_TextView.setText(contactsFa);
        String address = (String) SharedPreferencesUtils.get(PersonalInfoActivity.this, SharedPreferencesConstants.address, "");

        my_address_TextView.setText(address);
        // Only an exactly empty string selects the bundled image. Any other text, even whitespace,
        // is handed to Glide as the source to load.
        if ("".equals(headIcon)){
            my_icon_ImageView.setImageResource(R.mipmap.my_head);
        }else{
            Glide.with(PersonalInfoActivity.this).load(Constants.headPortrait).into(my_icon_ImageView);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.head_icon_rl:
                break;
        }
    }
}
