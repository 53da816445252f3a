/*
 * Lets the user pick child classification items, grouped under parent categories, and hands the
 * picks back to the calling screen. onCreate binds the views and posts one request. The reply
 * fills the left parent list and shows the first parent's children on the right, and
 * changeCarBrand and getFilterNewData later swap in other child lists. Each swap rebuilds the
 * letter side bar and the section arrays the child adapter uses, and a touched letter scrolls the
 * child list. Tapping a child toggles it and updates its parent's count and listMap, the
 * parent-to-chosen-children map that the confirm button returns as the result.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.adapter.SingleClassificationListAdapter;
import com.beldato.www.threechooseoneloveuser.adapter.SingleListAdapter;
import com.beldato.www.threechooseoneloveuser.bean.SingleClassification;
import com.beldato.www.threechooseoneloveuser.callback.FilterSingleListener;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;
import com.beldato.www.threechooseoneloveuser.view.MySideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * 单项分类页面
 */
public class SingleClassificationActivity extends BaseActivity implements SingleClassificationListAdapter.ChangeCarBrand
        , FilterSingleListener, MySideBar.OnTouchingLetterChangedListener {

    private LinearLayoutManager linearLayoutManager;
    private FrameLayout progress_view;
    private TextView group_dialog_TextView;
    private LinearLayout view;
    private RelativeLayout root_view;
    private MySideBar sideBar;
    private LinearLayout child_view, default_right, default_back;
    private EditText carType_EditText;
    private RecyclerView carBrand_RecyclerView, carType_RecyclerView;
    private TextView top_title, sure_TextView;
    private View titleView;
    private SingleClassificationListAdapter singleClassificationListAdapter;
    private SingleListAdapter singleListAdapter;
    /**
     * Parent categories shown on the left. This list object is handed to the left adapter in
     * bindView, so the server reply is appended into it rather than replacing it.
     */
    List<SingleClassification.DataBean> carBrandList = new ArrayList<>();
    /**
     * Children currently shown on the right. It is reassigned on every parent switch or filter,
     * and used both to build letters and to bounds-check letter jumps.
     */
    List<SingleClassification.DataBean.IndividualTypeDTOListBean> carTypeList = new ArrayList<>();
    /**
     * Start positions in carTypeList where the first character of the initials changes, paired
     * index for index with mSectionLetters. Both are null when carTypeList is empty.
     */
    private int[] mSectionIndices;
    private String[] mSectionLetters;
    private boolean isFilter;
    private String[] sideBarLetters;
    /**
     * Reused by setLetterData to drop duplicate initials, and cleared on each rebuild.
     */
    private Set<String> letterSet = new HashSet<>();
    /**
     * Chosen children keyed by their parent bean. A parent stays in the map only while at least
     * one of its children is selected, so an empty map means nothing is chosen.
     */
    private Map<SingleClassification.DataBean,
            List<SingleClassification.DataBean.IndividualTypeDTOListBean>> listMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and then the toolbar view must exist before bindView runs, because bindView
        // looks up the title controls inside titleView.
        setContentView(R.layout.activity_single_classification);
        // Keeps the keyboard hidden on entry even though the screen holds a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        titleView = setDifferenteToolBar(R.layout.title_common_layout);
        bindView();
        initData();
    }

    @Override
    public void bindView() {
        super.bindView();
        default_right = titleView.findViewById(R.id.default_right);
        default_back = titleView.findViewById(R.id.default_back);
        top_title = titleView.findViewById(R.id.top_title);
        sure_TextView = titleView.findViewById(R.id.sure_TextView);
        // default_right acts as the confirm button labelled 确定, and both title buttons are handled
        // in onClick.
        default_right.setOnClickListener(this);
        default_back.setOnClickListener(this);
        top_title.setText("单项分类");
        sure_TextView.setText("确定");
        carBrand_RecyclerView = findViewById(R.id.carBrand_RecyclerView);
        carType_RecyclerView = findViewById(R.id.carType_RecyclerView);
        progress_view = findViewById(R.id.progress_view);
        progress_view.setOnClickListener(this);
        carType_EditText = findViewById(R.id.carType_EditText);
        view = findViewById(R.id.view);
        root_view = findViewById(R.id.root_view);
        child_view = findViewById(R.id.child_view);
        group_dialog_TextView = findViewById(R.id.group_dialog_TextView);
        carBrand_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The right list's manager is kept in a field because MoveToPosition needs its visible
        // range.
        linearLayoutManager = new LinearLayoutManager(this);
        carType_RecyclerView.setLayoutManager(linearLayoutManager);
        singleClassificationListAdapter = new SingleClassificationListAdapter(this, carBrandList, this);
        carBrand_RecyclerView.setAdapter(singleClassificationListAdapter);
        singleListAdapter = new SingleListAdapter(carTypeList, this);
        carType_RecyclerView.setAdapter(singleListAdapter);
        singleListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                progress_view.setVisibility(View.VISIBLE);
                if (singleListAdapter.getItem(position).isSelect()) {
                    singleListAdapter.getItem(position).setSelect(false);
                } else {
                    singleListAdapter.getItem(position).setSelect(true);
                }
                singleListAdapter.notifyDataSetChanged();
                // Finds the parent whose id matches the tapped child's parentId. The break at the
                // end stops after the first match, so each tap touches at most one parent.
                for (SingleClassification.DataBean dataBean : carBrandList) {
                    if (singleListAdapter.getData().get(position).getParentId().equals(dataBean.getId())) {
                        List<SingleClassification.DataBean.IndividualTypeDTOListBean> typeDTOListBeans = listMap.get(dataBean);
                        if (singleListAdapter.getItem(position).isSelect()) {
                            progress_view.setVisibility(View.GONE);
                            // Example: a parent with count 2 becomes 3, and the child is appended
                            // to its listMap entry, which is created if this is the parent's first
                            // chosen child.
                            dataBean.setCount(dataBean.getCount() + 1);
                            if (typeDTOListBeans == null) {
                                List<SingleClassification.DataBean.IndividualTypeDTOListBean> dataBeans = new ArrayList<>();
                                dataBeans.add(singleListAdapter.getItem(position));
                                listMap.put(dataBean, dataBeans);
                            } else {
                                typeDTOListBeans.add(singleListAdapter.getItem(position));
                            }
                        } else {
                            progress_view.setVisibility(View.GONE);
                            dataBean.setCount(dataBean.getCount() - 1);
                            // Removal matches by id rather than by object. The break right after
                            // remove keeps the for-each from continuing over a list it just
                            // changed, which would throw ConcurrentModificationException.
                            for (SingleClassification.DataBean.IndividualTypeDTOListBean typeDTOListBean : typeDTOListBeans) {
                                if (typeDTOListBean.getId().equals(singleListAdapter.getItem(position).getId())) {
                                    typeDTOListBeans.remove(typeDTOListBean);
                                    break;
                                }
                            }
                            // Drops the parent key once its last child is unselected, so
                            // listMap.size() stays a count of parents with picks.
                            if (typeDTOListBeans.size() == 0) {
                                listMap.remove(dataBean);
                            }
                        }
                        break;
                    }
                }
                // Re-derives every parent's highlight from its count, so after any tap the parents
                // with at least one chosen child are the ones marked selected.
                int size = carBrandList.size();
                for (int i = 0; i < size; i++) {
                    if (carBrandList.get(i).getCount() == 0) {
                        carBrandList.get(i).setSelect(false);
                    } else {
                        carBrandList.get(i).setSelect(true);
                    }
                }
                singleClassificationListAdapter.notifyDataSetChanged();
            }
        });
        carType_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (singleListAdapter != null){
                    // Every keystroke reruns the child adapter's filter on the current text. This
                    // activity, passed to that adapter at construction, implements
                    // FilterSingleListener, whose getFilterNewData takes a filtered list.
                    singleListAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initData() {
        inquiryVehicleSystem();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.default_back:
                finish();
                break;
            case R.id.default_right:  // 确定
                // Confirming with nothing chosen only shows a toast and leaves the screen open
                // with no result set.
                if (listMap.size() == 0) {
                    ToastUtils.showShort(this, "请选择单项分类！");
                    return;
                }
                Intent intent = new Intent();
                // HashMap is Serializable, so the cast lets the whole parent-to-children map
                // travel as one extra under the key listMap.
                intent.putExtra("listMap", (Serializable) listMap);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    //查询单项分类信息
    private void inquiryVehicleSystem() {
        // The overlay covers the screen until a reply or a failure arrives. The POST sends no
        // body.
        progress_view.setVisibility(View.VISIBLE);
        OkhttpUtil.okHttpPostJson(Constants.url + "ITY100107", null, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                progress_view.setVisibility(View.GONE);
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "查询所有单项" + response);
                try {
                    // The answer is in, whatever it holds: the overlay goes.
                    progress_view.setVisibility(View.GONE);
                    // Any exception from parsing or from the steps below, including a null parsed
                    // object, lands in the catch and shows a generic server-maintenance toast.
                    SingleClassification singleClassification = JSON.parseObject(response, SingleClassification.class);
                    if (singleClassification.isSuccess()) {
                        List<SingleClassification.DataBean> resultList = singleClassification.getData();
                        if (resultList != null) {
                            int size = resultList.size();
                            if (size != 0) {
                                for (int i = 0; i < size; i++) {
                                    // Appends into the existing list instead of assigning
                                    // resultList, so the list object the left adapter was built
                                    // with is the one that gets filled before
                                    // notifyDataSetChanged.
                                    carBrandList.add(resultList.get(i));
                                }
                                singleClassificationListAdapter.notifyDataSetChanged();
                                if (carBrandList.size() != 0) {
                                    // The first parent starts highlighted and its children fill
                                    // the right list, so the screen opens with content on both
                                    // sides.
                                    carBrandList.get(0).setSelect(true);
                                    if (null != carBrandList.get(0).getIndividualTypeDTOList()) {
                                        carTypeList = carBrandList.get(0).getIndividualTypeDTOList();
                                        singleListAdapter.setNewData(carTypeList);
                                        setLetterData();
                                        // mSectionIndices must be assigned before
                                        // getSectionLetters runs, because that method reads the
                                        // field rather than taking the indices as an argument.
                                        mSectionIndices = getSectionIndices();
                                        mSectionLetters = getSectionLetters();
                                        singleListAdapter.setmSectionIndices(mSectionIndices);
                                        singleListAdapter.setmSectionLetters(mSectionLetters);
                                    }
                                }
                                progress_view.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A reply marked unsuccessful shows the server's own message and leaves
                        // both lists unchanged.
                        ToastUtils.showShort(SingleClassificationActivity.this, singleClassification.getErrorMsg());
                    }
                } catch (Exception e) {
                    progress_view.setVisibility(View.GONE);
                    ToastUtils.showShort(SingleClassificationActivity.this, "服务器正在努力维护中...");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void changeCarBrand(int position, List<SingleClassification.DataBean.IndividualTypeDTOListBean> typeDTOListBeans) {
        // A null child list is ignored, so the right side keeps showing the previous parent's
        // children.
        if (typeDTOListBeans != null) {
            carTypeList = typeDTOListBeans;
            singleListAdapter.setNewData(carTypeList);
            setLetterData();
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
            singleListAdapter.setmSectionIndices(mSectionIndices);
            singleListAdapter.setmSectionLetters(mSectionLetters);
        }
    }

    @Override
    public void getFilterNewData(List<SingleClassification.DataBean.IndividualTypeDTOListBean> list) {
        // The filtered list becomes carTypeList, so letter jumps are bounds-checked against what
        // is on screen, and the side bar and sections are rebuilt from it.
        carTypeList = list;
        singleListAdapter.setNewData(carTypeList);
        setLetterData();
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        singleListAdapter.setmSectionIndices(mSectionIndices);
        singleListAdapter.setmSectionLetters(mSectionLetters);
    }

    public void setLetterData() {
        // Example: initials B, A, B, C collapse to the set {A, B, C} and sort to A, B, C for the
        // side bar.
        letterSet.clear();
        int size = carTypeList.size();
        List<String> letterList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            letterSet.add(carTypeList.get(i).getInitials());
        }
        for (String s : letterSet) {
            letterList.add(s);
        }
        Collections.sort(letterList);
        sideBarLetters = new String[letterList.size()];
        letterList.toArray(sideBarLetters);
        // A new side bar is built each time from the current letters, and removeAllViews before
        // addView keeps the container holding only this one.
        sideBar = new MySideBar(this, sideBarLetters);
        sideBar.setOnTouchingLetterChangedListener(this);
        sideBar.setTextView(group_dialog_TextView);
        sideBar.bringToFront();
        view.removeAllViews();
        view.addView(sideBar);
    }


    @Override
    public void onTouchingLetterChanged(String s) {
        if (singleListAdapter != null) {
            // The adapter's section result is shifted down by one. A shifted value of -1, or one
            // at or past the size of the current carTypeList, skips the scroll.
            int position = singleListAdapter.getSectionForLetter(s) - 1;
            Log.e(TAG, "onTouchingLetterChanged: s=" + s);
            Log.e(TAG, "onTouchingLetterChanged:position= " + position);
            if (position != -1 && position < carTypeList.size()) {
                MoveToPosition(linearLayoutManager, carType_RecyclerView, position);
            }
        }
    }

    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<>();
        // Example: initials starting A, A, B, B, B, C give [0, 2, 5]. The list is not sorted here,
        // so A, B, A gives [0, 1, 2], one section per run.
        if (carTypeList.size() > 0) {
            char lastFirstChar = carTypeList.get(0).getInitials().charAt(0);
            sectionIndices.add(0);
            for (int i = 1; i < carTypeList.size(); i++) {
                if (carTypeList.get(i).getInitials().charAt(0) != lastFirstChar) {
                    lastFirstChar = carTypeList.get(i).getInitials().charAt(0);
                    sectionIndices.add(i);
                }
            }
            int[] sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }
            return sections;
        }
        // An empty list yields null, and getSectionLetters then returns null as well.
        return null;
    }

    /**
     * 滚动列表  选中字母与滚动到的位置对应上
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // getChildAt counts only attached rows from the first visible one. For first 3 and n 5 the
        // target is child 2, and scrolling by its top brings it to the top edge.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // n equal to firstItem also takes this branch.
        if (n <= firstItem) {//如果跳转位置firstItem 之前(滑出屏幕的情况) 就让跳转位置滑动到顶部
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {// 跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），让其位移相应位置即可。
            mRecyclerView.scrollBy(0, mRecyclerView.getChildAt(n - firstItem).getTop());
        } else {// 如果要跳转的位置在lastItem 之后，（未显示在当前屏幕），就让目标项显示在底部，###注意元素位置叠加问题
            mRecyclerView.scrollToPosition(n);
        }
    }

    private String[] getSectionLetters() {
        if (mSectionIndices != null) {
            String[] sectionLetters = new String[mSectionIndices.length];
            for (int i = 0; i < mSectionIndices.length; i++) {
                // Each letter is the full initials string at a section start, so indices [0, 2, 5]
                // over A, A, B, B, B, C give A, B, C.
                sectionLetters[i] = carTypeList.get(mSectionIndices[i]).getInitials();
            }
            return sectionLetters;
        }
        return null;
    }

}
