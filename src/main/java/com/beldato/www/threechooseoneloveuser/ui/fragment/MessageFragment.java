/*
 * Shows a list of conversation rows in a RecyclerView and opens ChatActivity for the tapped row.
 * onCreateView inflates the layout and runs bindView, which sets up the layout manager, adapter,
 * divider and click listener. Later, onActivityCreated runs initData, which fills messageList with
 * three fixed sample Message entries and hands it to the adapter. The adapter therefore exists
 * before any data arrives, and the click handler reads the tapped row back from the adapter by
 * position.
 */
package com.beldato.www.threechooseoneloveuser.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.adapter.MessageAdapter;
import com.beldato.www.threechooseoneloveuser.bean.Message;
import com.beldato.www.threechooseoneloveuser.ui.activity.ChatActivity;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseFragment;
import com.beldato.www.threechooseoneloveuser.view.DividerLine;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment  extends BaseFragment {

    private RecyclerView  message_RecyclerView ;
    private MessageAdapter messageAdapter ;
    /**
     * Created once per fragment instance and only ever appended to, so each initData call grows it
     * by three entries.
     */
    private List<Message> messageList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.message_fragment_layout,container,false) ;
        bindView();
        return  view ;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        messageList.add(new Message("你好，我是最厉害的蜘蛛侠","5分钟前","娃哈哈"));
        messageList.add(new Message("你好，我是佩奇","10-23","佩奇"));
        messageList.add(new Message("你好，我是乔治","10-30","乔治"));
        // Relies on bindView having already run; before that messageAdapter is still null.
        messageAdapter.setNewData(messageList);
    }

    @Override
    public void bindView() {
        super.bindView();
        message_RecyclerView = (RecyclerView)view.findViewById(R.id.message_RecyclerView);
        message_RecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new MessageAdapter();
        message_RecyclerView.setAdapter(messageAdapter);

        // 为recyclerView 设置 下划线
        DividerLine divider=new DividerLine();
        divider.setColor(getResources().getColor(R.color.line_gray));
        divider.setSize(2);
        message_RecyclerView.addItemDecoration(divider);

        // 设置 点击事件
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(getContext() , ChatActivity.class) ;
                // Only the row's name is passed, under the "name" extra. The position indexes the
                // adapter's current data, so tapping position 1 passes the name of the second
                // sample entry.
                i.putExtra("name",messageAdapter.getItem(position).getName());
                startActivity(i);
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
