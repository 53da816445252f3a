/*
 * Lets the user pick car parts from a two-level category tree loaded from the server, and hands
 * the picks back to the screen that started it. On start it posts to "PAR100101" and builds
 * first-level beans, each holding its second-level beans, into list. It then expands the first
 * group and shows the parts of that group's first sub-category in the right-hand list.
 * carPartItemClick, the expandable adapter's callback, swaps the shown parts; clicking a part
 * toggles it, adjusts its sub-category count and updates listBeanListMap. Each time the shown
 * parts change, the letter side bar and section arrays are rebuilt, and confirm returns the map
 * with RESULT_OK.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.adapter.CarPartListAdapter;
import com.beldato.www.threechooseoneloveuser.adapter.ExpandableCarPartItemAdapter;
import com.beldato.www.threechooseoneloveuser.bean.CarPart;
import com.beldato.www.threechooseoneloveuser.bean.CarPartOneLevalListBean;
import com.beldato.www.threechooseoneloveuser.bean.CarPartTwoLevelListBean;
import com.beldato.www.threechooseoneloveuser.bean.PartsDTOListBean;
import com.beldato.www.threechooseoneloveuser.callback.FilterCarPartListener;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.GsonUtil;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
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
 * 配件选择
 */

public class CarPartSelectActivity extends BaseActivity implements ExpandableCarPartItemAdapter.CarPartItemClickListener, FilterCarPartListener, MySideBar.OnTouchingLetterChangedListener {

    private ExpandableCarPartItemAdapter expandableCarPartItemAdapter;
    private RecyclerView part_pop_RecyclerView; //一、二级分类列表
    private View titleView;
    private LinearLayout default_back;
    private LinearLayout default_right;
    private TextView top_title;
    private TextView sure_TextView;
    /**
     * Parts currently shown on the right. It is replaced on load, on sub-category clicks and by
     * filtering, and it is read by setLetterData, both section builders and the bound check in
     * onTouchingLetterChanged.
     */
    private List<PartsDTOListBean> mPartsDTOListBeanList=new ArrayList<>();
    private CarPartListAdapter carPartListAdapter;
    private RecyclerView data_RecyclerView;
    /**
     * Flat data of the expandable category adapter. Entries are CarPartOneLevalListBean items with
     * CarPartTwoLevelListBean sub-items, appended once from the server response.
     */
    private ArrayList<MultiItemEntity> list = new ArrayList<>();
    private String partsIds="";
    private String partsName="";
    private StringBuffer bufferPartIds=new StringBuffer();
    private StringBuffer bufferPartName=new StringBuffer();
    private EditText carPart_EditText;
    private MySideBar sideBar;
    private TextView group_dialog_TextView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Distinct initials of the shown parts, cleared and refilled by each setLetterData call.
     */
    private Set<String> letterSet=new HashSet<>();
    private String[] sortedInitialLetters;
    private FrameLayout progress_view;
    /**
     * Positions in the shown list where the first character of the initials changes. For initials
     * A, A, B, C this is {0, 2, 3}; it is null when the list is empty.
     */
    private int[] mSectionIndices;
    /**
     * Initials at each position in mSectionIndices, so it has the same length; for the example
     * above it is {"A", "B", "C"}.
     */
    private String[] mSectionLetters;
    /**
     * The selection: each first-level bean maps to the parts picked under it. A key is removed
     * once its list empties, so an empty map means nothing is selected.
     */
    private Map<CarPartOneLevalListBean,List<PartsDTOListBean>> listBeanListMap=new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_part_select);
        // Keeps the keyboard from opening for the search field when the screen appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The returned title view is where bindView looks up the back, confirm and title views, so
        // it must be set before bindView runs.
        titleView= setDifferenteToolBar(R.layout.title_common_layout);
        bindView();
        // initData comes after bindView because the response handler uses the adapters and views
        // created there.
        initData();
    }

    @Override
    public void bindView() {
        super.bindView();
        default_right = (LinearLayout) titleView.findViewById(R.id.default_right);
        default_back = (LinearLayout) titleView.findViewById(R.id.default_back);
        top_title=(TextView) titleView.findViewById(R.id.top_title);
        sure_TextView=(TextView) titleView.findViewById(R.id.sure_TextView);
        default_right.setOnClickListener(this);
        default_back.setOnClickListener(this);
        top_title.setText("配件选择");
        sure_TextView.setText("确定");
        part_pop_RecyclerView= (RecyclerView) findViewById(R.id.part_pop_RecyclerView);
        data_RecyclerView=(RecyclerView) findViewById(R.id.data_RecyclerView);
        carPart_EditText=(EditText) findViewById(R.id.carPart_EditText);
        // Container for the letter side bar; setLetterData replaces its children.
        view=(LinearLayout) findViewById(R.id.view);
        group_dialog_TextView=(TextView) findViewById(R.id.group_dialog_TextView);
        progress_view=(FrameLayout) findViewById(R.id.progress_view);
        // A click listener makes the loading overlay take the taps while it is visible; onClick
        // has no case for it.
        progress_view.setOnClickListener(this);
        linearLayoutManager=new LinearLayoutManager(this);
        data_RecyclerView.setLayoutManager(linearLayoutManager);

        // Starts on the empty list; setNewData later swaps in each sub-category's parts. The
        // activity passed here implements FilterCarPartListener.
        carPartListAdapter = new CarPartListAdapter(mPartsDTOListBeanList,this);
        data_RecyclerView.setAdapter(carPartListAdapter);

        part_pop_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        expandableCarPartItemAdapter = new ExpandableCarPartItemAdapter(list,this);
        part_pop_RecyclerView.setAdapter(expandableCarPartItemAdapter);
        expandableCarPartItemAdapter.expandAll();

        carPartListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Flips the part's own selected flag before the owning sub-category and
                // first-level bean are looked up below.
                if (carPartListAdapter.getItem(position).isSelect()){
                    carPartListAdapter.getItem(position).setSelect(false);
                }else {
                    carPartListAdapter.getItem(position).setSelect(true);
                }
                carPartListAdapter.notifyDataSetChanged();

                int size = list.size();
                for (int i= 0;i<size; i++) {
                    if (list.get(i) instanceof CarPartOneLevalListBean) {
                        CarPartOneLevalListBean carPartOneLevalListBean=(CarPartOneLevalListBean)list.get(i);
                        List<CarPartTwoLevelListBean> subItems=carPartOneLevalListBean.getSubItems();
                        if (subItems!=null){
                            for(int k = 0; k < subItems.size(); k++) {
                                // The owner is the sub-category whose id equals the part's
                                // secondaryClassificationId and whose parentId equals the
                                // enclosing first-level id.
                                if (carPartListAdapter.getData().get(position).getSecondaryClassificationId().equals(subItems.get(k).getId())
                                        &&subItems.get(k).getParentId().equals(carPartOneLevalListBean.getId())){
                                    List<PartsDTOListBean> partsDTOListBeanList=listBeanListMap.get(carPartOneLevalListBean);
                                    // Example: part P under sub-category S of group G, with S's
                                    // count at 0. Selecting P makes the count 1 and the map {G:
                                    // [P]}. Deselecting it makes the count 0 and removes P by id;
                                    // the list is now empty, so G is removed from the map.
                                    if (carPartListAdapter.getItem(position).isSelect()){
                                        subItems.get(k).setCount(subItems.get(k).getCount()+1);
                                        if (partsDTOListBeanList==null){
                                            List<PartsDTOListBean> listPart=new ArrayList<>();
                                            listPart.add(carPartListAdapter.getItem(position));
                                            listBeanListMap.put(carPartOneLevalListBean,listPart);
                                        }else {
                                            partsDTOListBeanList.add(carPartListAdapter.getItem(position));

                                        }
                                    }else {
                                        subItems.get(k).setCount(subItems.get(k).getCount()-1);
                                        // Removes only the first entry with the part's id, then
                                        // stops.
                                        for (Iterator iterator=partsDTOListBeanList.iterator();iterator.hasNext();){
                                            if (((PartsDTOListBean)iterator.next()).getId().equals(carPartListAdapter.getItem(position).getId())){
                                               iterator.remove();
                                                break;
                                            }
                                        }
                                        if (partsDTOListBeanList.size()==0){
                                            listBeanListMap.remove(carPartOneLevalListBean);
                                        }
                                    }
                                    // Ends the sub-category scan once the owner is handled; the
                                    // scan over the other first-level groups still continues.
                                    break;
                                }
                            }
                        }
                    }
                }

                // Redraws the category list so the changed counts show.
                expandableCarPartItemAdapter.notifyDataSetChanged();

            }
        });

        carPart_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (carPartListAdapter != null) {
                    // Each keystroke re-filters the parts list with the whole current text.
                    carPartListAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {

        inquiryVehiclePart();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.default_back:
                finish();
                break;

            case R.id.default_right:

                // With nothing selected the user gets a toast, and the screen stays open with no
                // result.
                if (listBeanListMap.size()==0){
                    ToastUtils.showShort(this,"请选择配件！");
                    return;
                }



               Log.e(TAG, "onClick: "+listBeanListMap.size() );

                Intent intent = new Intent();
                // The caller reads the selection back under "listCarPartMap" as a map from
                // first-level bean to the parts selected under it.
                intent.putExtra("listCarPartMap", (Serializable) listBeanListMap);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

        }
    }
    private void inquiryVehiclePart(){

        // The overlay is hidden again on failure, after parsing, and in the catch block.
        progress_view.setVisibility(View.VISIBLE);
        CallBackUtil.CallBackString callBackString = new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                progress_view.setVisibility(View.GONE);
                LogUtil.e(TAG,"onFailure: "+e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e(TAG,"查询所有配件"+response);

                try {
                    progress_view.setVisibility(View.GONE);
                    CarPart carPart=GsonUtil.GsonToObj(response,CarPart.class);
                    // A response that is not successful, or has no data, leaves the lists empty;
                    // an unsuccessful one shows the server's message.
                    if (carPart.isSuccess()){
                        List<CarPart.DataBean> data=carPart.getData();
                        if (data!=null&&data.size()!=0){
                            // Null category or sub-category entries are skipped. A first-level
                            // bean is still added when it has no sub-categories, and a
                            // sub-category with a null parts list gets an empty list.
                            for(int i = 0; i < data.size(); i++) {
                                CarPart.DataBean dataBean=data.get(i);
                                if (dataBean!=null){
                                    String carPartOneId=dataBean.getId();
                                    String carPartOneName=dataBean.getName();
                                    String carPartOneParentId=dataBean.getParentId();
                                    CarPartOneLevalListBean carPartOneLevalListBean=new CarPartOneLevalListBean(carPartOneId,carPartOneName);
                                    List<CarPart.DataBean.PartsTypeDTOListBean> partsTypeDTOList=dataBean.getPartsTypeDTOList();
                                    if (partsTypeDTOList!=null&&partsTypeDTOList.size()!=0){
                                        for(int j = 0; j < partsTypeDTOList.size();j++) {
                                            CarPart.DataBean.PartsTypeDTOListBean partsTypeDTOListBean=partsTypeDTOList.get(j);
                                            if (partsTypeDTOListBean!=null){
                                                String id=partsTypeDTOListBean.getId();
                                                String carPartTwoName=partsTypeDTOListBean.getName();
                                                String carPartTwoParentId=partsTypeDTOListBean.getParentId();
                                                List<CarPart.DataBean.PartsTypeDTOListBean.PartsDTOListBean> partsDTOList=partsTypeDTOListBean.getPartsDTOList();
                                                List<PartsDTOListBean> itemList=new ArrayList<>();
                                                if (partsDTOList!=null){
                                                    for (int k = 0; k < partsDTOList.size(); k++) {
                                                        // Copies each server part into the app's
                                                        // PartsDTOListBean with name, id, initials and
                                                        // secondaryClassificationId.
                                                        itemList.add(new PartsDTOListBean(partsDTOList.get(k).getName(),partsDTOList.get(k).getId(),partsDTOList.get(k).getInitials(),partsDTOList.get(k).getSecondaryClassificationId()));
                                                    }
                                                }
                                                CarPartTwoLevelListBean carPartTwoLevelListBean=new CarPartTwoLevelListBean(id,carPartTwoParentId,carPartTwoName,itemList);
                                                carPartOneLevalListBean.addSubItem(carPartTwoLevelListBean);
                                            }

                                        }
                                    }
                                    list.add(carPartOneLevalListBean);
                                }

                            }
                            expandableCarPartItemAdapter.notifyDataSetChanged();
                            progress_view.setVisibility(View.GONE);
                            // After loading, the first group is opened and its first sub-category
                            // is highlighted. That sub-category's parts are shown with the same
                            // steps carPartItemClick uses.
                            if (list.size()!=0){
                                expandableCarPartItemAdapter.expand(0);
                                if (list.get(0) instanceof CarPartOneLevalListBean) {
                                    CarPartOneLevalListBean carPartOneLevalListBean=(CarPartOneLevalListBean)list.get(0);
                                    List<CarPartTwoLevelListBean> subItems=carPartOneLevalListBean.getSubItems();
                                    if (subItems!=null){
                                        subItems.get(0).setSelect(true);
                                        if (subItems.get(0).getPartsDTOList()!=null){
                                            mPartsDTOListBeanList=subItems.get(0).getPartsDTOList();
                                            carPartListAdapter.setNewData(mPartsDTOListBeanList);
                                            setLetterData();

                                            // getSectionIndices must run first, because
                                            // getSectionLetters reads the mSectionIndices it sets.
                                            mSectionIndices = getSectionIndices();
                                            mSectionLetters = getSectionLetters();
                                            carPartListAdapter.setmSectionIndices(mSectionIndices);
                                            carPartListAdapter.setmSectionLetters(mSectionLetters);
                                        }

                                    }


                                }
                            }
                        }

                    } else {
                        ToastUtils.showShort(CarPartSelectActivity.this, (String) carPart.getErrorMsg());
                    }
                } catch (Exception e) {
                    // Any exception while parsing or building leaves list holding whatever was
                    // added before it was thrown.
                    e.printStackTrace();
                    progress_view.setVisibility(View.GONE);
                }
            }
        };
        // Posts with no body; every result arrives through callBackString.
        OkhttpUtil.okHttpPostJson(Constants.url+"PAR100101",null,callBackString);
    }

    @Override
    public void carPartItemClick(String id, String name, List<PartsDTOListBean> mPartsDTOListBeanList) {

        int size = list.size();
        Log.e(TAG, "carPartItemClick: "+mPartsDTOListBeanList.size() );
        // Highlights only the sub-category with the clicked id across all groups and clears every
        // other flag, so at most that one stays highlighted.
        for (int i= 0;i<size; i++) {
            if (list.get(i) instanceof CarPartOneLevalListBean) {
                CarPartOneLevalListBean carPartOneLevalListBean=(CarPartOneLevalListBean)list.get(i);
                List<CarPartTwoLevelListBean> subItems=carPartOneLevalListBean.getSubItems();
                if (subItems!=null){
                    int size2 =subItems.size();
                    for (int j = 0; j <size2 ; j++) {
                        if (id.equals(subItems.get(j).getId())){
                            subItems.get(j).setSelect(true);
                        }else {
                            subItems.get(j).setSelect(false);
                        }

                    }
                }

            }

        }

        expandableCarPartItemAdapter.notifyDataSetChanged();
        // The clicked sub-category's parts become the shown list, and the letter bar and sections
        // are rebuilt for it.
        this.mPartsDTOListBeanList = mPartsDTOListBeanList;
        carPartListAdapter.setNewData(this.mPartsDTOListBeanList);

        setLetterData();
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();

        carPartListAdapter.setmSectionIndices(mSectionIndices);
        carPartListAdapter.setmSectionLetters(mSectionLetters);
    }

    @Override
    public void getFilterData(List<PartsDTOListBean> data) {

        // The filtered list becomes the shown list, so the bound check in onTouchingLetterChanged
        // uses its size, and the side bar and sections are rebuilt from it.
        mPartsDTOListBeanList = data;
        carPartListAdapter.setNewData(mPartsDTOListBeanList);
        setLetterData();
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        carPartListAdapter.setmSectionIndices(mSectionIndices);
        carPartListAdapter.setmSectionLetters(mSectionLetters);
    }
    private LinearLayout view;
    /**
     * Builds a new side bar from the sorted distinct initials of the shown list. Initials B, A, B
     * give {"A", "B"}, in String natural order.
     */
    public void setLetterData(){
        view.setVisibility(View.VISIBLE);
        letterSet.clear();
        int size=mPartsDTOListBeanList.size();
        List<Object> listLetter = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            letterSet.add(mPartsDTOListBeanList.get(i).getInitials());
        }
        Iterator iterator = letterSet.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            listLetter.add(next);
        }
        Collections.sort((List) listLetter);

        sortedInitialLetters = new String[listLetter.size()];
        listLetter.toArray(sortedInitialLetters);
        // A new MySideBar is created on every call and wired to this activity and the letter
        // pop-up text view.
        sideBar = new MySideBar(CarPartSelectActivity.this, sortedInitialLetters);
        sideBar.setOnTouchingLetterChangedListener(this);
        sideBar.setTextView(group_dialog_TextView);
        sideBar.bringToFront();
        // Drops the previous bar so only the one for the current list remains.
        view.removeAllViews();
        view.addView(sideBar);
    }


    @Override
    public void onTouchingLetterChanged(String s) {
        if (carPartListAdapter != null) {
            // The adapter's section result is shifted down by one to get a list position.
            int position = this.carPartListAdapter.getSectionForLetter(s) - 1;
            Log.e(TAG, "onTouchingLetterChanged: s="+s );
            Log.e(TAG, "onTouchingLetterChanged:position= "+position );

            // The size check uses the current shown list, so a position past the end of a filtered
            // list is ignored.
            if (position == -1 || position >= mPartsDTOListBeanList.size()) { //如果字母不存在就会返回-1
            } else {
                MoveToPosition(linearLayoutManager, data_RecyclerView, position);
            }
        }
    }

    /**
     * Only adjacent changes start a new section, so each letter forms one section only when the
     * list is grouped by initial. Initials A, B, A give {0, 1, 2}.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        // An empty list yields null, and getSectionLetters then also returns null.
        if (mPartsDTOListBeanList.size()>0){
            char lastFirstChar = mPartsDTOListBeanList.get(0).getInitials().charAt(0);
            sectionIndices.add(0);
            for (int i = 1; i < mPartsDTOListBeanList.size(); i++) {
                if (mPartsDTOListBeanList.get(i).getInitials().charAt(0) != lastFirstChar) {
                    lastFirstChar = mPartsDTOListBeanList.get(i).getInitials().charAt(0);
                    sectionIndices.add(i);
                }
            }
            int[] sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }
            return sections;
        }else {

            return null;
        }

    }

    /**
     * Reads the initials at each section start from the same list the indices were built from.
     */
    private String[] getSectionLetters() {
        if (mSectionIndices!=null){
            String[] letters = new String[mSectionIndices.length];
            for (int i = 0; i < mSectionIndices.length; i++) {
                letters[i] = mPartsDTOListBeanList.get(mSectionIndices[i]).getInitials();
            }

            return letters;
        }else {

            return null;
        }

    }

    /**
     * Scrolls row n to the top of the list or into view, choosing the method by where n lies
     * relative to the visible rows.
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // A row above or at the first visible one is brought into view by scrollToPosition, which
        // places it at the top.
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            // A row below the screen is scrolled just into view at the bottom edge.
            mRecyclerView.scrollToPosition(n);

        }
    }

}
