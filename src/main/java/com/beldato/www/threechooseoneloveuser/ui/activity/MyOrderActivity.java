/*
 * Shows the user's orders in three swipe-to-refresh tabs: all, parts and single. Loading runs as a
 * chain. partOrderData fetches parts, tags them "1", fills the parts tab and sends handler message
 * 0. That message clears and fetches singles, which are tagged "2" and fill the singles tab before
 * message 1 is sent. Message 1 rebuilds the merged list as parts followed by singles. The activity
 * owns the three lists and hands them to the adapters, so every clear is followed by
 * notifyDataSetChanged. Tapping a row opens the order detail, and tapping the contact text opens
 * the dialer.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.adapter.MyOrderListAdapter;
import com.beldato.www.threechooseoneloveuser.adapter.MyViewPagerAdapter;
import com.beldato.www.threechooseoneloveuser.bean.MyOrder;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesUtils;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;
import com.beldato.www.threechooseoneloveuser.view.DividerLine;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyOrderActivity extends BaseActivity {
    /**
     * Titles and pages are matched by index, so the order of the adds in bindView sets the tab
     * order.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<View> mViewList = new ArrayList<>();
    private View allOrderPage, partOrderPage, singleOrderPage;
    private static final int PAGE_SIZE = 20;
    private int allOrderNextRequestPage = 1;
    private int wait_evaluateNextRequestPage = 1;
    private int already_evaluateNextRequestPage = 1;
    private SwipeRefreshLayout all_order_swipeLayout;
    private RecyclerView all_order_recyclerView;
    private SwipeRefreshLayout wait_evaluate_swipeLayout;
    private SwipeRefreshLayout already_evaluate_swipeLayout;
    private RecyclerView wait_evaluate_recyclerView;
    private RecyclerView already_evaluate_recyclerView;
    private MyOrderListAdapter all_OrderAdapter;
    private MyOrderListAdapter wait_evaluateAdapter;
    private MyOrderListAdapter already_evaluateAdapter;
    /**
     * The merged list holds the same bean objects as the parts and single lists, and handler
     * message 1 rebuilds it from them.
     */
    private List<MyOrder.DataBean> myAllOrdersList = new ArrayList<>();
    private List<MyOrder.DataBean> partOrderList = new ArrayList<>();
    private List<MyOrder.DataBean> singleOrderList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        isShowDefaultBack(true);
        setTopTitle("订单一览");
        // bindView must come first: initData sets adapters on the recycler views that
        // initAllOrderView looks up at the end of bindView.
        bindView();
        initData();
    }

    @Override
    public void bindView() {
        super.bindView();
        TabLayout tabLayout = findViewById(R.id.myOrder_tabLayout);
        // The selected and unselected text colours are the same, so only the yellow indicator
        // marks the current tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_black),getResources().getColor(R.color.text_black));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.text_yellow));
        ViewPager viewPager = findViewById(R.id.my_Order_viewPager);
        LayoutInflater mInflate = LayoutInflater.from(this);
        // The pages are inflated without a parent; the pager adapter attaches them.
        allOrderPage = mInflate.inflate(R.layout.all_order_layout, null);
        partOrderPage = mInflate.inflate(R.layout.wait_evaluate_layout, null);
        singleOrderPage = mInflate.inflate(R.layout.already_evaluate_layout, null);
        mViewList.add(allOrderPage);
        mViewList.add(partOrderPage);
        mViewList.add(singleOrderPage);
        mTitleList.add("全部订单");
        mTitleList.add("配件订单");
        mTitleList.add("单项订单");
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(mViewList, mTitleList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // This runs after the three pages are inflated, because it finds the views inside them.
        initAllOrderView();
    }

    private void initData() {
        partOrderList.clear();
        singleOrderList.clear();
        myAllOrdersList.clear();
        // The stored id, or "" if none is stored, goes into a shared static and is sent as the
        // request body by both order requests.
        Constants.id = (String) SharedPreferencesUtils.get(this, "id", "");
        // The adapters are created here, before any request is sent, so the response callbacks
        // find them set.
        initAllOrderData();
        // Only parts are requested here; the singles load follows from handler message 0.
        partOrderData();
    }

    private void initAllOrderView() {
        all_order_swipeLayout = allOrderPage.findViewById(R.id.all_order_swipeLayout);
        all_order_recyclerView = allOrderPage.findViewById(R.id.all_order_recyclerView);
        all_order_swipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        all_order_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One divider object, 2 in size, decorates all three lists.
        DividerLine dividerLine = new DividerLine();
        dividerLine.setColor(getResources().getColor(R.color.line_gray));
        dividerLine.setSize(2);
        all_order_recyclerView.addItemDecoration(dividerLine);

        wait_evaluate_swipeLayout = partOrderPage.findViewById(R.id.wait_evaluate_swipeLayout);
        wait_evaluate_recyclerView = partOrderPage.findViewById(R.id.wait_evaluate_recyclerView);
        wait_evaluate_swipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        wait_evaluate_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        wait_evaluate_recyclerView.addItemDecoration(dividerLine);

        already_evaluate_swipeLayout = singleOrderPage.findViewById(R.id.already_evaluate_swipeLayout);
        already_evaluate_recyclerView = singleOrderPage.findViewById(R.id.already_evaluate_recyclerView);
        already_evaluate_swipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        already_evaluate_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        already_evaluate_recyclerView.addItemDecoration(dividerLine);
    }

    private void initAllOrderData() {
        // The parent is passed only for layout params and attachToRoot is false. Only the
        // all-orders tab gets this empty view.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.my_order_empty_view, (ViewGroup) all_order_recyclerView.getParent(), false);
        all_OrderAdapter = new MyOrderListAdapter();
        all_OrderAdapter.setEmptyView(emptyView);
        all_order_recyclerView.setAdapter(all_OrderAdapter);

        wait_evaluateAdapter = new MyOrderListAdapter();
        // Load-more is turned off on the parts and single adapters; the all-orders adapter keeps
        // the library default.
        wait_evaluateAdapter.setEnableLoadMore(false);
        wait_evaluate_recyclerView.setAdapter(wait_evaluateAdapter);

        already_evaluateAdapter = new MyOrderListAdapter();
        already_evaluateAdapter.setEnableLoadMore(false);
        already_evaluate_recyclerView.setAdapter(already_evaluateAdapter);


        //下拉刷新订单列表数据
        all_order_swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears all three lists, then reloads parts. The handler chain reloads singles
                // and rebuilds the merged list. The adapters hold these lists, so they are told at
                // once; a failed or empty load leaves no rows behind.
                partOrderList.clear();
                singleOrderList.clear();
                myAllOrdersList.clear();
                all_OrderAdapter.notifyDataSetChanged();
                wait_evaluateAdapter.notifyDataSetChanged();
                already_evaluateAdapter.notifyDataSetChanged();
                partOrderData();
            }
        });
        // Only the parts list is cleared here, but a successful parts response still sends message
        // 0. That reloads the singles and rebuilds the merged list too.
        wait_evaluate_swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                partOrderList.clear();
                wait_evaluateAdapter.notifyDataSetChanged();
                partOrderData();
            }
        });
        // On success, message 1 rebuilds the merged list from the current parts plus the fresh
        // singles.
        already_evaluate_swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                singleOrderList.clear();
                already_evaluateAdapter.notifyDataSetChanged();
                singleOrderData();
            }
        });

        // Each listener passes its own adapter, so the position indexes the list the user tapped.
        all_OrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                callPhone(view, position, all_OrderAdapter);
            }
        });
        all_OrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goToOrderDetail(position, all_OrderAdapter);
            }
        });
        wait_evaluateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                callPhone(view, position, wait_evaluateAdapter);
            }
        });
        wait_evaluateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goToOrderDetail(position, wait_evaluateAdapter);
            }
        });
        already_evaluateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                callPhone(view, position, already_evaluateAdapter);
            }
        });
        already_evaluateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goToOrderDetail(position, already_evaluateAdapter);
            }
        });
    }

    /**
     * Reads the tapped row's fields into extras. The time extra joins the year, 年, the month and
     * 月. Request code 105 is matched in onActivityResult.
     */
    private void goToOrderDetail(int position, BaseQuickAdapter<MyOrder.DataBean, BaseViewHolder> adapter) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("orderId", adapter.getItem(position).getId());
        intent.putExtra("carBrand", adapter.getItem(position).getBrandNames());
        intent.putExtra("carType", adapter.getItem(position).getTypeNames());
        intent.putExtra("carPart", adapter.getItem(position).getPartsNames());
        intent.putExtra("time", adapter.getItem(position).getYear() + "年" + adapter.getItem(position).getMonth() + "月");
        intent.putExtra("status", adapter.getItem(position).getStatus());
        intent.putExtra("type",adapter.getItem(position).getType());
        // This overload takes the whole bean, which the compiler allows only because the bean type
        // is Serializable or Parcelable.
        intent.putExtra("orderDataBean",adapter.getItem(position));
        startActivityForResult(intent, 105);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 确定报价后刷新订单列表
        if (requestCode == 105 && resultCode == RESULT_OK) {
            partOrderList.clear();
            wait_evaluateAdapter.notifyDataSetChanged();
            partOrderData();
        }
    }

    private void callPhone(View view, int position, BaseQuickAdapter<MyOrder.DataBean, BaseViewHolder> adapter) {
        // The child-click listener fires for any registered child view, so this check limits
        // dialing to the contact text.
        if (view.getId() == R.id.contacts_TextView) {
            //调用系统内拨打电话
            startActivity(new Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + adapter.getItem(position).getContactsFa())));
        }
    }

    private void partOrderData() {
        String identityId=Constants.id;
        Log.e(TAG, "partOrderData: "+identityId );
        // The identity id is posted as the JSON body to the parts endpoint under Constants.url.
        OkhttpUtil.okHttpPostJson(Constants.url + "ORD100107", identityId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Both spinners stop because an all-tab refresh starts with this request. The
                // chain ends here, so singles and the merged list stay as they were cleared.
                all_order_swipeLayout.setRefreshing(false);
                wait_evaluate_swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e(TAG, "配件订单列表" + response);
                // Spinners stop before parsing, so a bad body or a JSONException does not leave
                // them spinning.
                all_order_swipeLayout.setRefreshing(false);
                wait_evaluate_swipeLayout.setRefreshing(false);
                try {
                    MyOrder myPartOrder = JSON.parseObject(response, MyOrder.class);
                    // On a failed flag, or when the parse throws, message 0 is never sent, so
                    // singles and the merged list are not reloaded.
                    if (myPartOrder.isSuccess()) {
                        // A null or empty list skips setNewData; the part tab's adapter was told
                        // of the clear before the request, so it shows no rows.
                        List<MyOrder.DataBean> dataList = myPartOrder.getData();
                        if (dataList != null) {
                            if (dataList.size() != 0) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    // Type "1" marks a parts row; goToOrderDetail passes it on as
                                    // the type extra.
                                    dataList.get(i).setType("1");
                                    // Rows are appended, not replaced; every caller clears
                                    // partOrderList before the request, or refreshed rows would be
                                    // doubled.
                                    partOrderList.add(dataList.get(i));
                                }
                                // The same list object is handed over each time, so later clears
                                // affect the adapter's data directly.
                                wait_evaluateAdapter.setNewData(partOrderList);
                            }
                        }
                        // This is sent even when the list is empty, so singles still load when
                        // there are no parts orders.
                        handler.sendEmptyMessage(0);
                    } else {
                        ToastUtils.showShort(MyOrderActivity.this, "服务器正在努力维护中...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void singleOrderData() {
        String identityId=Constants.id;
        Log.e(TAG, "singleOrderData: "+identityId );
        OkhttpUtil.okHttpPostJson(Constants.url + "ORDI100107", identityId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                all_order_swipeLayout.setRefreshing(false);
                // On failure message 1 is never sent, so the merged list is not rebuilt.
                already_evaluate_swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e(TAG, "单项订单列表" + response);
                all_order_swipeLayout.setRefreshing(false);
                already_evaluate_swipeLayout.setRefreshing(false);
                try {
                    MyOrder mySingleOrder = JSON.parseObject(response, MyOrder.class);
                    if (mySingleOrder.isSuccess()) {
                        List<MyOrder.DataBean> dataList = mySingleOrder.getData();
                        if (dataList != null) {
                            if (dataList.size() != 0) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    // Type "2" marks a single-item row, kept apart from the parts
                                    // rows in the merged list.
                                    dataList.get(i).setType("2");
                                    singleOrderList.add(dataList.get(i));
                                }
                                already_evaluateAdapter.setNewData(singleOrderList);
                            }
                        }
                        // Message 1 tells the handler to rebuild the merged list now that both
                        // loads are done.
                        handler.sendEmptyMessage(1);
                    } else {
                        ToastUtils.showShort(MyOrderActivity.this, "服务器正在努力维护中...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so both
     * messages run in order on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Singles are cleared first because singleOrderData appends into
                    // singleOrderList.
                    singleOrderList.clear();
                    already_evaluateAdapter.notifyDataSetChanged();
                    singleOrderData();
                    break;
                case 1:
                    // The merged list is rebuilt from scratch. For example, 3 parts and 2 singles
                    // give 5 rows: parts at 0 to 2 and singles at 3 and 4.
                    myAllOrdersList.clear();
                    int partSize = partOrderList.size();
                    int singleSize = singleOrderList.size();
                    for (int i = 0; i < partSize; i++) {
                        myAllOrdersList.add(partOrderList.get(i));
                    }
                    for (int j = 0; j < singleSize; j++) {
                        myAllOrdersList.add(singleOrderList.get(j));
                    }
                    all_OrderAdapter.setNewData(myAllOrdersList);
                    break;
            }
        }
    };
}
