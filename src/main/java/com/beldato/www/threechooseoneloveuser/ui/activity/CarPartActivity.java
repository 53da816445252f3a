/*
 * Collects an auto-parts order and sends it as one JSON post. The user picks car brands and types
 * on one screen and parts on another, both started for a result. The user also picks a production
 * month in a month picker and, optionally, an introducer from a list fetched by kind. bindView
 * wires the click handlers and registers the radio-group listener, which fetches the checked
 * kind's introducers at once; initData then fills the contact fields from shared preferences and
 * sets Constants.id. The selections are kept in fields that the result handlers, the dialogs and
 * order all share. A successful order with data closes the screen and posts an
 * OrderSendStatusEvent.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.CarBrandAndCarType;
import com.beldato.www.threechooseoneloveuser.bean.Order;
import com.beldato.www.threechooseoneloveuser.bean.PartsDTOListBean;
import com.beldato.www.threechooseoneloveuser.bean.Referee;
import com.beldato.www.threechooseoneloveuser.event.OrderSendStatusEvent;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.jchat.utils.DialogCreator;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesConstants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesUtils;
import com.beldato.www.threechooseoneloveuser.util.TimeUtil;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CarPartActivity extends BaseActivity {

    private RadioGroup referee_type_radio_group;
    /**
     * This default matches the business button, whose list is fetched when the screen opens.
     */
    private String refereeType = "商家";
    private RelativeLayout carseries_rl, cartype_rl, referees_rl,address_rl;
    private ImageView carseries_right_ImageView, cartype_right_ImageView, referee_right_ImageView;
    private TextView carseries_chooseTextView, cartype_chooseTextView, referee_chooseTextView, carparts_chooseTextView,factory_time_TextView;
    /**
     * Both flags are read only in bindView, where they set the starting selected state of the two
     * arrow images.
     */
    private boolean carseriesIsSelect = false;
    private boolean cartypeIsSelect = false;
    /**
     * Comma-joined brand names from the last accepted brand and type result; cleared before each
     * rebuild.
     */
    private String brandName = "";
    /**
     * Comma-joined brand ids, sent as "brandIds" by order; empty until a brand result arrives.
     */
    private String brandIds = "";//品牌id
    /**
     * Introducers of the current kind; getReferee empties and refills it, and each bean's select
     * flag records the row picked in the dialog.
     */
    List<Referee.DataBean> refereeList = new ArrayList<>();
    /**
     * Comma-joined part ids from the last accepted parts result, sent as "partsIds".
     */
    private String partsIds = "";
    private String partsName = "";
    /**
     * Comma-joined car type ids across all chosen brands, sent as "typeIds".
     */
    private String typeIds = "";
    private String typeName = "";
    /**
     * Id of the picked introducer; reset to empty on every kind switch, so an order sent before
     * picking carries an empty value.
     */
    private String introducerId = "";
    /**
     * The kind whose introducers were asked for last; a reply for another kind is dropped.
     */
    private String refereeCategoryId = "";
    private LinearLayout autoparts_ll;
    private TextView contactF_TextView,my_address_TextView,my_phone_TextView;
    private EditText car_code_EditText;
    private Button commit_btn;
    /**
     * Built on the first showTimeDialog call and reused afterwards.
     */
    private TimePickerView timePickerView;//时间选择器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_part);
        isShowDefaultBack(true);
        setTopTitle("配件");
        // bindView must run before initData, because initData writes into the text views that
        // bindView looks up.
        bindView();
        initData();
    }

    @Override
    public void bindView() {
        super.bindView();
        referee_type_radio_group = findViewById(R.id.referee_type_radio_group);
        carseries_rl = findViewById(R.id.carseries_rl);
        cartype_rl = findViewById(R.id.cartype_rl);
        carseries_right_ImageView = findViewById(R.id.carseries_right_ImageView);
        cartype_right_ImageView = findViewById(R.id.cartype_right_ImageView);
        referee_right_ImageView = findViewById(R.id.referee_right_ImageView);
        carseries_rl.setOnClickListener(this);
        carseries_right_ImageView.setSelected(carseriesIsSelect);
        cartype_rl.setOnClickListener(this);
        cartype_right_ImageView.setSelected(cartypeIsSelect);
        referee_right_ImageView.setOnClickListener(this);

        referees_rl = findViewById(R.id.referees_rl);
        referees_rl.setOnClickListener(this);
        carseries_chooseTextView = findViewById(R.id.carseries_chooseTextView);
        cartype_chooseTextView = findViewById(R.id.cartype_chooseTextView);
        referee_chooseTextView = findViewById(R.id.referee_chooseTextView);
        carparts_chooseTextView = findViewById(R.id.carparts_chooseTextView);
        contactF_TextView = findViewById(R.id.contactF_TextView);
        address_rl = findViewById(R.id.address_rl);
        address_rl.setOnClickListener(this);
        my_address_TextView = findViewById(R.id.my_address_TextView);
        my_phone_TextView = findViewById(R.id.my_phone_TextView);
        commit_btn = findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);
        factory_time_TextView = findViewById(R.id.factory_time_TextView);
        factory_time_TextView.setOnClickListener(this);
        autoparts_ll = findViewById(R.id.autoparts_ll);
        autoparts_ll.setOnClickListener(this);
        car_code_EditText = findViewById(R.id.car_code_EditText);
        // This must come after referee_chooseTextView is bound, because registering the listener
        // fires it at once and the listener clears that view.
        setRefereeType();
    }

    private void initData() {
        // Each value is read with an empty-string default and cast to String, so a missing key
        // shows a blank field.
        contactF_TextView.setText((String) SharedPreferencesUtils.get(CarPartActivity.this, SharedPreferencesConstants.contacts, ""));
        my_address_TextView.setText((String) SharedPreferencesUtils.get(CarPartActivity.this, SharedPreferencesConstants.address, ""));
        my_phone_TextView.setText((String) SharedPreferencesUtils.get(CarPartActivity.this, SharedPreferencesConstants.contactsFa, ""));
        // Stored in the static Constants.id; order sends it as "plantId".
        Constants.id = (String) SharedPreferencesUtils.get(CarPartActivity.this, "id", "");

    }

    private void setRefereeType() {
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each kind clears the shown introducer, sets the title later used by the dialog,
                // and fetches that kind's list by category id "1", "2" or "3". When no button is
                // checked, getCheckedRadioButtonId gives -1, no case matches, and nothing is
                // fetched.
                switch (checkedId) {
                    case R.id.business_radio_btn:
                        referee_chooseTextView.setText("");
                        refereeType = "商家";
                        getReferee("1");
                        break;
                    case R.id.repair_shops_radio_btn:
                        referee_chooseTextView.setText("");
                        refereeType = "汽修厂";
                        getReferee("2");
                        break;
                    case R.id.logistics_radio_btn:
                        referee_chooseTextView.setText("");
                        refereeType = "物流";
                        getReferee("3");
                        break;
                }
            }
        };
        referee_type_radio_group.setOnCheckedChangeListener(listener);
        // The checked kind's list is fetched on open as a change of kind fetches it.
        listener.onCheckedChanged(referee_type_radio_group, referee_type_radio_group.getCheckedRadioButtonId());
    }

    /**
     * 选择介绍人
     */
    private void showRefereeDialog() {
        // The names follow refereeList order, so a tapped index maps straight back to its bean.
        // checked ends as the index of the flagged row, or -1 so that no row starts checked.
        String[] names = new String[refereeList.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = refereeList.get(i).getName();
            if (refereeList.get(i).isSelect()) {
                checked = i;
            }
        }
        // The dialog title is the kind text set by the radio listener.
        new AlertDialog.Builder(this).setTitle(refereeType).setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped row is flagged so that reopening the dialog pre-checks it; its name
                // is shown and its id is kept for the order.
                setRefreeSingleChoose(which);
                referee_chooseTextView.setText(refereeList.get(which).getName());
                introducerId = refereeList.get(which).getId();
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 设置单选
     *
     * @param position
     */
    private void setRefreeSingleChoose(int position) {
        // Sets exactly one flag to true and clears the rest. For example, with three introducers
        // and position 1, the flags become false, true, false.
        int size = refereeList.size();
        for (int i = 0; i < size; i++) {
            if (i == position) {
                refereeList.get(i).setSelect(true);
            } else {
                refereeList.get(i).setSelect(false);
            }
        }
    }

    /**
     * @param categoryId 类型ID 1商家 2汽修厂 3物流
     */
    private void getReferee(String categoryId) {
        // The list is emptied before the request is sent. The response then appends to it, so
        // switching types drops the previous type's referees and the chosen one. A reply that
        // arrives after the type changed again is dropped, so kinds never mix.
        refereeList.clear();
        introducerId = "";
        refereeCategoryId = categoryId;
        // The bare category id string, for example "2", is posted as the request body.
        OkhttpUtil.okHttpPostJson(Constants.url + "INT100103", categoryId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    Log.e(TAG, "根据类型查询所有介绍人" + response);
                    Referee referee = JSON.parseObject(response, Referee.class);
                    if (referee.isSuccess()) {
                        List<Referee.DataBean> listData = referee.getData();
                        // A null data list counts as size 0, so nothing is appended.
                        int size = listData != null ? listData.size() : 0;
                        if (size != 0 && categoryId.equals(refereeCategoryId)) {
                            for (int i = 0; i < size; i++) {
                                refereeList.add(listData.get(i));
                            }
                        }
                    } else {
                        // When the server reports failure, its error message is toasted and the
                        // list stays empty from the earlier clear.
                        ToastUtils.showShort(CarPartActivity.this, referee.getErrorMsg());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 用户下单
     *
     * @param year  生产年份
     * @param month 生产月份
     */
    private void order(String year, String month) {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        Dialog dialog = DialogCreator.createLoadingDialog(this, getString(R.string.sending_hintstr));
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        // Every selection is sent as a string: comma-joined ids, or empty when not chosen. The
        // same map serialization is logged and then posted.
        map.put("plantId", Constants.id);
        map.put("year", year);
        map.put("month", month);
        map.put("brandIds", brandIds);//品牌id
        map.put("typeIds", typeIds);//类型Id
        map.put("partsIds", partsIds);//配件id
        map.put("introducerId", introducerId);//介绍人id
        // The vehicle code is trimmed and sent even when empty, since commit does not check it.
        map.put("vehicleIdentificationCode", car_code_EditText.getText().toString().trim());
        Log.e(TAG, "order: 上传参数：" + JSON.toJSONString(map));
        OkhttpUtil.okHttpPostJson(Constants.url + "ORD100101", JSON.toJSONString(map), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                Log.e(TAG, "用户下单" + response);
                try {
                    Order order = JSON.parseObject(response, Order.class);
                    // The screen closes only when success comes with non-null data; success
                    // without data just leaves the form open with the dialog gone.
                    if (order.isSuccess()) {
                        if (order.getData() != null) {
                            commit_btn.setText("已发送");
                            // The event is posted on the default EventBus after finish is
                            // requested, for subscribers elsewhere.
                            finish();
                            EventBus.getDefault().post(new OrderSendStatusEvent());
                        }
                    } else {
                        ToastUtils.showShort(CarPartActivity.this, order.getErrorMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示时间选择器
     */
    private void showTimeDialog() {
        if (timePickerView == null) {
            // The picker shows only year and month, per the setType flags. It scrolls cyclically
            // and spans from 1995-01 to the current month.
            timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Stored as yyyy-MM, for example "2015-03", which the commit handler later
                    // splits on "-".
                    factory_time_TextView.setText(TimeUtil.getTime(date, "yyyy-MM"));
                }
            }).setType(new boolean[]{true, true, false, false, false, false}).setCancelText("取消")
                    .setSubmitText("确定").isCyclic(true)//是否循环滚动
                    .setSubmitColor(getResources().getColor(R.color.colorPrimary))//确定按钮文字颜色
                    .setCancelColor(getResources().getColor(R.color.text_gray))
                    .setRangDate(TimeUtil.getStartDate("yyyy-MM", "1995-01"), TimeUtil.getEndDate("yyyy-MM", TimeUtil.getCurrentDate("yyyy-MM")))
                    .isCenterLabel(false).build();

        }
        if (timePickerView != null) {
            String defaultTime = factory_time_TextView.getText().toString();
            // An empty field opens the picker at now; otherwise the shown month is parsed back, so
            // the picker reopens on the previous choice.
            if ("".equals(defaultTime)) {
                timePickerView.setDate(Calendar.getInstance());
            } else {
                timePickerView.setDate(TimeUtil.getDate("yyyy-MM", defaultTime));
            }
            timePickerView.show();
        }
    }


    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first, then this switch handles this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.carseries_rl:
                Intent intent = new Intent(this, CarBrandAndCarTypeSelectActivity.class);
                // Request code 101 is matched in onActivityResult to read the brand and type map.
                startActivityForResult(intent, 101);
                break;
            case R.id.factory_time_TextView:
                showTimeDialog();
                break;
            case R.id.referees_rl:
            // The row and its arrow both open the same introducer dialog.
            case R.id.referee_right_ImageView:
                showRefereeDialog();
                break;
            case R.id.autoparts_ll:
                Intent intent1 = new Intent(this, CarPartSelectActivity.class);
                // Request code 102 is matched in onActivityResult to read the parts map.
                startActivityForResult(intent1, 102);
                break;
            case R.id.commit_btn:
                // Checks run in order: car series, then factory time, then parts. The first empty
                // one toasts and stops. The car type and introducer are not required.
                String year = "",month = "";
                String factoryTime = factory_time_TextView.getText().toString().trim();
                String carChoose = carseries_chooseTextView.getText().toString().trim();
                String carType = cartype_chooseTextView.getText().toString().trim();
                String carParts = carparts_chooseTextView.getText().toString().trim();
                if ("".equals(carChoose)) {
                    ToastUtils.showShort(this, "请选择车系");
                    return;
                }
                if ("".equals(factoryTime)) {
                    ToastUtils.showShort(this, "请选择出厂时间");
                    return;
                }
                if (!"".equals(factoryTime)){
                    // "2015-03" gives year "2015" and month "03".
                    year = factoryTime.split("-")[0];
                    month = factoryTime.split("-")[1];
                }


                if ("".equals(carParts)) {
                    ToastUtils.showShort(this, "请选择配件");
                    return;
                }
                order(year,month);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // A cancelled picker leaves the earlier brand, type and display text unchanged.
                if (resultCode == RESULT_OK) {
                    String carNames = "";
                    // Each key is a chosen brand bean, and each value is the list of types picked
                    // under it.
                    Map<CarBrandAndCarType.DataBean, List<CarBrandAndCarType.DataBean.CarTypeDTOListBean>> listMap = (Map<CarBrandAndCarType.DataBean, List<CarBrandAndCarType.DataBean.CarTypeDTOListBean>>) data.getSerializableExtra("listMap");
                    // All four fields are cleared first, so a new result replaces the old
                    // selection instead of adding to it.
                    brandIds = "";
                    brandName = "";
                    typeIds = "";
                    typeName = "";
                    // Each brand adds its id and name once, and each type adds its id, name and a
                    // "brand-type" label. For example, brand A (id 1) with types X (5) and Y (6),
                    // plus brand B (id 2) with type Z (7), gives brandIds "1,2", typeIds "5,6,7"
                    // and carNames "A-X,A-Y,B-Z", in map iteration order. A brand with no types
                    // adds to brandIds but not to carNames.
                    for (Map.Entry<CarBrandAndCarType.DataBean, List<CarBrandAndCarType.DataBean.CarTypeDTOListBean>> entry : listMap.entrySet()) {
                        brandIds += entry.getKey().getId() + ",";
                        brandName += entry.getKey().getName() + ",";
                        List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> carTypeDTOListBeans = entry.getValue();
                        for (CarBrandAndCarType.DataBean.CarTypeDTOListBean carTypeDTOListBean : carTypeDTOListBeans) {
                            typeIds += carTypeDTOListBean.getId() + ",";
                            typeName += carTypeDTOListBean.getName() + ",";
                            carNames += entry.getKey().getName() + "-" + carTypeDTOListBean.getName() + ",";
                        }
                    }
                    // The trailing comma is removed; an empty string is left as it is, since
                    // substring on it would fail.
                    brandIds = TextUtils.isEmpty(brandIds) ? brandIds : brandIds.substring(0, brandIds.length() - 1);
                    brandName = TextUtils.isEmpty(brandName) ? brandName : brandName.substring(0, brandName.length() - 1);

                    typeIds = TextUtils.isEmpty(typeIds) ? typeIds : typeIds.substring(0, typeIds.length() - 1);
                    typeName = TextUtils.isEmpty(typeName) ? typeName : typeName.substring(0, typeName.length() - 1);
                    carNames = TextUtils.isEmpty(carNames) ? carNames : carNames.substring(0, carNames.length() - 1);
                    // Only this view shows the combined brand-type labels; the commit check reads
                    // it to require a car series.
                    carseries_chooseTextView.setText(carNames);

                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    // The map keys are ignored; only the part lists under them are flattened.
                    Map<?, List<PartsDTOListBean>> listCarMap = (Map<?, List<PartsDTOListBean>>) data.getSerializableExtra("listCarPartMap");
                    partsIds = "";
                    partsName = "";
                    // Resets, then joins every part's id and name with commas. For example, parts
                    // 3 and 8 give partsIds "3,8".
                    for (Map.Entry<?, List<PartsDTOListBean>> entry : listCarMap.entrySet()) {
                        List<PartsDTOListBean> partsBeans = entry.getValue();
                        for (PartsDTOListBean partsBean : partsBeans) {
                            partsIds += partsBean.getId() + ",";
                            partsName += partsBean.getName() + ",";
                        }
                    }
                    // The trailing comma is stripped as for brands; an empty result stays empty,
                    // and the commit check then rejects it.
                    partsIds = TextUtils.isEmpty(partsIds) ? partsIds : partsIds.substring(0, partsIds.length() - 1);
                    partsName = TextUtils.isEmpty(partsName) ? partsName : partsName.substring(0, partsName.length() - 1);
                    Log.e(TAG, "onActivityResult: 配件名称：" + partsName);
                    carparts_chooseTextView.setText(partsName);
                }
                break;
            default:
                break;
        }
    }
}
