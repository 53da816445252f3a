/*
 * Shows one order's details. onCreate binds the views, then initData posts the "orderId" extra to
 * the detail endpoint. The response callback stores the order in mOrderDataBean and sends message
 * 0 to handler, which runs setData to fill the header and the lower list from the order's status
 * and the "type" extra. For status "2", setData also calls order, which requests the sellers'
 * quotations and appends them to the list the quotation adapter was built on, as seller rows with
 * part-price children. Tapping the seller contact or a seller row opens a chat with that id under
 * the seller app key. The quotation button opens BusinessQuotationActivity, and an OK result from
 * it closes this page as well.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.adapter.OrderDetailCarPartAdapter;
import com.beldato.www.threechooseoneloveuser.adapter.OrderDetailExpandableBusinessPriceItemAdapter;
import com.beldato.www.threechooseoneloveuser.bean.BusinessOneLeval;
import com.beldato.www.threechooseoneloveuser.bean.BusinessPrice;
import com.beldato.www.threechooseoneloveuser.bean.BusinessTwoLeval;
import com.beldato.www.threechooseoneloveuser.bean.OrderDetail;
import com.beldato.www.threechooseoneloveuser.callback.ConversationCallBackManager;
import com.beldato.www.threechooseoneloveuser.http.CallBackUtil;
import com.beldato.www.threechooseoneloveuser.http.OkhttpUtil;
import com.beldato.www.threechooseoneloveuser.jchat.utils.DialogCreator;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.ButtonUtils;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.GsonUtil;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
import com.beldato.www.threechooseoneloveuser.util.ToastUtils;
import com.beldato.www.threechooseoneloveuser.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
* 订单详情页
* */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Holds one of two adapters, chosen in setBelowData from status and type: the part-name
     * adapter or the expandable seller-quotation adapter.
     */
    private RecyclerView carParts_RecyclerView;
    private TextView status_number_TextView;
    private TextView status_TextView;
    private TextView contacts_TextView;
    private TextView address_TextView;
    private TextView car_time_TextView;
    private TextView carBrand_TextView;
    private TextView carType_TextView;
    private TextView order_id_TextView;
    private TextView order_time_TextView;
    private TextView evaluate_content_TextView;
    private OrderDetailCarPartAdapter orderDetailCarPartAdapter;

    /**
     * Read from the launching intent in initData and sent unchanged as the body of both requests.
     */
    private String orderId ="";
    /**
     * The order's status from the server, turned into text; the code branches on "0", "1" and "2",
     * and any other value gets the new-order label.
     */
    private String status ="";
    /**
     * Taken from the "type" extra in setData; "2" switches to the category layout, hides the
     * part-name list and selects the other quotation endpoint.
     */
    private String type ="";

    private RatingBar shops_ratingBar;
    private Button immediate_login_btn;
    private TextView info_TextView;
    private TextView contacts_SellerTextView;
    /**
     * Null until the detail request answers successfully with data. The click handler on the
     * seller contact checks it before reading contactsFa.
     */
    private OrderDetail.DataBean mOrderDataBean;
    private TextView carCode_TextView;
    private OrderDetailExpandableBusinessPriceItemAdapter orderDetailExpandableBusinessPriceItemAdapter;
    /**
     * The quotation adapter's backing list. order() appends seller rows to this same instance, so
     * notifyDataSetChanged is enough to show them without passing new data.
     */
    private ArrayList<MultiItemEntity> list = new ArrayList<>();
    /**
     * Assigned in initData, after bindView has set the click listeners that use it. onCreate
     * finishes both before any tap can reach those listeners.
     */
    ConversationCallBackManager conversationCallBackManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        isShowDefaultBack(true);
        setTopTitle("订单详情");
        // bindView must run before initData, because the response path writes into the views and
        // adapters that bindView creates.
        bindView();
        initData();
    }

    @Override
    public void bindView() {
        super.bindView();
        status_number_TextView = findViewById(R.id.status_number_TextView);
        status_TextView = findViewById(R.id.status_TextView);
        contacts_TextView = findViewById(R.id.contacts_TextView);
        address_TextView = findViewById(R.id.address_TextView);
        car_time_TextView = findViewById(R.id.car_time_TextView);
        carBrand_TextView = findViewById(R.id.carBrand_TextView);

        carType_TextView = findViewById(R.id.carType_TextView);
        order_id_TextView = findViewById(R.id.order_id_TextView);
        order_time_TextView = findViewById(R.id.order_time_TextView);
        evaluate_content_TextView = findViewById(R.id.evaluate_content_TextView);
        carParts_RecyclerView = findViewById(R.id.carParts_RecyclerView);
        carParts_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off, so this list does not run its own nested scroll inside
        // the page layout.
        carParts_RecyclerView.setNestedScrollingEnabled(false);
        orderDetailCarPartAdapter =new OrderDetailCarPartAdapter();
        /*一级列表适配器*/
        orderDetailExpandableBusinessPriceItemAdapter = new OrderDetailExpandableBusinessPriceItemAdapter(list);
        // list is still empty at this point; order() later expands the first seller with expand(0)
        // once rows exist.
        orderDetailExpandableBusinessPriceItemAdapter.expandAll();


        shops_ratingBar  =  findViewById(R.id.shops_ratingBar);
        shops_ratingBar.setClickable(false);
        immediate_login_btn  = findViewById(R.id.immediate_login_btn);
        immediate_login_btn.setOnClickListener(this);

        // The rating is fixed at 4 stars here and is never set from the order data.
        shops_ratingBar.setStar(4f);

        info_TextView = findViewById(R.id.info_TextView);
        contacts_SellerTextView = findViewById(R.id.contacts_SellerTextView);
        carCode_TextView = findViewById(R.id.carCode_TextView);
        contacts_SellerTextView.setOnClickListener(this);

        orderDetailExpandableBusinessPriceItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's flat data, which holds seller rows and, when a
                // seller is expanded, its part-price rows as well. Only a BusinessOneLeval entry
                // supplies a telephone. Any other entry leaves targetId as "", so no chat opens.
                if (view.getId() == R.id.contacts_UserTextView){
                    Log.e(TAG, "onItemChildClick: "+position );
                    String targetId = "";
                    List<MultiItemEntity> data = orderDetailExpandableBusinessPriceItemAdapter.getData();
                    if (data != null){
                        MultiItemEntity partBean = data.get(position);
                        if (partBean instanceof BusinessOneLeval){
                            targetId =((BusinessOneLeval)data.get(position)).getTelephone();
                        }
                    }
                    Log.e(TAG, "onClick: "+targetId );
                    if (targetId != null && !"".equals(targetId)){
                        String appKey = Constants.sellerAppKey;
                        // The conversation is created under the seller app key, so the telephone
                        // is taken as an account id on the seller side.
                        Conversation conv = Conversation.createSingleConversation(targetId,appKey);
                        UserInfo targetInfo = (UserInfo) conv.getTargetInfo();
                        // The conversation is handed to the shared manager before ChatActivity
                        // starts. The intent itself carries only the id, app key, nickname and
                        // group flag.
                        conversationCallBackManager.getSingleConversation(conv);
                        Intent intent = new Intent(OrderDetailActivity.this, ChatActivity.class);
                        intent.putExtra("targetId", conv.getTargetId());
                        intent.putExtra("targetAppKey", appKey);
                        intent.putExtra("conv_title", targetInfo.getNickname());
                        intent.putExtra("fromGroup", false);
                        // CLEAR_TOP brings an existing ChatActivity in the task to the top instead
                        // of stacking another one, and NEW_TASK is added with it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    private void initData() {
        conversationCallBackManager = ConversationCallBackManager.getInstance();
        orderId = getIntent().getStringExtra("orderId");
        checkOrderDetail(orderId);
    }

    private void setData() {
        // Runs only after checkOrderDetail has confirmed the data is non-null, since handler
        // message 0 is sent only in that case.
        status =String.valueOf(mOrderDataBean.getStatus());
        // type must be set before order(orderId) runs below, because order picks its endpoint from
        // type.
        type = getIntent().getStringExtra("type");
        if ("1".equals(status)) {
            status_TextView.setText("报价中");
        } else if ("2".equals(status)) {
            status_TextView.setText("已完成");
            // Only completed orders fetch seller quotations. order() only appends to list, so each
            // call adds its sellers after any rows already there.
            order(orderId);
        } else {
            status_TextView.setText("新订单");
        }

        if (mOrderDataBean !=null){
            setAboveData();
            setBelowData();
        }

        // The quotation button is shown only for status "1". It leads to BusinessQuotationActivity
        // with request code 104.
        if ("1".equals(status)){
            immediate_login_btn.setVisibility(View.VISIBLE);
        }else{
            immediate_login_btn.setVisibility(View.GONE);
        }
    }

    private void setAboveData() {
        if (mOrderDataBean !=null){

            // Type "2" shows the first- and second-level category names and hides the factory-date
            // line. Every other type shows the vehicle fields.
            if ("2".equals(type)){
                status_number_TextView.setText("单");
                info_TextView.setText("单项信息");
                car_time_TextView.setVisibility(View.GONE);
                carBrand_TextView.setText("一级分类："+mOrderDataBean.getTopCategoryNames());
                carType_TextView.setText("二级分类："+mOrderDataBean.getSecondaryClassificationNames());
            }else{
                status_number_TextView.setText("配");
                info_TextView.setText("车辆信息");
                car_time_TextView.setVisibility(View.VISIBLE);
                // For example, year 2015 and month 6 give the factory date followed by "2015年6月".
                car_time_TextView.setText("出厂时 间："+mOrderDataBean.getYear() +"年"+mOrderDataBean.getMonth()+"月");
                carBrand_TextView.setText("车 系："+mOrderDataBean.getBrandNames());
                carType_TextView.setText("车 型："+mOrderDataBean.getTypeNames());
                // When the identification code is null, carCode_TextView keeps whatever text the
                // layout gave it.
                if (mOrderDataBean.getVehicleIdentificationCode() != null){
                    carCode_TextView.setText("车辆识别代码："+mOrderDataBean.getVehicleIdentificationCode());
                }

            }


            order_id_TextView.setText("订单号："+mOrderDataBean.getId());
            order_time_TextView.setText("下单时间："+mOrderDataBean.getGmtCreateStr());

        }

    }

    private void setBelowData() {
        if (mOrderDataBean != null) {

            // New or quoting orders list the part names, except for type "2" (single item), which
            // lists none. Any other status lists the sellers' quotations, for both types.
            if (!"2".equals(type) || !("0".equals(status) || "1".equals(status))) {

                if ("0".equals(status) || "1".equals(status)){

                    carParts_RecyclerView.setAdapter(orderDetailCarPartAdapter);
                    // A local list of part names, separate from the field list that backs the
                    // quotation adapter.
                    List<String> list = new ArrayList<>();
                    String partsList = mOrderDataBean.getPartsNames();
                    if (partsList != null && !"".equals(partsList)) {
                        // For example, "brake,filter" gives two rows. A single name gives one row.
                        // "a,b," gives ["a","b"], because String.split drops trailing empty
                        // strings. A null or empty value gives no rows.
                        if (partsList.contains(",")) {
                            String[] split = partsList.split(",");
                            for (int i = 0; i < split.length; i++) {
                                list.add(split[i]);
                            }
                        } else {
                            list.add(partsList);
                        }
                    }
                    // setNewData replaces the adapter's rows with this list, so an empty list
                    // clears the part list.
                    orderDetailCarPartAdapter.setNewData(list);
                }else{
                    //查看商家报价
                    carParts_RecyclerView.setAdapter(orderDetailExpandableBusinessPriceItemAdapter);
                }


            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.immediate_login_btn:
                // The guard ignores a second tap that comes too soon, so the quotation screen is
                // not started twice.
                if (!ButtonUtils.isFastDoubleClick(R.id.immediate_login_btn)){
                    Intent intent = new Intent(OrderDetailActivity.this, BusinessQuotationActivity.class);
                    intent.putExtra("orderId",orderId);
                    intent.putExtra("type",type);
                    // Request code 104 is the one onActivityResult checks.
                    startActivityForResult(intent,104);
                }
                break;
            case R.id.contacts_SellerTextView:
                // Both the fast-tap guard and the null check must pass. Before the detail response
                // has arrived, mOrderDataBean is null and the tap is ignored.
                if (!ButtonUtils.isFastDoubleClick(R.id.contacts_SellerTextView) && mOrderDataBean != null){
                    // The seller's chat id is the order's contactsFa, filled by the detail
                    // request; until it has answered with the order, a tap does nothing.
                    String targetId = mOrderDataBean.getContactsFa();
                    Log.e(TAG, "onClick: "+targetId );
                    if (targetId != null && !"".equals(targetId)){
                        String appKey = Constants.sellerAppKey;
                        Conversation conv = Conversation.createSingleConversation(targetId,appKey);
                        UserInfo targetInfo = (UserInfo) conv.getTargetInfo();
                        conversationCallBackManager.getSingleConversation(conv);
                        Intent intent = new Intent(OrderDetailActivity.this, ChatActivity.class);
                        intent.putExtra("targetId", conv.getTargetId());
                        intent.putExtra("targetAppKey", appKey);
                        intent.putExtra("conv_title", targetInfo.getNickname());
                        intent.putExtra("fromGroup", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 104:
                // Only RESULT_OK from the quotation screen is passed on to this page's caller,
                // after which this page closes. Any other result leaves the page open.
                if (resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * Fetches every seller's quotation for the order and turns each seller into a BusinessOneLeval
     * holding one BusinessTwoLeval per quoted part. The loading dialog is dismissed on every path:
     * failure, unsuccessful response, no sellers, parse exception and success.
     */
    private void order(String orderId) {
        final Dialog dialog = DialogCreator.createLoadingDialog(OrderDetailActivity.this, getString(R.string.loadinghint));
        dialog.show();

        Log.e(TAG, "order: 上传参数："+orderId );
        // The endpoint code depends only on type: "2" uses the second code, and every other type
        // uses the first.
        String orderIdUrl ="ORD100108";
        if ("2".equals(type)){
            orderIdUrl ="ORDI100108";
        }
        // The request body is the bare order id string, not a JSON object built here.
        OkhttpUtil.okHttpPostJson(Constants.url+orderIdUrl,orderId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Log.e(TAG, "onFailure: " +e.getMessage());
            }

            @Override
            public void onResponse(String resObj) {
                LogUtil.e("查看商家报价",resObj);
                try {
                    BusinessPrice businessPrice = GsonUtil.GsonToObj(resObj, BusinessPrice.class);
                    if (businessPrice.isSuccess()){
                        List<BusinessPrice.DataBean> sellers = businessPrice.getData();

                        // A null or empty seller list leaves list and the adapter unchanged.
                        if (sellers != null && sellers.size()!=0){
                            for (int i = 0; i < sellers.size(); i++) {
                                BusinessPrice.DataBean dataBean = sellers.get(i);

                                if (dataBean != null){

                                    String id = dataBean.getId();
                                    String sellerId = dataBean.getSellerId();
                                    String sellerName = dataBean.getSellerName();
                                    String telephone = dataBean.getTelephone();
                                    BusinessOneLeval businessOneLeval = new BusinessOneLeval(id,sellerId,sellerName,telephone);

                                    List<BusinessPrice.DataBean.OrderPartsQuotationDTOListBean>  orderPartsQuotationDTOList= dataBean.getOrderPartsQuotationDTOList();
                                    // A seller whose quotation list is null or empty is never
                                    // added. For example, three sellers of which one has no
                                    // quotation rows produce two seller rows. Null entries inside
                                    // the list are skipped as well.
                                    if (orderPartsQuotationDTOList != null && orderPartsQuotationDTOList.size()!=0){

                                        for (int j = 0; j < orderPartsQuotationDTOList.size(); j++) {
                                            BusinessPrice.DataBean.OrderPartsQuotationDTOListBean dtoListBean = orderPartsQuotationDTOList.get(j);
                                            if (dtoListBean != null){
                                                String quotationId = dtoListBean.getId();
                                                String relationId = dtoListBean.getRelationId();
                                                String partsId = dtoListBean.getPartsId();
                                                String partsName = dtoListBean.getPartsName();
                                                double originalFactoryPrice = dtoListBean.getOriginalFactoryPrice();
                                                double brandPrice = dtoListBean.getBrandPrice();
                                                double offlinePrice = dtoListBean.getOfflinePrice();
                                                double carDismantlingPrice = dtoListBean.getCarDismantlingPrice();
                                                double otherPrice = dtoListBean.getOtherPrice();
                                                // selection is copied as given into the child row,
                                                // where the adapter can use it to mark the chosen
                                                // quotation.
                                                int selection = dtoListBean.getSelection();
                                                Log.e(TAG, "onResponse: sele==="+selection );

                                                BusinessTwoLeval businessTwoLeval = new BusinessTwoLeval(quotationId,relationId,partsId,partsName,originalFactoryPrice,brandPrice,offlinePrice,carDismantlingPrice,otherPrice,selection);
                                                businessOneLeval.addSubItem(businessTwoLeval);
                                            }
                                        }
                                        list.add(businessOneLeval);
                                    }

                                }
                            }
                            // A refresh is needed because rows were added straight to the
                            // adapter's backing list. Then only the first seller is expanded, and
                            // only if list has at least one row.
                            orderDetailExpandableBusinessPriceItemAdapter.notifyDataSetChanged();
                            if (list.size() !=0){
                                orderDetailExpandableBusinessPriceItemAdapter.expand(0);
                            }

                            dialog.dismiss();
                        }else{
                            dialog.dismiss();
                        }
                    }else{
                        dialog.dismiss();
                    }

                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The Handler is created with the activity on the main thread, so setData runs on that thread
     * whichever thread the network callback arrives on. Only what == 0 is handled; other messages
     * are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    setData();
                    break;
            }
        }
    };
    /*
     * 查看订单详情
     * */
    private void checkOrderDetail(String orderId) {
        final Dialog dialog = DialogCreator.createLoadingDialog(OrderDetailActivity.this, getString(R.string.loadinghint));
        dialog.show();

        Log.e(TAG, "order: 上传参数："+orderId );
        // Posts the bare order id to the detail endpoint. The response's isSuccess decides between
        // showing the data and showing errorMsg.
        OkhttpUtil.okHttpPostJson(Constants.url+"ORD100103",orderId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Log.e(TAG, "onFailure: " +e.getMessage());
            }

            @Override
            public void onResponse(String resObj) {
                LogUtil.e("查看订单详情",resObj);
                // The dialog is dismissed before parsing, so it closes even when parsing fails.
                dialog.dismiss();
                try {
                    OrderDetail orderDetail = GsonUtil.GsonToObj(resObj, OrderDetail.class);
                    if (orderDetail.isSuccess()){
                        // This is sent only with data, because setData reads the order's status
                        // first. A successful response without data leaves the page as it is.
                        if (orderDetail.getData() != null){
                            mOrderDataBean = orderDetail.getData();
                            handler.sendEmptyMessage(0);
                        }
                    }else{
                        // An unsuccessful response shows the server's error message and leaves
                        // mOrderDataBean as it was.
                        ToastUtils.showShort(OrderDetailActivity.this,orderDetail.getErrorMsg());
                    }
                } catch (Exception e) {
                    // A parse failure is only printed. handler gets no message, so the page keeps
                    // its initial layout.
                    e.printStackTrace();
                }
            }
        });
    }
}
