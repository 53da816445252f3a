/*
 * Bottom dialog for picking an address one level at a time from server data, starting at the top
 * level. tabTitle holds the picks so far plus a trailing placeholder with an empty id for the
 * level still open, and the recycler lists that level's candidates. A list pick or a tab tap calls
 * getAllProvince with the parent id, and its response either refills provinceList or drops the
 * trailing tab when no child level exists. miClick decides whether a list pick appends a tab or
 * replaces one. Confirm passes ids and a comma-joined name path to the listener.
 */
package com.beldato.www.threechooseoneloveuser.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.adapter.MyAdapter;
import com.beldato.www.threechooseoneloveuser.adapter.ProvinceFragmentListAdapter;
import com.beldato.www.threechooseoneloveuser.bean.City;
import com.beldato.www.threechooseoneloveuser.bean.SimpleData;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.jchat.pickerimage.utils.ScreenUtil;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;
import com.beldato.www.threechooseoneloveuser.view.HorizontialListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddressBottomDialogFragment extends DialogFragment {

    private static final String TAG = "AddressBottomDialogFrag";

    private HorizontialListView horizontalListView;
    private RecyclerView address_RecyclerView;
    private ImageView close_ImageView;
    private TextView sure_TextView;//确认
    private RelativeLayout right_rl;

    private MyAdapter myAdapter;
    /**
     * Picked levels in order, top level first. The click handlers and the response callback change
     * it in place, and the tab adapter is refreshed through setStrings.
     */
    public List<SimpleData> tabTitle = new ArrayList<>();

    private ProvinceFragmentListAdapter provinceListAdapter;
    /**
     * Candidates for whichever level is being chosen. Each response clears and refills this one
     * instance, which every setNewData call receives.
     */
    private List<City.DataBean> provinceList = new ArrayList<>();
    private List<City.DataBean> cityList = new ArrayList<>();

    private Context mContext;
    //为空串时确认会回传所选地址，否则只关闭对话框
    private String addressStr = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_pop_layout, container);

        mContext = getActivity();
        initView(view);

        //DialogFragment默认带有title,如果要自定义dialog,则必须设置无title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString yields null when the key is absent. Null is not equal to the empty string,
            // so confirm then only closes the dialog.
            addressStr = bundle.getString(ADDRESSSTR);
        }
        return view;
    }

    /**
     * Argument key read in onCreateView. Any value other than exactly the empty string turns
     * confirm into a plain close.
     */
    public static final String ADDRESSSTR = "addressStr";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads the top level once the view exists; a null parent id selects the top-level
        // request.
        getAllProvince(null);
    }


    private void initView(View view) {
        right_rl = view.findViewById(R.id.right_rl);
        close_ImageView = view.findViewById(R.id.close_ImageView);
        sure_TextView = view.findViewById(R.id.sure_TextView);//选满四级及以上时显示

        horizontalListView = view.findViewById(R.id.horizontalListView);//已选层级的标签栏
        address_RecyclerView = view.findViewById(R.id.address_RecyclerView);//当前层级的可选地址列表

        // Starts with only the placeholder, so the first list pick is inserted at index 0, before
        // it.
        tabTitle.add(new SimpleData("", "请选择"));

        myAdapter = new MyAdapter(tabTitle, mContext);
        horizontalListView.setAdapter(myAdapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers which tab is being re-edited. The next pick from the list replaces
                // that entry instead of inserting a new one. The trailing placeholder holds no
                // choice, so a pick after tapping it is a normal forward step.
                miClick = "".equals(tabTitle.get(position).getId()) ? -1 : position;
                // Tab i lists the children of tab i-1, and tapping tab 0 reloads the top level.
                // E.g. with tabs [P, C, placeholder], tapping C (index 1) loads the children of P.
                int index = position - 1;
                getAllProvince(index < 0 ? null : tabTitle.get(index).getId());
            }
        });

        address_RecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        provinceListAdapter = new ProvinceFragmentListAdapter();
        address_RecyclerView.setAdapter(provinceListAdapter);
        provinceListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Re-edit mode: the pick replaces tab miClick instead of being inserted.
                if (miClick >= 0) {
                    // Picking the entry already in that tab changes nothing and sends no request.
                    if (provinceListAdapter.getItem(position).getId().equals(tabTitle.get(miClick).getId()))
                        return;

                    tabTitle.set(miClick, new SimpleData(provinceListAdapter.getItem(position).getId(),
                            provinceListAdapter.getItem(position).getName()));

                    // Drops every tab after the edited one and reopens the next level. E.g. [P, C,
                    // D, placeholder] with C (1) replaced becomes [P, C', placeholder] and loads
                    // the children of C'. When the edited tab is already the last one, nothing is
                    // removed or loaded.
                    if (miClick + 1 < tabTitle.size()) {
                        while (tabTitle.size() - 1 > miClick) {
                            tabTitle.remove(tabTitle.size() - 1);
                        }
                        tabTitle.add(new SimpleData("", "请选择"));
                        getAllProvince(provinceListAdapter.getItem(position).getId());
                    }
                } else {
                    // Forward step: the pick goes just before the trailing placeholder, e.g. [P,
                    // placeholder] becomes [P, C, placeholder], and the next level is requested.
                    tabTitle.add(tabTitle.size() - 1, new SimpleData(provinceListAdapter.getItem(position).getId(),
                            provinceListAdapter.getItem(position).getName()));

                    getAllProvince(provinceListAdapter.getItem(position).getId());
                }

                // Reset so that the next pick is a forward step unless a tab is tapped again.
                miClick = -1;
                myAdapter.setStrings(tabTitle);

                // Four tabs means three picks plus the placeholder, or four picks, so from then on
                // confirm replaces close.
                if (tabTitle.size() >= 4) {
                    close_ImageView.setVisibility(View.GONE);
                    sure_TextView.setVisibility(View.VISIBLE);
                } else {
                    close_ImageView.setVisibility(View.VISIBLE);
                    sure_TextView.setVisibility(View.GONE);
                }
            }
        });
        //确认选择街镇的地址信息
        right_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(addressStr)) {
                    List<SimpleData> data = new ArrayList<>();
                    String townId = "";
                    StringBuffer buffer = new StringBuffer();
                    // The last entry is either the placeholder or, after a level had no children,
                    // a real pick. Both branches require at least three real picks and copy only
                    // real picks into data.
                    int size = tabTitle.size();

                    if ("".equals(tabTitle.get(size - 1).getId())) {//最后一级尚未选择
                        if (size - 1 < 3) {
                            ToastUtils.showShort(getContext(), "请选择地区！");
                            return;
                        } else {
                            for (int i = 0; i < size - 1; i++) {
                                data.add(tabTitle.get(i));
                            }
                        }
                    } else {//所有层级都已选择
                        if (size < 3) {
                            ToastUtils.showShort(getContext(), "请选择地区！");
                            return;
                        } else {
                            for (int i = 0; i < size; i++) {
                                data.add(tabTitle.get(i));
                            }
                        }
                    }

                    // data has at least three entries here, so indexes 0 to 2 are valid.
                    int length = data.size();
                    String shengId = data.get(0).getId();
                    String shiId = data.get(1).getId();
                    String quId = data.get(2).getId();
                    String shengName = data.get(0).getName();
                    String shiName = data.get(1).getName();
                    String quName = data.get(2).getName();
                    String jieName = "", cunId = "", cunName = "";

                    buffer.append(shengName).append(",").append(shiName).append(",").append(quName).append(",");
                    // Only sizes 4 and 5 add the fourth and fifth levels; with 3, townId and cunId
                    // stay empty strings.
                    if (length == 4) {//街选择名
                        townId = data.get(3).getId();
                        buffer.append(data.get(3).getName()).append(",");
                    } else if (length == 5) {//街 村选择名
                        townId = data.get(3).getId();
                        jieName = data.get(3).getName();
                        cunId = data.get(4).getId();
                        cunName = data.get(4).getName();
                        buffer.append(jieName).append(",").append(cunName).append(",");
                    }

                    String path = buffer.toString();
                    // Cuts the trailing comma, e.g. names A, B, C, D build "A,B,C,D," and end as
                    // "A,B,C,D".
                    path = !"".equals(path) ? path.substring(0, path.length() - 1) : path;
                    // The listener is called without a null check, so it must be set before
                    // confirm in this mode.
                    onPermanentAddressListener.setPermanentAddress(shengId, shiId, quId, townId, cunId, path);
                    getDialog().cancel();
                } else {
                    getDialog().cancel();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width_device = metrics.widthPixels;
        // Fixed 700-pixel height. onResume runs after onStart and replaces this size.
        int height_device = 700;
        getDialog().getWindow().setLayout(width_device, height_device);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        // Pins the window to the bottom edge at full width.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(attributes);
    }

    /**
     * -1 means the next list pick is a forward step; any other value is the index of the tab being
     * re-edited. A tab tap sets it, and each list pick resets it, except a repeat of the same
     * entry.
     */
    private int miClick = -1;

    /**
     * Receives the ids of the first three levels, the fourth and fifth level ids or empty strings,
     * and the comma-joined names.
     */
    public interface OnPermanentAddress {
        void setPermanentAddress(String provinceId, String cityId, String areaId, String streetId, String villageId, String longAdd);
    }

    private OnPermanentAddress onPermanentAddressListener;

    public void setOnPernamentAddress(OnPermanentAddress onPermanentAddress) {
        this.onPermanentAddressListener = onPermanentAddress;
    }

    /**
     * 获取所有省份，传入上级id时获取其下一级地区
     */
    private void getAllProvince(String fatherId) {
        // A null parent id selects the top-level request. Any other id asks for that parent's
        // children and is passed to okHttpPostJson.
        String neturl = Constants.url + ((fatherId == null ? "ADD100101" : "ADD100102"));
        OkhttpUtil.okHttpPostJson(neturl, fatherId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // The level asked for is not shown, so nothing is left to pick from the previous
                // one; tapping its tab asks again.
                provinceList.clear();
                provinceListAdapter.setNewData(provinceList);
                ToastUtils.showShort(mContext, "服务器正在努力维护中...");
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e(TAG, "获取所有省份" + response);
                try {
                    City city = JSON.parseObject(response, City.class);
                    if (city.isSuccess()) {
                        List<City.DataBean> data = city.getData();
                        int length = data == null ? 0 : data.size();
                        // No children: the trailing tab (normally the placeholder for the level
                        // just opened) is removed, and the list keeps its previous entries.
                        if (data == null || length == 0) {//没有下一级时去掉末尾的“请选择”
                            tabTitle.remove(tabTitle.size() - 1);
                            myAdapter.setStrings(tabTitle);
                            return;
                        }
                        provinceList.clear();
                        for (int i = 0; i < length; i++) {
                            provinceList.add(data.get(i));
                        }
                    } else {
                        provinceList.clear();
                        ToastUtils.showShort(mContext, city.getErrorMsg());
                    }
                } catch (Exception e) {
                    provinceList.clear();
                    e.printStackTrace();
                }
                // Runs even when parsing fails or success is false, which leave the list empty
                // rather than showing the previous level as the new one.
                provinceListAdapter.setNewData(provinceList);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Final size is the display width by two thirds of its height, e.g. 1920 pixels tall gives
        // 1280.
        getDialog().getWindow().setLayout(ScreenUtil.getDisplayWidth(), ScreenUtil.getDisplayHeight() * 2 / 3);
    }
}
