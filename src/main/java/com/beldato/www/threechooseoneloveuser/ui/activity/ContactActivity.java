/*
 * Contact list screen showing three fixed sample contacts, with a search box that filters through
 * the adapter. Tapping a row opens ChatActivity, passing the contact's name as the "name" extra.
 * getFilterData replaces the backing list with the filtered result.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.adapter.ContactAdapter;
import com.beldato.www.threechooseoneloveuser.bean.Contact;
import com.beldato.www.threechooseoneloveuser.callback.FilterContactListener;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */

public class ContactActivity extends BaseActivity  implements FilterContactListener {
    private RecyclerView contact_RecyclerView;
    private ContactAdapter contactAdapter;
    private List<Contact> contactList=new ArrayList<>();
    private EditText searFriend_EditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        isShowDefaultBack(true);
        setTopTitle("通讯录");
        bindView();
        initData();
    }

    @Override
    public void bindView() {
        super.bindView();
        contact_RecyclerView=(RecyclerView) findViewById(R.id.contact_RecyclerView);
        searFriend_EditText=(EditText) findViewById(R.id.searFriend_EditText);
        contact_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity passed here implements FilterContactListener.
        contactAdapter = new ContactAdapter(contactList,this);
        contact_RecyclerView.setAdapter(contactAdapter);
        contactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the adapter's item at the tapped position, so after filtering it is the
                // filtered row that opens.
                Intent intent=new Intent(ContactActivity.this,ChatActivity.class);
                // ChatActivity uses "name" both as its title and, with no "targetId", as the user
                // to chat with.
                intent.putExtra("name",contactAdapter.getItem(position).getName());
                startActivity(intent);
            }
        });

        searFriend_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (contactAdapter != null) {
                    // Each text change re-runs the filter with the full current text.
                    contactAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initData() {
        // Fixed sample entries; nothing is loaded from outside.
        contactList.add(new Contact("你好，我是最厉害的蜘蛛侠","5分钟前","娃哈哈"));
        contactList.add(new Contact("你好，我是佩奇","10-23","佩奇"));
        contactList.add(new Contact("你好，我是乔治","10-30","乔治"));
        contactAdapter.setNewData(contactList);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void getFilterData(List<Contact> data) {

            // contactList now refers to the filtered list, and the adapter is reset to show it.
            contactList = data;
            contactAdapter.setNewData(contactList);
    }
}
