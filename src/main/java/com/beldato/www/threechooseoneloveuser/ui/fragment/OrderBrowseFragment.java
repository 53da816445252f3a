/*
 * Shows the user's orders on three ViewPager pages, each a pull-to-refresh list: all orders, part
 * orders and single orders. Loading is a chain driven by the Handler. A successful part load sends
 * message 0, which starts the single load. A successful single load sends message 1, which
 * rebuilds the merged list from both. Pulling down on the all or part page runs the whole chain;
 * the single page reloads singles only, which still rebuilds the merged list. Rows dial the
 * contact or open OrderDetailActivity, and an OK result from it reloads everything.
 */
package com.beldato.www.threechooseoneloveuser.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.beldato.www.threechooseoneloveuser.ui.activity.OrderDetailActivity;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseFragment;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesUtils;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;
import com.beldato.www.threechooseoneloveuser.view.DividerLine;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 订单一览 tab: the lists of MyOrderActivity (all, part "1" and single "2" orders). partOrderData()
 * reloads parts, then singles, then the merged list.
 */
public class OrderBrowseFragment extends BaseFragment {
    /**
     * Request code that links OrderDetailActivity's result back to onActivityResult. Results with
     * any other code are ignored there.
     */
    private static final int ORDER_DETAIL_REQUEST = 105;
    /**
     * The page views and tab titles are kept in matching order: index 0 is all, 1 is part and 2 is
     * single.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<View> mViewList = new ArrayList<>();
    private View allOrderPage, partOrderPage, singleOrderPage;
    private SwipeRefreshLayout all_order_swipeLayout;
    /**
     * The wait_evaluate views sit on the part-order page (partOrderPage), and the already_evaluate
     * views sit on the single-order page (singleOrderPage).
     */
    private SwipeRefreshLayout wait_evaluate_swipeLayout;
    private SwipeRefreshLayout already_evaluate_swipeLayout;
    private RecyclerView all_order_recyclerView;
    private RecyclerView wait_evaluate_recyclerView;
    private RecyclerView already_evaluate_recyclerView;
    private MyOrderListAdapter all_OrderAdapter;
    private MyOrderListAdapter wait_evaluateAdapter;
    private MyOrderListAdapter already_evaluateAdapter;
    /**
     * Merged list for the all page. It is rebuilt from the other two lists only when a single load
     * succeeds.
     */
    private List<MyOrder.DataBean> myAllOrdersList = new ArrayList<>();
    /**
     * Holds only orders tagged "1" and is changed only by a successful partOrderData response.
     */
    private List<MyOrder.DataBean> partOrderList = new ArrayList<>();
    private List<MyOrder.DataBean> singleOrderList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.order_browse_fragment_layout, container, false);
        bindView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both loads post Constants.id, so it is read from prefs first.
        Constants.id = (String) SharedPreferencesUtils.get(getContext(), "id", "");
        // The first load runs here, once Constants.id has been read, rather than in onCreateView.
        partOrderData();
    }

    @Override
    public void bindView() {
        super.bindView();
        TabLayout tabLayout = view.findViewById(R.id.myOrder_tabLayout);
        // The selected and unselected text colors are the same, so only the yellow indicator marks
        // the current tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_black), getResources().getColor(R.color.text_black));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.text_yellow));
        ViewPager viewPager = view.findViewById(R.id.my_Order_viewPager);
        LayoutInflater mInflate = LayoutInflater.from(getContext());
        allOrderPage = mInflate.inflate(R.layout.all_order_layout, null);
        partOrderPage = mInflate.inflate(R.layout.wait_evaluate_layout, null);
        singleOrderPage = mInflate.inflate(R.layout.already_evaluate_layout, null);
        mViewList.add(allOrderPage);
        mViewList.add(partOrderPage);
        mViewList.add(singleOrderPage);
        mTitleList.add("全部订单");
        mTitleList.add("配件订单");
        mTitleList.add("单项订单");
        viewPager.setAdapter(new MyViewPagerAdapter(mViewList, mTitleList));
        // The tabs take their labels from the pager adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // The views must be found first, because initAllOrderData sets adapters and listeners on
        // them.
        initAllOrderView();
        initAllOrderData();
    }

    private void initAllOrderView() {
        all_order_swipeLayout = allOrderPage.findViewById(R.id.all_order_swipeLayout);
        all_order_recyclerView = allOrderPage.findViewById(R.id.all_order_recyclerView);
        wait_evaluate_swipeLayout = partOrderPage.findViewById(R.id.wait_evaluate_swipeLayout);
        wait_evaluate_recyclerView = partOrderPage.findViewById(R.id.wait_evaluate_recyclerView);
        already_evaluate_swipeLayout = singleOrderPage.findViewById(R.id.already_evaluate_swipeLayout);
        already_evaluate_recyclerView = singleOrderPage.findViewById(R.id.already_evaluate_recyclerView);
        // One decoration object is shared by all three lists.
        DividerLine dividerLine = new DividerLine();
        dividerLine.setColor(getResources().getColor(R.color.line_gray));
        dividerLine.setSize(2);
        SwipeRefreshLayout[] swipeLayouts = {all_order_swipeLayout, wait_evaluate_swipeLayout, already_evaluate_swipeLayout};
        RecyclerView[] recyclerViews = {all_order_recyclerView, wait_evaluate_recyclerView, already_evaluate_recyclerView};
        // The loop walks both arrays in the same page order: all, part, single.
        for (int i = 0; i < 3; i++) {
            swipeLayouts[i].setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
            recyclerViews[i].setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerViews[i].addItemDecoration(dividerLine);
        }
    }

    private void initAllOrderData() {
        // Only the all-orders list gets an empty view. The list's container is passed only for
        // layout params, and the view is not attached to it.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.my_order_empty_view, (ViewGroup) all_order_recyclerView.getParent(), false);
        all_OrderAdapter = new MyOrderListAdapter();
        all_OrderAdapter.setEmptyView(emptyView);
        all_order_recyclerView.setAdapter(all_OrderAdapter);
        wait_evaluateAdapter = new MyOrderListAdapter();
        wait_evaluate_recyclerView.setAdapter(wait_evaluateAdapter);
        already_evaluateAdapter = new MyOrderListAdapter();
        already_evaluate_recyclerView.setAdapter(already_evaluateAdapter);

        //下拉刷新订单列表数据
        SwipeRefreshLayout.OnRefreshListener reloadAll = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                partOrderData();
            }
        };
        // The all and part pages share one listener that reruns the full chain, because the merged
        // list depends on the parts as well as the singles.
        all_order_swipeLayout.setOnRefreshListener(reloadAll);
        wait_evaluate_swipeLayout.setOnRefreshListener(reloadAll);
        // The single page reloads singles only. When they arrive, the merged list is rebuilt from
        // the part list as it currently stands.
        already_evaluate_swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                singleOrderData();
            }
        });

        // Each listener captures its own adapter, so a tapped position is read from the list the
        // row belongs to.
        for (final MyOrderListAdapter adapter : new MyOrderListAdapter[]{all_OrderAdapter, wait_evaluateAdapter, already_evaluateAdapter}) {
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                    callPhone(view, position, adapter);
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter a, View view, int position) {
                    goToOrderDetail(position, adapter);
                }
            });
        }
    }

    private void goToOrderDetail(int position, BaseQuickAdapter<MyOrder.DataBean, BaseViewHolder> adapter) {
        MyOrder.DataBean item = adapter.getItem(position);
        Intent intent = new Intent(getContext(), OrderDetailActivity.class);
        intent.putExtra("orderId", item.getId());
        intent.putExtra("carBrand", item.getBrandNames());
        intent.putExtra("carType", item.getTypeNames());
        intent.putExtra("carPart", item.getPartsNames());
        // Year and month are joined into one label with the 年 and 月 suffixes.
        intent.putExtra("time", item.getYear() + "年" + item.getMonth() + "月");
        intent.putExtra("status", item.getStatus());
        // type is the "1" or "2" tag set when the list was loaded, and it tells part orders from
        // single orders.
        intent.putExtra("type", item.getType());
        // The whole row object is also passed, which putExtra accepts only because DataBean is
        // Serializable or Parcelable.
        intent.putExtra("orderDataBean", item);
        // OrderDetailActivity answers RESULT_OK once quotes are confirmed; the lists are reloaded then.
        startActivityForResult(intent, ORDER_DETAIL_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or any other code, leaves the lists as they are.
        if (requestCode == ORDER_DETAIL_REQUEST && resultCode == Activity.RESULT_OK) {
            partOrderData();
        }
    }

    private void callPhone(View view, int position, BaseQuickAdapter<MyOrder.DataBean, BaseViewHolder> adapter) {
        // Child clicks act only on the contact field; other child views do nothing. ACTION_DIAL
        // opens the dialer with the number filled in and places no call.
        if (view.getId() == R.id.contacts_TextView) {
            //调用系统内拨打电话
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + adapter.getItem(position).getContactsFa())));
        }
    }

    /**
     * 重新加载配件订单，随后加载单项订单并合并为全部订单
     */
    public void partOrderData() {
        // Constants.id is the raw request body, and OkhttpUtil sends an empty body when it is
        // null.
        OkhttpUtil.okHttpPostJson(Constants.url + "ORD100107", Constants.id, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure the spinners stop and the chain ends, so the single and merged lists
                // keep their old rows.
                all_order_swipeLayout.setRefreshing(false);
                wait_evaluate_swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e(TAG, "配件订单列表" + response);
                // The spinners stop before parsing, so a parse error cannot leave them spinning.
                all_order_swipeLayout.setRefreshing(false);
                wait_evaluate_swipeLayout.setRefreshing(false);
                try {
                    // Malformed text throws a JSONException, which is caught below and ends the
                    // chain with no toast.
                    MyOrder myPartOrder = JSON.parseObject(response, MyOrder.class);
                    // When the server reports failure, the old part rows stay and singles are not
                    // loaded.
                    if (myPartOrder.isSuccess()) {
                        // Cleared only after a successful response. An empty success empties the
                        // tab, while a failure keeps the old rows.
                        partOrderList.clear();
                        List<MyOrder.DataBean> dataList = myPartOrder.getData();
                        // A null data list counts as no orders: the part tab shows empty and the
                        // chain still goes on to singles.
                        if (dataList != null) {
                            for (int i = 0; i < dataList.size(); i++) {
                                // Each order is tagged "1" here, and goToOrderDetail passes that
                                // tag on as type.
                                dataList.get(i).setType("1");
                                partOrderList.add(dataList.get(i));
                            }
                        }
                        wait_evaluateAdapter.setNewData(partOrderList);
                        // Message 0 makes the handler load singles next, so every successful part
                        // load continues with singles.
                        handler.sendEmptyMessage(0);
                    } else {
                        ToastUtils.showShort(getContext(), "服务器正在努力维护中...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void singleOrderData() {
        // Same body as the part request, sent to the single-order endpoint ORDI100107.
        OkhttpUtil.okHttpPostJson(Constants.url + "ORDI100107", Constants.id, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // setRefreshing(false) on a spinner that is not running has no effect, so both are
                // stopped whichever page started the load.
                all_order_swipeLayout.setRefreshing(false);
                already_evaluate_swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e(TAG, "单项订单列表" + response);
                all_order_swipeLayout.setRefreshing(false);
                already_evaluate_swipeLayout.setRefreshing(false);
                try {
                    MyOrder mySingleOrder = JSON.parseObject(response, MyOrder.class);
                    // On failure message 1 is not sent, so the merged list keeps its previous
                    // rows.
                    if (mySingleOrder.isSuccess()) {
                        singleOrderList.clear();
                        List<MyOrder.DataBean> dataList = mySingleOrder.getData();
                        if (dataList != null) {
                            for (int i = 0; i < dataList.size(); i++) {
                                // Each order is tagged "2" so the row and detail code can tell
                                // single orders from part orders.
                                dataList.get(i).setType("2");
                                singleOrderList.add(dataList.get(i));
                            }
                        }
                        already_evaluateAdapter.setNewData(singleOrderList);
                        // Message 1 merges the current part list with the single list just loaded.
                        handler.sendEmptyMessage(1);
                    } else {
                        ToastUtils.showShort(getContext(), "服务器正在努力维护中...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. The
     * OkhttpUtil callbacks already run on the main thread, so these messages only chain the loads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Reached only through message 0, which is sent after a successful part load.
                    singleOrderData();
                    break;
                case 1:
                    // Part orders first, then single orders.
                    myAllOrdersList.clear();
                    // For example, 3 part orders and 2 single orders give 5 rows, with the parts
                    // at positions 0 to 2 and the singles at 3 and 4.
                    myAllOrdersList.addAll(partOrderList);
                    myAllOrdersList.addAll(singleOrderList);
                    all_OrderAdapter.setNewData(myAllOrdersList);
                    break;
            }
        }
    };
}
