/*
 * Shows the seller quotations for one order and lets the user pick at most one seller's price for
 * each part, then submits those picks. initData reads the order id and type from the Intent, and
 * order() posts the id to one of two endpoints. It turns the reply into seller header rows
 * (BusinessOneLeval), each holding part-price child rows (BusinessTwoLeval), and appends them to
 * the list the expandable adapter draws. The activity implements the adapter's click interface and
 * is handed to the adapter. bussiessTwoLevalClick keeps the picks in map, mirrors them into the
 * tag strip and shows the confirm button only while a pick exists. sureQuOtation posts the picks
 * and returns RESULT_OK on success.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.adapter.ExpandableBusinessPriceItemAdapter;
import com.beldato.www.threechooseoneloveuser.bean.BusinessOneLeval;
import com.beldato.www.threechooseoneloveuser.bean.BusinessPrice;
import com.beldato.www.threechooseoneloveuser.bean.BusinessTwoLeval;
import com.beldato.www.threechooseoneloveuser.bean.SureQuotation;
import com.beldato.www.threechooseoneloveuser.callback.ConversationCallBackManager;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.jchat.utils.DialogCreator;
import com.beldato.www.threechooseoneloveuser.jchat.utils.photovideo.takevideo.utils.LogUtils;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.GsonUtil;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * 商家报价
 */
public class BusinessQuotationActivity extends BaseActivity implements ExpandableBusinessPriceItemAdapter.BussinessTwoLevalClickListener {
    private View titleView;
    private LinearLayout default_right;
    private LinearLayout default_back;
    private TextView top_title;
    private TextView sure_TextView;
    private RecyclerView business_recyclerView;
    private ExpandableBusinessPriceItemAdapter expandableBusinessPriceItemAdapter;
    ConversationCallBackManager conversationCallBackManager;
    private TagFlowLayout mFlowLayout;
    private LayoutInflater mInflater;
    private String[] mVals = {"有信用卡", "有微粒贷", "我有房", "我有车"
            , "有社保", "有公积金", "有人寿保险", "工资银行卡转账", "啥都没有",};

    private TagAdapter tagAdapter;


    /**
     * Handed to the adapter when it is built; order() appends header rows into this same list and
     * then notifies the adapter, so it must not be replaced by a new list.
     */
    private ArrayList<MultiItemEntity> list = new ArrayList<>();
    private String orderId = "";
    private String type = "";//"2" 时使用 ORDI100108 接口

    /**
     * Rebuilt from map after every pick; it backs the tag strip and is the only source
     * sureQuOtation reads when building the request.
     */
    private List<BusinessTwoLeval> selectTwoLevalList = new ArrayList<>();
    /**
     * Keyed by the quotation row id, and a key's presence means that row is picked. ArrayMap keeps
     * its keys sorted by hash code, so the tag order follows the ids, not the order in which they
     * were picked.
     */
    private Map<String, BusinessTwoLeval> map = new ArrayMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_quotation);
        // titleView must be set before bindView, which finds the toolbar controls inside it.
        titleView = setDifferenteToolBar(R.layout.title_common_layout);
        bindView();
        // Runs after bindView because the load result goes into the adapter built there; it also
        // sets conversationCallBackManager, which the chat click handler needs.
        initData();
    }


    @Override
    public void bindView() {
        super.bindView();
        default_right = titleView.findViewById(R.id.default_right);
        default_back = titleView.findViewById(R.id.default_back);
        top_title = titleView.findViewById(R.id.top_title);
        sure_TextView = titleView.findViewById(R.id.sure_TextView);
        default_right.setOnClickListener(this);
        default_back.setOnClickListener(this);
        top_title.setText("商家报价");
        sure_TextView.setText("确定");
        // The confirm button stays hidden until bussiessTwoLevalClick records at least one pick.
        default_right.setVisibility(View.GONE);

        business_recyclerView = findViewById(R.id.business_recyclerView);
        business_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        expandableBusinessPriceItemAdapter = new ExpandableBusinessPriceItemAdapter(list, this);
        business_recyclerView.setAdapter(expandableBusinessPriceItemAdapter);
        // The list is still empty at this point; order() calls expandAll again once rows arrive.
        expandableBusinessPriceItemAdapter.expandAll();

        // position indexes the adapter's flat data, in which expanded child rows sit between the
        // headers.
        expandableBusinessPriceItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.contacts_UserTextView) {
                Log.e(TAG, "onItemChildClick: " + position);
                String targetId = "";
                List<MultiItemEntity> data = expandableBusinessPriceItemAdapter.getData();
                if (data != null) {
                    // Only a header row carries a telephone. A tap that lands on a child row
                    // leaves targetId empty, and no chat is opened.
                    MultiItemEntity multiItemEntity = data.get(position);

                    if (multiItemEntity instanceof BusinessOneLeval) {
                        BusinessOneLeval businessOneLeval = (BusinessOneLeval) multiItemEntity;
                        targetId = businessOneLeval.getTelephone();
                    }
                }

                Log.e(TAG, "onClick: " + targetId);
                if (targetId != null && !"".equals(targetId)) {
                    // The conversation uses the seller app key, so the header's telephone is
                    // treated as a user of the seller app.
                    Conversation conversation = Conversation.createSingleConversation(targetId, Constants.sellerAppKey);
                    UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
                    // The conversation goes to the shared manager before ChatActivity starts.
                    conversationCallBackManager.getSingleConversation(conversation);
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("targetId", conversation.getTargetId());
                    intent.putExtra("targetAppKey", Constants.sellerAppKey);
                    // The chat title is the nickname from the conversation's target info.
                    intent.putExtra("conv_title", userInfo.getNickname());
                    intent.putExtra("fromGroup", false);
                    // If ChatActivity is already on the back stack it is reused, and the screens
                    // above it are cleared instead of a second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });

        mFlowLayout = findViewById(R.id.tag_flowLayout);
        mInflater = LayoutInflater.from(this);
        setTagFlowLayout();
    }

    private void initData() {
        conversationCallBackManager = ConversationCallBackManager.getInstance();
        // A missing extra leaves orderId null, and it is still posted.
        orderId = getIntent().getStringExtra("orderId");
        // A missing extra leaves type null, which selects the ORD100108 endpoint.
        type = getIntent().getStringExtra("type");
        order(orderId);
    }

    private void setTagFlowLayout() {
        tagAdapter = new TagAdapter<BusinessTwoLeval>(selectTwoLevalList) {
            @Override
            public View getView(FlowLayout parent, int position, BusinessTwoLeval businessTwoLeval) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_item_text,
                        mFlowLayout, false);
                // The amount shown comes from getPriceFronIndex, so a tag reads as the part name,
                // that amount, then 元.
                String string_price = String.valueOf(businessTwoLeval.getPriceFronIndex());
                tv.setText(businessTwoLeval.getPartsName() + "" + string_price + "元");
                return tv;
            }

            @Override
            public boolean setSelected(int position, BusinessTwoLeval businessTwoLeval) {
                return businessTwoLeval.equals("");
            }
        };
        mFlowLayout.setAdapter(tagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returning true consumes the tap on a tag.
                return true;
            }
        });

        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Writes the selected tag positions into the activity title.
                setTitle("choose:" + selectPosSet.toString());
            }
        });

    }

    private void order(String orderId) {
        // Every path through both callbacks dismisses this dialog, including a parse exception.
        Dialog dialog = DialogCreator.createLoadingDialog(this, getString(R.string.loadinghint));
        dialog.show();
        Log.e(TAG, "order: 上传参数：" + orderId);

        String urllinkUrl;
        // Only the exact string "2" picks ORDI100108; null or any other value falls to ORD100108.
        if ("2".equals(type)) {
            urllinkUrl = "ORDI100108";
        } else {
            urllinkUrl = "ORD100108";
        }

        // The order id string itself is sent as the JSON body, not wrapped in an object.
        OkhttpUtil.okHttpPostJson(Constants.url + urllinkUrl, orderId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("查看商家报价", response);
                try {
                    BusinessPrice businessPrice = GsonUtil.GsonToObj(response, BusinessPrice.class);
                    boolean success = businessPrice.isSuccess();
                    if (success) {
                        List<BusinessPrice.DataBean> data = businessPrice.getData();
                        // A failed or empty reply leaves the list unchanged and only closes the
                        // dialog.
                        if (data != null && data.size() != 0) {
                            for (int i = 0; i < data.size(); i++) {
                                BusinessPrice.DataBean dataBean = data.get(i);
                                if (dataBean != null) {
                                    // 一级数据
                                    String id = dataBean.getId();
                                    String sellerId = dataBean.getSellerId();
                                    String sellerName = dataBean.getSellerName();
                                    String telephone = dataBean.getTelephone();
                                    BusinessOneLeval businessOneLeval = new BusinessOneLeval(id, sellerId, sellerName, telephone);
                                    // 二级数据
                                    List<BusinessPrice.DataBean.OrderPartsQuotationDTOListBean> orderPartsQuotationDTOList = dataBean.getOrderPartsQuotationDTOList();
                                    // A seller whose parts list is null or empty is never added,
                                    // so every header row has at least one child row.
                                    if (orderPartsQuotationDTOList != null && orderPartsQuotationDTOList.size() != 0) {
                                        for (int j = 0; j < orderPartsQuotationDTOList.size(); j++) {
                                            BusinessPrice.DataBean.OrderPartsQuotationDTOListBean businessPriceTwo = orderPartsQuotationDTOList.get(j);
                                            if (businessPriceTwo != null) {
                                                String twoleval_id = businessPriceTwo.getId();
                                                String relation_Id = businessPriceTwo.getRelationId();
                                                String partsId = businessPriceTwo.getPartsId();
                                                String partsName = businessPriceTwo.getPartsName();
                                                double originalFactoryPrice = businessPriceTwo.getOriginalFactoryPrice();
                                                double brandPrice = businessPriceTwo.getBrandPrice();
                                                double offlinePrice = businessPriceTwo.getOfflinePrice();
                                                double carDismantlingPrice = businessPriceTwo.getCarDismantlingPrice();
                                                double otherPrice = businessPriceTwo.getOtherPrice();
                                                BusinessTwoLeval businessTwoLeval = new BusinessTwoLeval(twoleval_id, relation_Id,
                                                        partsId, partsName, originalFactoryPrice,
                                                        brandPrice, offlinePrice, carDismantlingPrice, otherPrice);
                                                businessOneLeval.addSubItem(businessTwoLeval);
                                            }
                                        }
                                        // The header is appended only after all its child rows are
                                        // attached.
                                        list.add(businessOneLeval);
                                    }
                                }
                            }
                            expandableBusinessPriceItemAdapter.notifyDataSetChanged();
                            // expandAll follows the refresh so the new child rows are shown under
                            // their headers.
                            expandableBusinessPriceItemAdapter.expandAll();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                    }

                } catch (Exception e) {
                    // Catches a null parse result as well as malformed JSON, so the screen simply
                    // stays empty.
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.default_back:
                this.finish();
                break;
            case R.id.default_right:
                // This button is visible only while at least one pick exists, so submission never
                // starts from the toolbar with nothing selected.
                sureQuOtation();
                break;
        }
    }

    @Override
    public void bussiessTwoLevalClick(String price, String partsName, BusinessTwoLeval businessTwoLeval) {
        // 取消其他商家中同一配件的选中状态，只处理第一个匹配项
        outer:
        for (int i = 0; i < list.size(); i++) {
            MultiItemEntity multiItemEntity = list.get(i);
            if (multiItemEntity instanceof BusinessOneLeval) {
                BusinessOneLeval businessOneLevalChooce = (BusinessOneLeval) list.get(i);
                if (!TextUtils.equals(businessTwoLeval.getRelationId(), businessOneLevalChooce.getId())) {
                    for (int j = 0; j < businessOneLevalChooce.getSubItems().size(); j++) {
                        BusinessTwoLeval otherTwoLeval = businessOneLevalChooce.getSubItems().get(j);
                        if (TextUtils.equals(otherTwoLeval.getPartsId(), businessTwoLeval.getPartsId())) {
                            int lastIndex = otherTwoLeval.getIndex();
                            if (lastIndex >= 0) {
                                otherTwoLeval.setIndex(-1);
                                map.remove(otherTwoLeval.getId());
                                break outer;
                            }
                        }
                    }
                }
            }
        }
        // Redraws the list so a pick cleared under another seller is shown as cleared.
        expandableBusinessPriceItemAdapter.notifyDataSetChanged();

        // Toggles on map membership: a row already in map is removed, so tapping a picked row
        // again unpicks it.
        if (map.containsKey(businessTwoLeval.getId())) {
            map.remove(businessTwoLeval.getId());
        } else {
            map.put(businessTwoLeval.getId(), businessTwoLeval);
        }
        // 清除上次选中数据
        selectTwoLevalList.clear();
        // The selected list is refilled from map in map order, so it never holds the same row
        // twice.
        for (String key : map.keySet()) {
            selectTwoLevalList.add(map.get(key));
        }
        tagAdapter.notifyDataChanged();
        // The tag strip and the confirm button are shown or hidden together, following whether any
        // pick remains.
        if (selectTwoLevalList.size() != 0) {
            mFlowLayout.setVisibility(View.VISIBLE);
            default_right.setVisibility(View.VISIBLE);
        } else {
            mFlowLayout.setVisibility(View.GONE);
            default_right.setVisibility(View.GONE);
        }
    }

    /**
     * 确定报价
     */
    private void sureQuOtation() {
        Dialog dialog = DialogCreator.createLoadingDialog(this, getString(R.string.going_hintstr));
        dialog.show();
        // This local list hides the field of the same name and holds only the request payload.
        List<BusinessTwoLeval> list = new ArrayList<>();
        for (int i = 0; i < selectTwoLevalList.size(); i++) {
            // Each payload entry is a fresh object with only id and selection filled in, so the
            // displayed rows are not changed.
            BusinessTwoLeval businessTwoLeval = new BusinessTwoLeval();
            businessTwoLeval.setId(selectTwoLevalList.get(i).getId());
            int index = selectTwoLevalList.get(i).getIndex();
            // selection is index + 1; an index of 0 is sent as 1 and an index of 2 as 3.
            int selection = index + 1;
            businessTwoLeval.setSelection(selection);
            Log.e(TAG, "sureQuOtation: " + businessTwoLeval.getSelection());
            list.add(businessTwoLeval);
        }
        Log.e(TAG, "sureQuOtation: " + "上传参数：" + JSON.toJSONString(list));
        OkhttpUtil.okHttpPostJson(Constants.url + "ORD100109", JSON.toJSONString(list), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.e(TAG, "onFailure: " + e.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                LogUtils.e(TAG, "确定报价：" + response);
                try {
                    SureQuotation sureQuotation = JSON.parseObject(response, SureQuotation.class);
                    boolean success = sureQuotation.isSuccess();
                    String errorMsg = sureQuotation.getErrorMsg();
                    if (success) {
                        List<SureQuotation.DataBean> data = sureQuotation.getData();
                        // Success with null or empty data neither finishes the screen nor shows a
                        // message.
                        if (data != null && data.size() != 0) {
                            // Reports RESULT_OK to the launching activity before closing.
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        // A failed reply shows the server's errorMsg and keeps the picks, so the
                        // user can retry.
                        ToastUtils.showShort(BusinessQuotationActivity.this, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
