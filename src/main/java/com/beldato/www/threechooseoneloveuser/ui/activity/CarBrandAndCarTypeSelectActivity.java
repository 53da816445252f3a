/*
 * Lets the user pick car types across brands: a server POST fills the brand list on the left,
 * picking a brand through the brand adapter's callback swaps the type list on the right, and
 * tapping a type toggles it and files it under its brand in listMap. Each brand keeps a count of
 * its selected types, and its highlight follows that count. After loading, a letter side bar is
 * built from the brands' initials and scrolls the brand list to the touched letter, while the
 * search box filters the type list through the type adapter. The title bar's confirm button
 * returns listMap as the result and refuses while it is empty.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.adapter.CarBrandAndCarTypeAdapter;
import com.beldato.www.threechooseoneloveuser.adapter.CarTypeNewListAdapter;
import com.beldato.www.threechooseoneloveuser.bean.CarBrandAndCarType;
import com.beldato.www.threechooseoneloveuser.callback.FilterCarTypeNewListener;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * Acts as the brand adapter's callback, the type adapter's filter listener and the side bar's
 * letter listener, so all three views report back to this activity.
 */
public class CarBrandAndCarTypeSelectActivity extends BaseActivity implements CarBrandAndCarTypeAdapter.ChangeCarBrand, FilterCarTypeNewListener, MySideBar.OnTouchingLetterChangedListener {

    private View titleView;
    private LinearLayout default_back;
    private LinearLayout default_right;
    private TextView top_title;
    private TextView sure_TextView;

    private RecyclerView carBrand_RecyclerView;
    private RecyclerView carType_RecyclerView;
    private CarBrandAndCarTypeAdapter carBrandAndCarTypeAdapter;
    private CarTypeNewListAdapter carTypeNewListAdapter;
    private EditText carType_EditText;
    private FrameLayout progress_view;

    /**
     * The brand adapter holds this same list object, so appending to it and calling
     * notifyDataSetChanged is how loaded brands reach the screen.
     */
    List<CarBrandAndCarType.DataBean> carBrandList = new ArrayList<>();
    /**
     * Reassigned to whichever type list is on screen, a brand's list or a filter result, so select
     * flags set through the adapter are set on the beans this list holds.
     */
    List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> carTypeList = new ArrayList<>();

    //存放选中车系的信息，key为品牌，value为选中的车型
    private Map<CarBrandAndCarType.DataBean, List<CarBrandAndCarType.DataBean.CarTypeDTOListBean>> listMap = new HashMap<>();
    /**
     * Deduplicates brand initials for the side bar and is cleared on each rebuild.
     */
    private Set<String> letterSet = new HashSet<>();

    private TextView group_dialog_TextView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Container that holds the side bar.
     */
    private LinearLayout view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brand_and_car_type_select);
        // Keeps the soft keyboard hidden on entry even though the screen has a search field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        titleView = setDifferenteToolBar(R.layout.title_common_layout);
        bindView();
        initData();
    }

    @Override
    public void bindView() {
        super.bindView();
        default_right = (LinearLayout) titleView.findViewById(R.id.default_right);
        default_back = (LinearLayout) titleView.findViewById(R.id.default_back);
        top_title = (TextView) titleView.findViewById(R.id.top_title);
        sure_TextView = (TextView) titleView.findViewById(R.id.sure_TextView);
        default_right.setOnClickListener(this);
        default_back.setOnClickListener(this);
        top_title.setText("车系车型");
        sure_TextView.setText("确定");

        carBrand_RecyclerView = findViewById(R.id.carBrand_RecyclerView);
        carType_RecyclerView = findViewById(R.id.carType_RecyclerView);
        progress_view = findViewById(R.id.progress_view);
        progress_view.setOnClickListener(this);
        carType_EditText = findViewById(R.id.carType_EditText);
        group_dialog_TextView = findViewById(R.id.group_dialog_TextView);
        view = findViewById(R.id.view);

        // Kept as a field because MoveToPosition reads the brand list's visible range from it.
        linearLayoutManager = new LinearLayoutManager(CarBrandAndCarTypeSelectActivity.this);
        carBrand_RecyclerView.setLayoutManager(linearLayoutManager);//车系
        carType_RecyclerView.setLayoutManager(new LinearLayoutManager(this));//车型
        // The adapter gets the same list object that the network callback fills later.
        carBrandAndCarTypeAdapter = new CarBrandAndCarTypeAdapter(this, carBrandList, this);
        carBrand_RecyclerView.setAdapter(carBrandAndCarTypeAdapter);

        // Passing this registers the activity as the filter listener, so filtered results come
        // back through getFilterNewData.
        carTypeNewListAdapter = new CarTypeNewListAdapter(carTypeList, this);
        carType_RecyclerView.setAdapter(carTypeNewListAdapter);

        carTypeNewListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The overlay goes up while the toggle is applied and is hidden again in whichever
                // branch runs once the owning brand is found.
                progress_view.setVisibility(View.VISIBLE);


                // Flips the tapped type's flag; the rest of the handler mirrors the new state into
                // listMap and the brand counts.
                if (carTypeNewListAdapter.getItem(position).isSelect()) {
                    carTypeNewListAdapter.getItem(position).setSelect(false);
                } else {
                    carTypeNewListAdapter.getItem(position).setSelect(true);
                }
                carTypeNewListAdapter.notifyDataSetChanged();
                for (CarBrandAndCarType.DataBean dataBean : carBrandList) {
                    // The owning brand is found by matching the type's brandId to the brand id,
                    // and the break at the end stops at the first match.
                    if (carTypeNewListAdapter.getData().get(position).getBrandId().equals(dataBean.getId())) {

                        List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> mList = listMap.get(dataBean);


                        if (!carTypeNewListAdapter.getItem(position).isSelect()) {
                            progress_view.setVisibility(View.GONE);
                            // On deselect, the brand's count drops by one and the first type in
                            // its list with the same id is removed.
                            dataBean.setCount(dataBean.getCount() - 1);
                            Iterator<CarBrandAndCarType.DataBean.CarTypeDTOListBean> itda = mList.iterator();
                            while (itda.hasNext()) {
                                if (itda.next().getId().equals(carTypeNewListAdapter.getItem(position).getId())) {
                                    itda.remove();
                                    break;
                                }
                            }
                            // An emptied list is dropped from the map, so listMap.size() == 0
                            // means nothing is selected, which is what the confirm button checks.
                            if (mList.size() == 0) {
                                listMap.remove(dataBean);

                            }
                        } else {
                            progress_view.setVisibility(View.GONE);
                            dataBean.setCount(dataBean.getCount() + 1);
                            // The first selection under a brand creates and stores its list, and
                            // later ones append to it. Example: picking two types of one brand
                            // leaves one map entry holding two types and a count of 2.
                            if (mList == null) {
                                mList = new ArrayList<>();
                                mList.add(carTypeNewListAdapter.getItem(position));

                                listMap.put(dataBean, mList);
                            } else {
                                mList.add(carTypeNewListAdapter.getItem(position));
                            }
                        }
                        break;
                    }

                }

                // Brand highlight follows the counts. A brand with count 0 loses its highlight, so
                // the first tap clears the first brand's highlight from loading when that brand
                // has no chosen types.
                for (int a = 0; a < carBrandList.size(); a++) {
                    if (carBrandList.get(a).getCount() == 0) {
                        carBrandList.get(a).setSelect(false);
                    } else {
                        carBrandList.get(a).setSelect(true);
                    }
                }
                carBrandAndCarTypeAdapter.notifyDataSetChanged();


            }
        });

        carType_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs the adapter's filter with the full current text.
                if (carTypeNewListAdapter != null) {
                    //通过过滤器对数据进行过滤
                    carTypeNewListAdapter.getFilter().filter(s);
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
            case R.id.default_right:
                // With nothing chosen, a toast is shown and the screen stays open.
                if (listMap.size() == 0) {
                    ToastUtils.showShort(CarBrandAndCarTypeSelectActivity.this, "请选择车型！");
                    return;
                } else {
                    Intent intent = new Intent();
                    // The map is sent as a Serializable extra under the key listMap, keyed by
                    // brand, with the chosen types as values.
                    intent.putExtra("listMap", (Serializable) listMap);
                    CarBrandAndCarTypeSelectActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                }
        }
    }

    /**
     * Loads every brand with its types from the TYP100106 endpoint with a null body, showing the
     * overlay until a response or a failure arrives.
     */
    private void inquiryVehicleSystem() {
        progress_view.setVisibility(View.VISIBLE);
        OkhttpUtil.okHttpPostJson(Constants.url + "TYP100106", null, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A failure only hides the overlay and logs the message, so the lists stay empty.
                progress_view.setVisibility(View.GONE);
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "查询所有车系" + response);
                try {
                    // The answer is in, whatever it holds: the screen is usable again.
                    progress_view.setVisibility(View.GONE);
                    // A malformed body throws here and lands in the catch, which shows the
                    // maintenance toast.
                    CarBrandAndCarType mCarBrandAndCarType = JSON.parseObject(response, CarBrandAndCarType.class);
                    if (mCarBrandAndCarType.isSuccess()) {
                        List<CarBrandAndCarType.DataBean> dataBeans = mCarBrandAndCarType.getData();
                        if (dataBeans != null) {
                            int length = dataBeans.size();
                            // An empty list returns early and leaves the brand list and side bar
                            // untouched.
                            if (length == 0) return;
                            // Brands are appended in place so the adapter's list reference stays
                            // valid.
                            for (int a = 0; a < length; a++) {
                                carBrandList.add(dataBeans.get(a));
                            }
                            if (carBrandList.size() != 0) {
                                // The first brand starts highlighted, and its types fill the
                                // right-hand list.
                                carBrandList.get(0).setSelect(true);

                                // Order matters here: getSectionLetters reads the mSectionIndices
                                // field, so the indices must be assigned before it runs.
                                setLetterData();
                                mSectionIndices = getSectionIndices();
                                mSectionLetters = getSectionLetters();
                                carBrandAndCarTypeAdapter.setmSectionIndices(mSectionIndices);
                                carBrandAndCarTypeAdapter.setmSectionLetters(mSectionLetters);

                                if (carBrandList.get(0).getCarTypeDTOList() != null) {
                                    carTypeList = carBrandList.get(0).getCarTypeDTOList();
                                    carTypeNewListAdapter.setNewData(carTypeList);
                                }
                            }
                            carBrandAndCarTypeAdapter.notifyDataSetChanged();
                            progress_view.setVisibility(View.GONE);
                        }
                    } else {
                        // When the success flag is false, the server's error message is shown.
                        ToastUtils.showShort(CarBrandAndCarTypeSelectActivity.this, mCarBrandAndCarType.getErrorMsg());
                    }
                } catch (Exception e) {
                    progress_view.setVisibility(View.GONE);
                    ToastUtils.showShort(CarBrandAndCarTypeSelectActivity.this, "服务器正在努力维护中...");
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Called by the brand adapter when a brand is picked; a null type list leaves the current
     * types on screen.
     */
    @Override
    public void changeCarBrand(int selectCount, List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> carTypeDTOListBeans) {

        if (carTypeDTOListBeans != null) {
            carTypeList = carTypeDTOListBeans;
            carTypeNewListAdapter.setNewData(carTypeList);
        }
    }

    @Override
    public void getFilterNewData(List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> newList) {
        carTypeList = newList;
        carTypeNewListAdapter.setNewData(carTypeList);
    }

    /**
     * Builds the side bar from distinct initials in sorted order; for example, brands with
     * initials B, A, B give the letters A, B. The container is emptied first so only one bar is
     * attached at a time.
     */
    public void setLetterData() {
        letterSet.clear();
        int listLength = carBrandList.size();
        List<String> list = new ArrayList<>();
        for (int a = 0; a < listLength; a++) {
            letterSet.add(carBrandList.get(a).getInitials());
        }
        for (String la : letterSet)
            list.add(la);
        Collections.sort(list);
        letters = new String[list.size()];
        list.toArray(letters);


        my_sideBar = new MySideBar(this, letters);
        my_sideBar.setOnTouchingLetterChangedListener(this);
        my_sideBar.setTextView(group_dialog_TextView);
        my_sideBar.bringToFront();

        view.removeAllViews();
        view.addView(my_sideBar);

    }

    private String[] letters;
    private MySideBar my_sideBar;


    @Override
    public void onTouchingLetterChanged(String s) {
        if (carBrandAndCarTypeAdapter != null) {
            int position = carBrandAndCarTypeAdapter.getSectionForLetter(s) - 1;
            Log.e(TAG, "onTouchingLetterChanged: s=" + s);
            Log.e(TAG, "onTouchingLetterChanged:position= " + position);
            if (position != -1) {
                if (position < carBrandList.size()) {
                    MoveToPosition(linearLayoutManager, carBrand_RecyclerView, position);
                }

            }
        }


    }

    private int[] mSectionIndices;
    private String[] mSectionLetters;

    /**
     * Walks the brands in list order and records each index where the first character of the
     * initials changes; initials A, A, B, C, C give [0, 2, 3]. Letters only group correctly if the
     * server returns brands grouped by initial. An empty list gives null.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> resultList = new ArrayList<Integer>();
        if (carBrandList.size() > 0) {
            char lastFirstChar = carBrandList.get(0).getInitials().charAt(0);
            resultList.add(0);
            for (int i = 1; i < carBrandList.size(); i++) {
                if (carBrandList.get(i).getInitials().charAt(0) != lastFirstChar) {
                    lastFirstChar = carBrandList.get(i).getInitials().charAt(0);
                    resultList.add(i);
                }
            }
            int[] sections = new int[resultList.size()];
            for (int i = 0; i < resultList.size(); i++) {
                sections[i] = resultList.get(i);
            }

            return sections;
        } else {
            return null;
        }

    }

    /**
     * Maps each section start to that brand's full initials string, so [0, 2, 3] over A, A, B, C,
     * C gives [A, B, C]. Null indices give null.
     */
    private String[] getSectionLetters() {
        if (mSectionIndices != null) {
            String[] letters = new String[mSectionIndices.length];
            for (int i = 0; i < mSectionIndices.length; i++) {

                letters[i] = carBrandList.get(mSectionIndices[i]).getInitials();


            }

            return letters;
        } else {
            return null;
        }

    }

    /**
     * Brings item n into view on a linear list, with a different step depending on where n lies
     * relative to the visible range.
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // At or above the first visible item, scrollToPosition puts the item at the top edge.
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // When n is visible, its child index is its offset from the first visible item, and
            // scrolling by that child's top pulls it to the top; for example, first 5 and n 8 use
            // child 3.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            // Below the visible range, scrollToPosition scrolls only far enough to show the item.
            mRecyclerView.scrollToPosition(n);
        }
    }
}
