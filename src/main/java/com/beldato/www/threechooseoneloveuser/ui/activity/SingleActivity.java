/*
 * An Android screen for ordering an individual item: the user picks categories on a second screen,
 * types the item details and submits them with the plant id read from shared preferences. bindView
 * wires the click handlers and the referee radio group, whose listener fetches that kind's
 * referees from the server into refereeList. The referee dialog reads that list and marks one
 * entry. onActivityResult turns the chosen categories into comma-joined id fields, which order
 * later sends. Submitting closes the screen and posts an event only when the server reports
 * success with data.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.Order;
import com.beldato.www.threechooseoneloveuser.bean.Referee;
import com.beldato.www.threechooseoneloveuser.bean.SingleClassification;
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

public class SingleActivity extends BaseActivity {

    private EditText single_EditTextView;
    private RadioGroup referee_type_radio_group;
    private RelativeLayout carseries_rl, cartype_rl, referees_rl, address_rl;
    private TextView carseries_chooseTextView, cartype_chooseTextView,
            referee_chooseTextView,
            contactF_TextView,
            my_phone_TextView,
            my_address_TextView,
            factory_time_TextView;
    private Button commit_btn;
    private TimePickerView timePickerView;
    /**
     * Comma-joined ids and names of the chosen top categories, empty until a category result
     * arrives and rebuilt from scratch on each one.
     */
    private String brandName = "";
    private String brandIds = "";

    /**
     * Referees of the currently checked kind, refilled by getReferee. After a pick,
     * setRefreeSingleChoose leaves exactly one entry with select true, which showRefereeDialog
     * uses to preselect it.
     */
    List<Referee.DataBean> refereeList = new ArrayList<>();

    /**
     * Label of the checked referee kind, used as the choice dialog's title. It starts as the
     * business label, matching the business case in the radio listener.
     */
    private String refereeType = "商家";
    /**
     * The category id asked for last; a reply for another one is dropped.
     */
    private String refereeCategoryId = "";
    /**
     * Comma-joined ids of the chosen second-level types, sent as secondaryClassificationIds.
     * typeName is rebuilt alongside it.
     */
    private String typeIds = "";
    private String typeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindView, because every findViewById there searches this
        // content view.
        setContentView(R.layout.activity_single);

        isShowDefaultBack(true);
        setTopTitle("单项");
        // bindView must run before initData, since initData writes into text views that bindView
        // looks up.
        bindView();
        initData();
    }

    @Override
    public void bindView() {
        super.bindView();
        referee_type_radio_group = (RadioGroup) findViewById(R.id.referee_type_radio_group);
        carseries_rl = (RelativeLayout) findViewById(R.id.carseries_rl);
        cartype_rl = (RelativeLayout) findViewById(R.id.cartype_rl);
        carseries_rl.setOnClickListener(this);
        cartype_rl.setOnClickListener(this);
        referees_rl = (RelativeLayout) findViewById(R.id.referees_rl);
        referees_rl.setOnClickListener(this);

        carseries_chooseTextView = (TextView) findViewById(R.id.carseries_chooseTextView);
        cartype_chooseTextView = (TextView) findViewById(R.id.cartype_chooseTextView);
        referee_chooseTextView = (TextView) findViewById(R.id.referee_chooseTextView);
        contactF_TextView = (TextView) findViewById(R.id.contactF_TextView);
        address_rl = (RelativeLayout) findViewById(R.id.address_rl);
        address_rl.setOnClickListener(this);
        my_address_TextView = (TextView) findViewById(R.id.my_address_TextView);
        my_phone_TextView = (TextView) findViewById(R.id.my_phone_TextView);
        commit_btn = (Button) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);

        factory_time_TextView = (TextView) findViewById(R.id.factory_time_TextView);
        factory_time_TextView.setOnClickListener(this);

        single_EditTextView = (EditText) findViewById(R.id.single_EditTextView);
        // Places the cursor at the length of the trimmed prefilled text, which is the end of the
        // text when it has no surrounding spaces.
        single_EditTextView.setSelection(single_EditTextView.getText().toString().trim().length());

        // Called last because the radio listener it fires clears referee_chooseTextView, which
        // must already be bound.
        setRefereeType();
    }

    private void initData() {
        contactF_TextView.setText((String) SharedPreferencesUtils.get
                (this, SharedPreferencesConstants.contacts, ""));
        my_address_TextView.setText((String) SharedPreferencesUtils.get
                (this, SharedPreferencesConstants.address, ""));
        my_phone_TextView.setText((String) SharedPreferencesUtils.get
                (this, SharedPreferencesConstants.contactsFa, ""));

        // Constants.id is static state that order later sends as plantId. It is an empty string
        // when nothing was saved under "id".
        Constants.id = (String) SharedPreferencesUtils.get(this, "id", "");
    }

    /**
     * 设置介绍人类型
     */
    private void setRefereeType() {
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.business_radio_btn:
                        // The shown name belongs to the previous kind's list, so it is cleared
                        // before that list is replaced.
                        referee_chooseTextView.setText("");
                        refereeType = "商家";
                        getReferee("1");
                        break;
                    case R.id.logistics_radio_btn:
                        referee_chooseTextView.setText("");
                        refereeType = "物流";
                        // The cases are not in button order: logistics sends 3 and repair shops
                        // sends 2.
                        getReferee("3");
                        break;
                    case R.id.repair_shops_radio_btn:
                        referee_chooseTextView.setText("");
                        refereeType = "汽修厂";
                        getReferee("2");
                        break;
                    // Also reached on the initial call when no button is checked, because
                    // getCheckedRadioButtonId then returns -1, so nothing is fetched.
                    default:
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
        // The names array mirrors refereeList by index, so the index the dialog reports maps
        // straight back to an entry. checked stays -1, meaning no preselection, when no entry is
        // marked. If several are marked, the last one wins.
        String[] names = new String[refereeList.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = refereeList.get(i).getName();
            if (refereeList.get(i).isSelect()) {
                checked = i;
            }
        }
        // If the list is still empty because the fetch is pending, failed or returned no data, the
        // dialog shows only its title.
        new AlertDialog.Builder(this).setTitle(refereeType).setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The selection flag is set first so that reopening the dialog preselects this
                // entry.
                setRefreeSingleChoose(which);
                referee_chooseTextView.setText(refereeList.get(which).getName());
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Sets select on the entry at index choose and clears it on all others. An index outside the
     * list leaves every entry unselected.
     */
    private void setRefreeSingleChoose(int choose) {
        int size = refereeList.size();
        for (int i = 0; i < size; i++) {
            if (i == choose) {
                refereeList.get(i).setSelect(true);
            } else {
                refereeList.get(i).setSelect(false);
            }
        }
    }

    /**
     * 得到所有介绍人
     */
    private void getReferee(String categoryId) {
        // Cleared before the request so entries from the previous type never mix with the new
        // response. A reply that arrives after the type changed again is dropped.
        refereeList.clear();
        refereeCategoryId = categoryId;
        // The request body is the bare category id string, not a JSON object.
        OkhttpUtil.okHttpPostJson(Constants.url + "INT100103", categoryId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A failed request is only logged, so refereeList stays empty and the dialog shows
                // no choices.
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    Log.e(TAG, "根据类型查询所有介绍人" + response);
                    Referee referee = JSON.parseObject(response, Referee.class);
                    if (referee.isSuccess()) {
                        List<Referee.DataBean> data = referee.getData();
                        // Example: the user checks logistics, which sends "3", and then repair
                        // shops, which sends "2". A late reply for "3" finds refereeCategoryId
                        // equal to "2" and adds nothing. An empty or null data list also adds
                        // nothing.
                        if (data != null && data.size() != 0 && categoryId.equals(refereeCategoryId)) {
                            refereeList.addAll(data);
                        }
                    } else {
                        ToastUtils.showShort(SingleActivity.this, referee.getErrorMsg());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 提交订单
     *
     * @param individuals 单项信息
     */
    private void order(String refereeId, String typeIds, String individuals) {
        // This loading dialog is dismissed in both callbacks, so it never stays open after the
        // request ends.
        final Dialog dialog = DialogCreator.createLoadingDialog(SingleActivity.this, getString(R.string.sending_hintstr));
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The body is a JSON object of four string values. Constants.id comes from initData, and
        // brandIds comes from the last category result.
        map.put("plantId", Constants.id);
        map.put("topCategoryIds", brandIds);
        // this.typeIds reads the field filled in onActivityResult, not the method parameter of the
        // same name.
        map.put("secondaryClassificationIds", this.typeIds);
        map.put("individuals", individuals);
        Log.e(TAG, "order: 上传参数：" + JSON.toJSONString(map));
        OkhttpUtil.okHttpPostJson(Constants.url + "ORDI100101", JSON.toJSONString(map), new CallBackUtil.CallBackString() {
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
                    // If parsing throws, the catch prints the stack trace. The loading dialog was
                    // already dismissed above, so the screen simply stays open.
                    Order order = JSON.parseObject(response, Order.class);
                    // The screen closes only on success with data. The event lets other screens
                    // react to the new order. In every other case the screen stays open for a
                    // retry, showing the server's message when it refused the order.
                    if (order.isSuccess() && order.getData() != null) {
                        EventBus.getDefault().post(new OrderSendStatusEvent());
                        finish();
                    } else if (!order.isSuccess()) {
                        ToastUtils.showShort(SingleActivity.this, order.getErrorMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showTimeDialog() {
        // The picker is built once, on first use, and reused on later opens.
        if (timePickerView == null) {
            timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    factory_time_TextView.setText(TimeUtil.getTime(date, "yyyy-MM"));
                }
            }).setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .isCyclic(true)//是否循环滚动
                    .setSubmitColor(getResources().getColor(R.color.colorPrimary))//确定按钮文字颜色
                    .setCancelColor(getResources().getColor(R.color.text_gray))//取消按钮文字颜色
                    .setRangDate(TimeUtil.getStartDate("yyyy-MM", "1901-01"), TimeUtil.getEndDate("yyyy-MM", TimeUtil.getCurrentDate("yyyy-MM")))//起始终止年月设定
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .build();
        }
        if (timePickerView != null) {
            String time = factory_time_TextView.getText().toString();
            Calendar calendar;
            // With no month shown yet, the picker opens at today. Otherwise it opens at the shown
            // text, parsed back with the same "yyyy-MM" pattern used to write it.
            if ("".equals(time)) {
                calendar = Calendar.getInstance();
            } else {
                calendar = TimeUtil.getDate("yyyy-MM", time);
            }
            timePickerView.setDate(calendar);
            timePickerView.show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.carseries_rl:
                // Request code 103 must match the check in onActivityResult, or the chosen
                // categories are ignored.
                Intent intent = new Intent(SingleActivity.this, SingleClassificationActivity.class);
                startActivityForResult(intent, 103);
                break;
            case R.id.factory_time_TextView:
                showTimeDialog();
                break;
            case R.id.referees_rl:
                showRefereeDialog();
                break;
            case R.id.commit_btn:
                String time = factory_time_TextView.getText().toString().trim();
                String chooseSeries = carseries_chooseTextView.getText().toString().trim();
                String single = single_EditTextView.getText().toString().trim();
                // Checks run in order, category first and then item text. The first empty one
                // shows a toast and returns before any request is sent.
                if ("".equals(chooseSeries)) {
                    ToastUtils.showShort(this, "请选择单项分类");
                    return;
                } else if ("".equals(single)) {
                    ToastUtils.showShort(this, "请输入单项信息");
                    return;
                }
                order("", "", single);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == RESULT_OK) {
            // Keys are top categories and values are the second-level types chosen under each.
            Map<SingleClassification.DataBean, List<SingleClassification.DataBean.IndividualTypeDTOListBean>> listMap = (Map<SingleClassification.DataBean, List<SingleClassification.DataBean.IndividualTypeDTOListBean>>) data.getSerializableExtra("listMap");
            String cars = "";
            // All fields are reset so that a previous selection never mixes into this one.
            brandIds = "";
            brandName = "";
            typeIds = "";
            typeName = "";
            // Example: one key with id 1 and name A, holding types with ids 5 and 6 and names x
            // and y. The loop yields brandIds "1,", typeIds "5,6," and cars "A-x,A-y,". After
            // trimming they become "1", "5,6" and "A-x,A-y".
            for (Map.Entry<SingleClassification.DataBean, List<SingleClassification.DataBean.IndividualTypeDTOListBean>> entry : listMap.entrySet()) {
                brandIds += entry.getKey().getId() + ",";
                brandName += entry.getKey().getName() + ",";
                List<SingleClassification.DataBean.IndividualTypeDTOListBean> value = entry.getValue();
                for (SingleClassification.DataBean.IndividualTypeDTOListBean classBean : value) {
                    typeIds += classBean.getId() + ",";
                    typeName += classBean.getName() + ",";
                    cars += entry.getKey().getName() + "-" + classBean.getName() + ",";
                }
            }
            // Each built string drops its trailing comma. An empty map leaves the strings empty,
            // and the isEmpty check keeps substring from running on them.
            brandIds = TextUtils.isEmpty(brandIds) ? brandIds : brandIds.substring(0, brandIds.length() - 1);
            brandName = TextUtils.isEmpty(brandName) ? brandName : brandName.substring(0, brandName.length() - 1);
            typeIds = TextUtils.isEmpty(typeIds) ? typeIds : typeIds.substring(0, typeIds.length() - 1);
            typeName = TextUtils.isEmpty(typeName) ? typeName : typeName.substring(0, typeName.length() - 1);
            // This text is what the submit check reads, so an empty selection blocks submitting.
            carseries_chooseTextView.setText(TextUtils.isEmpty(cars) ? cars : cars.substring(0, cars.length() - 1));
        }
    }
}
