/*
 * Shows the contact phone number from Constants.contactus on a titled screen, and a tap on it
 * opens the dialer with that number filled in. onCreate sets the layout, back button and title
 * before bindView, because bindView needs the inflated views and an already assigned mobilePhone.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;

/**
 * Description:联系我们
 */
public class ContactUsActivity extends BaseActivity {

    /**
     * Holds Constants.contactus after onCreate; bindView shows it in the TextView the dial reads.
     */
    private String mobilePhone = "";
    private TextView call_Phone_TextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        isShowDefaultBack(true);
        setTopTitle("联系我们");
        mobilePhone = Constants.contactus;
        bindView();
    }

    @Override
    public void bindView() {
        super.bindView();
        call_Phone_TextView = (TextView) findViewById(R.id.call_Phone_TextView);
        call_Phone_TextView.setText(mobilePhone);

        call_Phone_TextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.call_Phone_TextView:
                // ACTION_DIAL with a tel: URI only opens the dialer with the number prefilled and
                // does not place the call. The text is trimmed first, so spaces around the shown
                // number never reach the URI.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call_Phone_TextView.getText().toString().trim())));
                break;
        }
    }
}
