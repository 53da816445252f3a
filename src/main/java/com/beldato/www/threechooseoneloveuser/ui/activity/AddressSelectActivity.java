/*
 * Lets the user drill down a five-level address (province, city, county, township, village) in
 * five lists and returns the choice to the caller. Provinces load once at start. Each pick at
 * levels one to four clears every deeper list and posts its level so the next column redraws
 * empty. It then asks the server for that entry's children, and the reply fills the next list and
 * posts the level again. Picks record an id and a name per level in shared fields, and the village
 * pick packs all of them into the result and finishes.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.adapter.CityListAdapter;
import com.beldato.www.threechooseoneloveuser.adapter.ProvinceListAdapter;
import com.beldato.www.threechooseoneloveuser.adapter.RegionListAdapter;
import com.beldato.www.threechooseoneloveuser.adapter.StreetListAdapter;
import com.beldato.www.threechooseoneloveuser.adapter.VillageListAdapter;
import com.beldato.www.threechooseoneloveuser.bean.City;
import com.beldato.www.threechooseoneloveuser.bean.Province;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.GsonUtil;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;
import com.beldato.www.threechooseoneloveuser.view.DividerLine;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddressSelectActivity extends BaseActivity implements ProvinceListAdapter.ChangeProvince, CityListAdapter.ChangeCity, RegionListAdapter.ChangeRegion, StreetListAdapter.ChangeStreet, VillageListAdapter.ChangeVillage {

    /**
     * Backing lists for the five columns, filled by the network replies and cleared by picks;
     * levels two to five share the City.DataBean type because one request fetches any level's
     * children.
     */
    private List<Province.DataBean> provinceList = new ArrayList<>();
    private List<City.DataBean> cityList = new ArrayList<>();
    private List<City.DataBean> regionList = new ArrayList<>();
    private List<City.DataBean> streetList = new ArrayList<>();
    private List<City.DataBean> villageList = new ArrayList<>();
    private ProvinceListAdapter provinceListAdapter;
    private CityListAdapter cityListAdapter;
    private RegionListAdapter regionListAdapter;
    private StreetListAdapter streetListAdapter;
    private VillageListAdapter villageListAdapter;
    private RecyclerView province_RecyclerView;
    private RecyclerView city_RecyclerView;
    private RecyclerView region_RecyclerView;
    private RecyclerView street_RecyclerView;
    private RecyclerView village_RecyclerView;
    /**
     * Ids of the chosen entry per level, empty until picked; they go into the result intent as
     * they stand.
     */
    private String provinceId = "";
    private String cityId = "";
    private String regionId = "";
    private String streetId = "";
    private String villageId = "";
    /**
     * Names of the chosen entries, joined with no separator into the result address, so picks
     * named A, B, C, D and E give ABCDE.
     */
    private String provinceName = "";
    private String cityName = "";
    private String regionName = "";
    private String streetName = "";
    private String villageName = "";
    /**
     * Rebuilt on each village pick; only used to join the five names.
     */
    private StringBuffer addressBuffer;
    /** Counts the level requests; only the answer to the latest one, the latest pick's, fills a list. */
    private int asked;

    /**
     * Network replies fill the lists, and picks empty the deeper ones, then post the level number
     * (1 to 5) here, so adapters are created and attached on the thread that built this activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://省份
                    // Case 1 is posted only by the province reply; the adapter gets this activity
                    // as its ChangeProvince callback, so taps come back to changeProvince.
                    provinceListAdapter = new ProvinceListAdapter(provinceList, AddressSelectActivity.this);
                    province_RecyclerView.setAdapter(provinceListAdapter);
                    break;
                case 2://城市
                    cityListAdapter = new CityListAdapter(cityList, AddressSelectActivity.this);
                    city_RecyclerView.setAdapter(cityListAdapter);
                    // Deeper columns that already have adapters are only refreshed, since the pick
                    // that led here emptied their lists and no new adapter is built for them until
                    // their own reply.
                    if (regionListAdapter != null)
                        regionListAdapter.notifyDataSetChanged();
                    if (streetListAdapter != null)
                        streetListAdapter.notifyDataSetChanged();
                    if (villageListAdapter != null)
                        villageListAdapter.notifyDataSetChanged();
                    break;
                case 3://县级
                    regionListAdapter = new RegionListAdapter(regionList, AddressSelectActivity.this);
                    region_RecyclerView.setAdapter(regionListAdapter);
                    if (streetListAdapter != null)
                        streetListAdapter.notifyDataSetChanged();
                    if (villageListAdapter != null)
                        villageListAdapter.notifyDataSetChanged();
                    break;
                case 4://乡镇
                    streetListAdapter = new StreetListAdapter(streetList, AddressSelectActivity.this);
                    street_RecyclerView.setAdapter(streetListAdapter);
                    if (villageListAdapter != null)
                        villageListAdapter.notifyDataSetChanged();
                    break;
                case 5://村
                    // Level five has no deeper columns to refresh; a village tap ends the screen
                    // through changeVillage.
                    villageListAdapter = new VillageListAdapter(villageList, AddressSelectActivity.this);
                    village_RecyclerView.setAdapter(villageListAdapter);
                    break;
            }
        }
    };
    private View right_emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        isShowDefaultBack(true);
        setTopTitle("地址选择");
        bindView();
        initData();

    }


    @Override
    public void bindView() {
        super.bindView();
        initRecyclerView();
        right_emptyView = findViewById(R.id.right_emptyView);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Gives all five columns a vertical linear layout and one shared 1-unit gray divider
     * decoration; adapters are attached later by the handler.
     */
    private void initRecyclerView() {
        province_RecyclerView = findViewById(R.id.province_RecyclerView);
        city_RecyclerView = findViewById(R.id.city_RecyclerView);
        region_RecyclerView = findViewById(R.id.region_RecyclerView);
        street_RecyclerView = findViewById(R.id.street_RecyclerView);
        village_RecyclerView = findViewById(R.id.village_RecyclerView);
        province_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        city_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        region_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        street_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        village_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerLine dividerLine = new DividerLine();
        dividerLine.setColor(getResources().getColor(R.color.line_light_gray));
        dividerLine.setSize(1);
        province_RecyclerView.addItemDecoration(dividerLine);
        city_RecyclerView.addItemDecoration(dividerLine);
        region_RecyclerView.addItemDecoration(dividerLine);
        street_RecyclerView.addItemDecoration(dividerLine);
        village_RecyclerView.addItemDecoration(dividerLine);
    }


    private void initData() {
        getAllProvince();
    }

    /**
     * 获取所有省份
     */
    private void getAllProvince() {

        // The province request posts no body, unlike getAllCity, which posts the parent id.
        String url = Constants.url + "ADD100101";
        OkhttpUtil.okHttpPostJson(url, null, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Clearing first means a repeated load replaces the provinces instead of appending
                // to them.
                provinceList.clear();
                LogUtil.e(TAG, "获取所有省份" + response);

                try {
                    // Provinces are parsed with fastjson while getAllCity uses GsonUtil; any parse
                    // error, or a null data list hitting size(), is caught below and leaves the
                    // list empty.
                    Province province = JSON.parseObject(response,Province.class);
                    if (province.isSuccess()) {
                        List<Province.DataBean> dataBeans = province.getData();
                        int size = dataBeans.size();
                        if (dataBeans != null && size != 0) {
                            for (int i = 0; i < size; i++) {
                                provinceList.add(dataBeans.get(i));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Posted even after a failed parse or an unsuccessful answer, so the province
                // column always gets an adapter, possibly empty; a network failure posts nothing.
                handler.sendEmptyMessage(1);
            }
        });


    }

    /**
     * 获取所有城市
     *
     * @param parentID 上级地区id
     * @param what     传参
     */
    private void getAllCity(String parentID, final int what) {


        // Shared by levels two to five: parentID is posted as the request body, and what (2 to 5)
        // selects both the list the children go into and the handler message that shows them.
        String url = Constants.url + "ADD100102";
        // Example: picking province A sets asked to 1; picking B before A's reply sets it to 2, so
        // A's reply arrives with ask 1, is dropped and posts nothing, and the city column shows
        // only B's children. One counter serves every level.
        final int ask = ++asked;
        OkhttpUtil.okHttpPostJson(url, parentID, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure nothing is posted, so the next column keeps the empty adapter the
                // pick already built.
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // A later pick cleared these lists again and asked for its own children.
                if (ask != asked) return;
                try {
                    LogUtil.e(TAG, "获取所有城市" + response);
                    City city = GsonUtil.GsonToObj(response, City.class);
                    // Children are appended to a list the pick has already cleared, so an accepted
                    // reply leaves only that parent's children in it.
                    if (city.isSuccess()) {
                        List<City.DataBean> dataBeans = city.getData();
                        int size = dataBeans.size();
                        if (dataBeans != null && size != 0) {
                            for (int i = 0; i < size; i++) {
                                switch (what) {
                                    case 2:
                                        cityList.add(dataBeans.get(i));
                                        break;
                                    case 3:
                                        regionList.add(dataBeans.get(i));
                                        break;
                                    case 4:
                                        streetList.add(dataBeans.get(i));
                                        break;
                                    case 5:
                                        villageList.add(dataBeans.get(i));
                                        break;
                                }
                            }
                        }
                    } else {
                        // An unsuccessful answer shows the server's error text and leaves the
                        // target list empty, but the level is still posted below.
                        ToastUtils.showShort(AddressSelectActivity.this, city.getErrorMsg());
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
                // Posting what rebuilds that column's adapter on the handler's thread over the now
                // filled list.
                handler.sendEmptyMessage(what);

            }
        });

    }

    /**
     * Order matters: deeper lists are cleared and level 2 is posted before the request, so stale
     * cities, counties, townships and villages vanish at once instead of waiting for the reply.
     */
    @Override
    public void changeProvince(int position) {
        cityList.clear();
        regionList.clear();
        streetList.clear();
        villageList.clear();
        handler.sendEmptyMessage(2);
        provinceListAdapter.notifyDataSetChanged();
        // The id is read from the adapter's list at the tapped position; id and name are stored
        // after the request starts, and the reply callback does not read these fields.
        getAllCity(provinceListAdapter.list.get(position).getId(), 2);
        provinceId = provinceListAdapter.list.get(position).getId();
        provinceName = provinceListAdapter.list.get(position).getName();
    }

    /**
     * Same steps one level down: counties, townships and villages are cleared, level 3 is posted,
     * then the city's children are requested.
     */
    @Override
    public void changeCity(int position) {
        regionList.clear();
        streetList.clear();
        villageList.clear();
        handler.sendEmptyMessage(3);
        cityListAdapter.notifyDataSetChanged();
        getAllCity(cityListAdapter.list.get(position).getId(), 3);
        cityId = cityListAdapter.list.get(position).getId();
        cityName = cityListAdapter.list.get(position).getName();
    }

    /**
     * Clears townships and villages, posts 4 and requests the county's townships.
     */
    @Override
    public void changeRegion(int position) {
        streetList.clear();
        villageList.clear();
        handler.sendEmptyMessage(4);
        regionListAdapter.notifyDataSetChanged();
        getAllCity(regionListAdapter.list.get(position).getId(), 4);
        regionId = regionListAdapter.list.get(position).getId();
        regionName = regionListAdapter.list.get(position).getName();
    }

    /**
     * Clears only the villages, posts 5 and requests the township's villages.
     */
    @Override
    public void changeStreet(int position) {
        villageList.clear();
        handler.sendEmptyMessage(5);
        streetListAdapter.notifyDataSetChanged();
        getAllCity(streetListAdapter.list.get(position).getId(), 5);
        streetId = streetListAdapter.list.get(position).getId();
        streetName = streetListAdapter.list.get(position).getName();
    }

    /**
     * The last level: no request, just record the village and return every stored id plus the
     * joined names to the caller with RESULT_OK, then close.
     */
    @Override
    public void changeVillage(int position) {
        villageListAdapter.notifyDataSetChanged();
        villageId = villageListAdapter.list.get(position).getId();
        villageName = villageListAdapter.list.get(position).getName();
        addressBuffer = new StringBuffer();
        addressBuffer.append(provinceName).append(cityName).append(regionName).append(streetName).append(villageName);
        String address = addressBuffer.toString();
        // Extra keys are provinceId, cityId, regionId, streetId, villageId and address; the caller
        // must read these exact strings.
        Intent intent = new Intent();
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("regionId", regionId);
        intent.putExtra("streetId", streetId);
        intent.putExtra("villageId", villageId);
        intent.putExtra("address", address);
        Log.e(TAG, "changeVillage: provinceId" + provinceId);
        Log.e(TAG, "changeVillage: cityId " + cityId);
        Log.e(TAG, "changeVillage: regionId " + regionId);
        Log.e(TAG, "changeVillage: streetId" + streetId);
        Log.e(TAG, "changeVillage: villageId" + villageId);
        Log.e(TAG, "changeVillage: address" + address);
        setResult(RESULT_OK, intent);
        finish();
    }
}
