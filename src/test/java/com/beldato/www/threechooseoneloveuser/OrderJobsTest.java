/*
 * Exercises the order lists (the order tab of MainActivity and MyOrderActivity), the order detail
 * and the seller quotation screen against AppServer. login() registers a user over HTTP before
 * each test and copies the login into preferences, Constants and IM. Helpers then create parts or
 * single-item orders, post seller quotes with SELLER_QUOTE and pick prices with ORD100109, all
 * over HTTP, while the screens load the same data asynchronously. Tests wait with idleUntil or
 * list() for the data, then row() forces a layout so rows exist, and text, has and badge read
 * them.
 */
package com.beldato.www.threechooseoneloveuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldato.www.threechooseoneloveuser.bean.BusinessOneLeval;
import com.beldato.www.threechooseoneloveuser.bean.BusinessTwoLeval;
import com.beldato.www.threechooseoneloveuser.event.OrderSendStatusEvent;
import com.beldato.www.threechooseoneloveuser.ui.activity.BusinessQuotationActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.ChatActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.EvaluateActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.MainActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.MyOrderActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.OrderDetailActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.ReviewActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesConstants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order lists, order detail and seller quotations (issue 8). */
public class OrderJobsTest extends AppTestBase {
    /**
     * PLUG is part P111 and FILTER part P121. A quote holds five prices per part, one per column;
     * the tests below show column 1 as original factory, 2 brand, 3 offline and 5 other, so PLUG_A
     * prices A's P111 at 120 original and 100 brand.
     */
    private static final String PHONE = "13900000008", SELLER_A = "13700000001", SELLER_B = "13700000002",
            A = "甲商家", B = "乙商家", PLUG = "火花塞", FILTER = "机油滤清器", PLUG_A = "{\"P111\":[120,100,0,0,0]}";
    /**
     * Set by login() for each test; every order is created with plantId equal to it.
     */
    private String userId;

    /** A registered user, logged in as LoginActivity leaves it (prefs, Constants, IM). */
    @Before
    public void login() throws Exception {
        // The token from SMVC100101 goes with the code smsCode finds in the console output into
        // CON100103.
        String token = JSON.parseObject(post("SMVC100101", PHONE)).getString("data");
        userId = data(post("CON100103", "{\"messageVerificationToken\":\"" + token + "\",\"messageVerificationCode\":\""
                + smsCode(PHONE) + "\",\"contacts\":\"赵六\",\"contactsFa\":\"" + PHONE + "\",\"password\":\"123456\"}")).getString("id");
        Context app = RuntimeEnvironment.getApplication();
        // The same id and phone go into both the preferences and Constants, so both agree.
        SharedPreferencesUtils.put(app, "id", userId);
        SharedPreferencesUtils.put(app, SharedPreferencesConstants.contactsFa, PHONE);
        Constants.id = userId;
        Constants.contactsFa = PHONE;
        BasicCallback none = new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
            }
        };
        // No optional user info, so this IM user has no nickname.
        JMessageClient.register(PHONE, "111111", null, none);
        JMessageClient.login(PHONE, "111111", none);
    }

    // ---- order lists ----

    @Test
    public void orderTabShowsEmptyViewThenNewOrdersOfBothKindsAndRefreshes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navigation_order);
        assertEquals("订单一览", text(main, R.id.top_title));
        // A count of 0 waits for no data but one adapter item: the empty view.
        RecyclerView all = list(main, R.id.all_order_recyclerView, 0);
        assertEquals("暂无订单", ((TextView) ((ViewGroup) row(all, 0)).getChildAt(0)).getText().toString());

        String part = partOrder(), single = singleOrder();
        // The orders were made over HTTP, so this event is what makes the open tab reload; the
        // wait below needs both orders.
        EventBus.getDefault().post(new OrderSendStatusEvent());
        idleUntil(() -> adapter(all).getData().size() == 2);
        View r = row(all, 0);
        // Brand B1, type T11 and parts P111,P121 appear as names; 2015 and 6 give the month line;
        // two parts give 共2件. The time is compared with the order's gmtCreateStr from ORD100103.
        has(r, R.id.order_type_TextView, "配", R.id.order_id_TextView, "订单号：" + part,
                R.id.order_time_TextView, data(post("ORD100103", part)).getString("gmtCreateStr"),
                R.id.carBrand_TextView, "车 系:奥迪 车 型:A4L", R.id.month_TextView, "年 月：2015年6月",
                R.id.partName_TextView, "配件:火花塞,机油滤清器", R.id.total_count_TextView, "共2件",
                R.id.evaluate_state_TextView, "新订单");
        r = row(all, 1);
        assertEquals("单", text(r, R.id.order_type_TextView));
        // Single-item orders hide the month line and show categories in the car line.
        assertEquals(View.GONE, r.findViewById(R.id.month_TextView).getVisibility());
        assertEquals("一级分类:保养 二级分类:小保养", text(r, R.id.carBrand_TextView));
        assertEquals("单项:换机油", text(r, R.id.partName_TextView));
        assertEquals("共1件", text(r, R.id.total_count_TextView));

        // The tab lists reuse ids: the parts tab shows wait_evaluate_recyclerView and the
        // single-item tab already_evaluate_recyclerView, as the lines below use them.
        TabLayout tabs = main.findViewById(R.id.myOrder_tabLayout);
        assertEquals("配件订单", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(2).select();
        assertEquals("单项订单", tabs.getTabAt(2).getText().toString());
        assertEquals("订单号：" + single, text(row(list(main, R.id.already_evaluate_recyclerView, 1), 0), R.id.order_id_TextView));
        RecyclerView parts = list(main, R.id.wait_evaluate_recyclerView, 1);
        // Quoting on the server and then refreshing the parts tab is expected to update the
        // all-orders list too, with the badge changing to 报价中.
        quote(part, SELLER_A, PLUG_A);
        refresh(main, R.id.wait_evaluate_swipeLayout);
        idleUntil(() -> "报价中".equals(badge(all, 0)));
        assertEquals("报价中", badge(parts, 0));
    }

    @Test
    public void myOrdersPullToRefreshShowsEachStatusBadge() throws Exception {
        // Three orders, one per status: done is quoted and then chosen, quoted is only quoted,
        // fresh is left alone.
        String done = singleOrder(), fresh = partOrder(), quoted = partOrder();
        MyOrderActivity act = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        assertEquals("订单一览", text(act, R.id.top_title));
        RecyclerView all = list(act, R.id.all_order_recyclerView, 3);
        quote(quoted, SELLER_A, PLUG_A);
        // Selection 1 on the single order's first quote row marks it done (已完成).
        choose(firstRow(quote(done, SELLER_B, "{\"C11\":[300,0,0,0,0]}")), 1);
        refresh(act, R.id.all_order_swipeLayout);
        // The reload arrives off the main thread, so the wait needs both the count and the last
        // badge; rows are then expected in the order quoted, fresh, done.
        idleUntil(() -> adapter(all).getItemCount() == 3 && "已完成".equals(badge(all, 2)));
        assertEquals("订单号：" + quoted, text(row(all, 0), R.id.order_id_TextView));
        assertEquals("报价中", badge(all, 0));
        assertEquals("订单号：" + fresh, text(row(all, 1), R.id.order_id_TextView));
        assertEquals("新订单", badge(all, 1));
        // The spinner that refresh() turned on must be off once the reload ends.
        assertFalse(((SwipeRefreshLayout) act.findViewById(R.id.all_order_swipeLayout)).isRefreshing());
    }

    @Test
    public void orderTabRowOpensDetailForResultAndShowsDoneAfterConfirm() throws Exception {
        quote(partOrder(), SELLER_A, PLUG_A);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navigation_order);
        RecyclerView all = list(main, R.id.all_order_recyclerView, 1);
        assertEquals("报价中", badge(all, 0));
        row(all, 0).performClick();
        // The row click uses startActivityForResult; its intent is kept to hand the result back
        // later.
        Intent toDetail = shadowOf(main).getNextStartedActivityForResult().intent;
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
        idleUntil(() -> "报价中".equals(text(detail, R.id.status_TextView)));
        click(detail, R.id.immediate_login_btn);
        IntentForResult toQuotes = shadowOf(detail).getNextStartedActivityForResult();
        BusinessQuotationActivity quotes = Robolectric.buildActivity(BusinessQuotationActivity.class, toQuotes.intent).setup().get();
        // Two items are one seller header and A's one part row; the tap picks A's original-factory
        // price.
        price(list(quotes, R.id.business_recyclerView, 2), A, PLUG, R.id.originalFactoryPrice_rl);
        // The right button confirms the choice; the screen finishes only after the server answers.
        click(quotes, R.id.default_right);
        idleUntil(quotes::isFinishing);

        // receiveResult feeds the quotation result code into the detail, which then finishes;
        // feeding the detail's code to main makes the tab reload to 已完成.
        shadowOf(detail).receiveResult(toQuotes.intent, shadowOf(quotes).getResultCode(), null);
        assertTrue(detail.isFinishing());
        shadowOf(main).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        idleUntil(() -> "已完成".equals(badge(all, 0)));
    }

    @Test
    public void myOrdersRowOpensDetailForResultAndReloadsOnOk() throws Exception {
        String order = partOrder();
        String quoteRow = firstRow(quote(order, SELLER_A, PLUG_A));
        MyOrderActivity act = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView all = list(act, R.id.all_order_recyclerView, 1);
        row(all, 0).performClick();
        IntentForResult toDetail = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity.class.getName(), toDetail.intent.getComponent().getClassName());
        assertEquals(order, toDetail.intent.getStringExtra("orderId"));
        assertEquals("1", toDetail.intent.getStringExtra("type"));
        // The choice is made on the server directly, so only the RESULT_OK below, sent without
        // data, can make the list reload.
        choose(quoteRow, 2);
        shadowOf(act).receiveResult(toDetail.intent, Activity.RESULT_OK, null);
        idleUntil(() -> "已完成".equals(badge(all, 0)));
    }

    @Test
    public void contactTapInOrderRowDialsTheSeller() throws Exception {
        quote(partOrder(), SELLER_A, PLUG_A);
        MyOrderActivity act = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The row's contact view starts ACTION_DIAL with a tel: URI of the quoting seller's phone.
        row(list(act, R.id.all_order_recyclerView, 1), 0).findViewById(R.id.contacts_TextView).performClick();
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + SELLER_A, dial.getDataString());
    }

    // ---- order detail ----

    @Test
    public void detailShowsCarOrSingleItemInformation() throws Exception {
        String part = partOrder();
        OrderDetailActivity d = detail(part, "1");
        idleUntil(() -> text(d, R.id.order_id_TextView).equals("订单号：" + part));
        // Labels for a parts order: status 新订单, kind 配, and car data from year, month, brand, type
        // and VIN0001.
        has(d, R.id.status_TextView, "新订单", R.id.status_number_TextView, "配", R.id.info_TextView, "车辆信息",
                R.id.car_time_TextView, "出厂时 间：2015年6月", R.id.carBrand_TextView, "车 系：奥迪",
                R.id.carType_TextView, "车 型：A4L", R.id.carCode_TextView, "车辆识别代码：VIN0001");
        RecyclerView parts = d.findViewById(R.id.carParts_RecyclerView);
        assertEquals(2, parts.getAdapter().getItemCount());
        assertEquals(FILTER, text(row(parts, 1), R.id.name_TextView));
        // An order without quotes hides the button that opens quotations.
        assertEquals(View.GONE, d.findViewById(R.id.immediate_login_btn).getVisibility());

        String single = singleOrder();
        OrderDetailActivity s = detail(single, "2");
        idleUntil(() -> text(s, R.id.order_id_TextView).equals("订单号：" + single));
        assertEquals("单", text(s, R.id.status_number_TextView));
        assertEquals("单项信息", text(s, R.id.info_TextView));
        // A single-item order hides the car time line and reuses the brand and type lines for its
        // categories.
        assertEquals(View.GONE, s.findViewById(R.id.car_time_TextView).getVisibility());
        assertEquals("一级分类：保养", text(s, R.id.carBrand_TextView));
        assertEquals("二级分类：小保养", text(s, R.id.carType_TextView));
    }

    @Test
    public void detailOfAMissingOrderOpensNoChat() throws Exception {
        // Order id "0" was never created; the wait is for the latest dialog to close, then the
        // contact tap must start nothing.
        OrderDetailActivity d = detail("0", "1");
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(d, R.id.contacts_SellerTextView);
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void detailOfQuotedOrderOpensQuotationsAndChatsWithSeller() throws Exception {
        String order = singleOrder();
        quote(order, SELLER_B, "{\"C11\":[300,0,0,0,0]}");
        OrderDetailActivity d = detail(order, "2");
        idleUntil(() -> "报价中".equals(text(d, R.id.status_TextView)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.immediate_login_btn).getVisibility());
        click(d, R.id.immediate_login_btn);
        IntentForResult toQuotes = shadowOf(d).getNextStartedActivityForResult();
        // The detail opens quotations with request code 104 and passes on the order id and type.
        assertEquals(104, toQuotes.requestCode);
        assertEquals(BusinessQuotationActivity.class.getName(), toQuotes.intent.getComponent().getClassName());
        assertEquals(order, toQuotes.intent.getStringExtra("orderId"));
        assertEquals("2", toQuotes.intent.getStringExtra("type"));

        click(d, R.id.contacts_SellerTextView);
        assertChat(d, SELLER_B);
    }

    @Test
    public void detailOfDoneOrderMarksChosenPriceAndChatsFromSellerRow() throws Exception {
        // A's and B's quotes on one order, with A's first row chosen at selection 2, the brand
        // column.
        String order = partOrder();
        String chosen = firstRow(quote(order, SELLER_A, PLUG_A));
        quote(order, SELLER_B, "{\"P111\":[110,90,0,0,0]}");
        choose(chosen, 2);
        OrderDetailActivity d = detail(order, "1");
        RecyclerView sellers = d.findViewById(R.id.carParts_RecyclerView);
        // Three items: A's header, A's P111 row and B's header, with B's rows collapsed until
        // tapped.
        idleUntil(() -> sellers.getAdapter() != null && sellers.getAdapter().getItemCount() == 3);
        assertEquals("已完成", text(d, R.id.status_TextView));
        assertEquals(View.GONE, d.findViewById(R.id.immediate_login_btn).getVisibility());
        assertEquals(A, text(row(sellers, 0), R.id.shop_Name_TextView));
        // Selection 2 on PLUG_A shows the brand price 100 with its mark, and the original-factory
        // mark hidden.
        assertEquals("100.0元", text(row(sellers, 1), R.id.brandPrice_TextView));
        assertEquals(View.VISIBLE, row(sellers, 1).findViewById(R.id.brandPrice_ImageView).getVisibility());
        assertEquals(View.INVISIBLE, row(sellers, 1).findViewById(R.id.originalFactoryPrice_ImageView).getVisibility());
        // Tapping B's header expands it to four items; B's row carries no mark since B was not
        // chosen.
        row(sellers, 2).performClick();
        assertEquals(4, sellers.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row(sellers, 3).findViewById(R.id.brandPrice_ImageView).getVisibility());

        row(sellers, 2).findViewById(R.id.contacts_UserTextView).performClick();
        assertChat(d, SELLER_B);

        String single = singleOrder();
        // Selection 1 on a single order marks the original-factory column of its one row.
        choose(firstRow(quote(single, SELLER_B, "{\"C11\":[300,0,0,0,0]}")), 1);
        RecyclerView items = detail(single, "2").findViewById(R.id.carParts_RecyclerView);
        idleUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row(items, 1).findViewById(R.id.originalFactoryPrice_ImageView).getVisibility());
    }

    // ---- quotations ----

    @Test
    public void quotationChoicesShowAsTagsAndConfirmPostsThemWithOk() throws Exception {
        String order = partOrder();
        // A quotes both parts and B only P111, giving five items: A's header and two rows, B's
        // header and one row.
        BusinessQuotationActivity q = quotations(order, "{\"P111\":[110,90,0,0,5]}");
        assertEquals("商家报价", text(q, R.id.top_title));
        // The confirm button stays hidden until a price is picked.
        assertEquals(View.GONE, q.findViewById(R.id.default_right).getVisibility());
        RecyclerView list = q.findViewById(R.id.business_recyclerView);
        // at() gives B's P111 row, so one position up is B's header.
        assertEquals(B, text(row(list, at(list, B, PLUG) - 1), R.id.shop_Name_TextView));
        price(list, A, FILTER, R.id.offlinePrice_rl);
        price(list, B, PLUG, R.id.otherPricePrice_rl);
        assertEquals(View.VISIBLE, q.findViewById(R.id.tag_flowLayout).getVisibility());
        // FILTER's offline column from A is 30 and PLUG's fifth column from B is 5; tags() sorts,
        // so strip order does not matter.
        assertEquals("[机油滤清器30.0元, 火花塞5.0元]", tags(q));
        assertEquals(View.VISIBLE, q.findViewById(R.id.default_right).getVisibility());
        click(q, R.id.default_right);
        idleUntil(q::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(q).getResultCode());
        // Confirming moves the order to status "2" on the server.
        assertEquals("2", data(post("ORD100103", order)).getString("status"));
        List<JSONObject> sellers = JSON.parseObject(post("ORD100108", order)).getJSONArray("data").toJavaList(JSONObject.class);
        // ORD100108 lists A then B; each selection is the 1-based column picked, 0 for none: A's
        // FILTER took column 3, B's PLUG column 5.
        assertEquals("{机油滤清器=3, 火花塞=0}", selections(sellers.get(0)));
        assertEquals("{火花塞=5}", selections(sellers.get(1)));

        // Row 0 is A's header, so its contact view opens A's chat.
        row(list, 0).findViewById(R.id.contacts_UserTextView).performClick();
        assertChat(q, SELLER_A);
    }

    @Test
    public void quotationKeepsOnePricePerPartAcrossSellersAndTogglesOff() throws Exception {
        BusinessQuotationActivity q = quotations(partOrder(), "{\"P111\":[110,90,0,0,0]}");
        RecyclerView list = q.findViewById(R.id.business_recyclerView);
        // Picking B's brand price for the part A already priced drops A's pick: one tag, 90, and
        // A's mark cleared.
        price(list, A, PLUG, R.id.originalFactoryPrice_rl);
        price(list, B, PLUG, R.id.brandPrice_rl);
        assertEquals("[火花塞90.0元]", tags(q));
        assertEquals(View.INVISIBLE, row(list, at(list, A, PLUG)).findViewById(R.id.originalFactoryPrice_ImageView).getVisibility());
        assertEquals(View.VISIBLE, row(list, at(list, B, PLUG)).findViewById(R.id.brandPrice_ImageView).getVisibility());

        // A second tap on another column of B's picked part leaves no tag, and the strip and
        // confirm button hide.
        price(list, B, PLUG, R.id.originalFactoryPrice_rl);
        assertEquals("[]", tags(q));
        assertEquals(View.INVISIBLE, row(list, at(list, B, PLUG)).findViewById(R.id.brandPrice_ImageView).getVisibility());
        assertEquals(View.GONE, q.findViewById(R.id.tag_flowLayout).getVisibility());
        assertEquals(View.GONE, q.findViewById(R.id.default_right).getVisibility());
        // B's offline column is 0, and the tap is expected to add no tag.
        price(list, B, PLUG, R.id.offlinePrice_rl);
        assertEquals("[]", tags(q));
        View cell = row(list, at(list, A, FILTER)).findViewById(R.id.brandPrice_rl);
        // Three taps on A's FILTER brand cell, priced 40, go on, off and on again, leaving one
        // tag.
        cell.performClick();
        cell.performClick();
        cell.performClick();
        assertEquals("[机油滤清器40.0元]", tags(q));
    }

    // ---- screens nothing opens ----

    @Test
    public void evaluateAndReviewOpenWhenStarted() {
        // Nothing in the app opens these screens, so they are started directly.
        EvaluateActivity e = Robolectric.buildActivity(EvaluateActivity.class).setup().get();
        assertEquals("评价", text(e, R.id.top_title));
        click(e, R.id.anonymous_evaluate_rl);
        assertTrue(e.findViewById(R.id.anonymous_evaluate_ImageView).isSelected());
        click(e, R.id.commit_comment_btn);
        // Committing is expected to leave the screen open.
        assertFalse(e.isFinishing());
        assertEquals("追评", text(Robolectric.buildActivity(ReviewActivity.class).setup().get(), R.id.top_title));
    }

    // ---- helpers ----

    private static JSONObject ok(String answer) {
        JSONObject j = JSON.parseObject(answer);
        // The raw answer is the failure message, so a failed call shows what the server said.
        assertTrue(answer, j.getBooleanValue("success"));
        return j;
    }

    private static JSONObject data(String answer) {
        return ok(answer).getJSONObject("data");
    }

    private String partOrder() throws Exception {
        // Two parts, P111 and P121, plus VIN0001, which the detail screen shows.
        return data(post("ORD100101", "{\"plantId\":\"" + userId + "\",\"year\":\"2015\",\"month\":\"6\",\"brandIds\":\"B1\","
                + "\"typeIds\":\"T11\",\"partsIds\":\"P111,P121\",\"vehicleIdentificationCode\":\"VIN0001\"}")).getString("id");
    }

    private String singleOrder() throws Exception {
        // Categories C1 and C11 with the item 换机油, read back in the lists as 保养, 小保养 and 换机油.
        return data(post("ORDI100101", "{\"plantId\":\"" + userId + "\",\"topCategoryIds\":\"C1\","
                + "\"secondaryClassificationIds\":\"C11\",\"individuals\":\"换机油\"}")).getString("id");
    }

    /** The seller side's quote (seller A is 甲商家, B 乙商家): five prices per part id. */
    private static JSONObject quote(String orderId, String phone, String prices) throws Exception {
        // Any phone other than SELLER_A is sent with B's name.
        return data(post("SELLER_QUOTE", "{\"orderId\":\"" + orderId + "\",\"sellerName\":\"" + (phone.equals(SELLER_A) ? A : B)
                + "\",\"telephone\":\"" + phone + "\",\"prices\":" + prices + "}"));
    }

    private static String firstRow(JSONObject sellerQuote) {
        // Id of the first row in the quote answer's orderPartsQuotationDTOList, as choose()
        // expects it.
        return sellerQuote.getJSONArray("orderPartsQuotationDTOList").getJSONObject(0).getString("id");
    }

    private static void choose(String rowId, int selection) throws Exception {
        // ORD100109 takes an array of {id, selection}; selection is the 1-based price column, so 2
        // picks the brand price.
        ok(post("ORD100109", "[{\"id\":\"" + rowId + "\",\"selection\":" + selection + "}]"));
    }

    private static OrderDetailActivity detail(String orderId, String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        i.putExtra("orderId", orderId);
        i.putExtra("type", type);
        return Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
    }

    /** The quotation screen of a parts order quoted by A (both parts) and then by B. */
    private static BusinessQuotationActivity quotations(String orderId, String pricesB) throws Exception {
        quote(orderId, SELLER_A, "{\"P111\":[120,100,0,0,0],\"P121\":[50,40,30,0,0]}");
        quote(orderId, SELLER_B, pricesB);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BusinessQuotationActivity.class);
        i.putExtra("orderId", orderId);
        i.putExtra("type", "1");
        BusinessQuotationActivity q = Robolectric.buildActivity(BusinessQuotationActivity.class, i).setup().get();
        // Waits until all five items of the two quotes are loaded.
        list(q, R.id.business_recyclerView, 5);
        return q;
    }

    /** Taps a price column of the part's row under the seller. */
    private static void price(RecyclerView list, String seller, String part, int column) {
        row(list, at(list, seller, part)).findViewById(column).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Walks the flat adapter data, where each BusinessOneLeval header sets the current seller and
     * each following BusinessTwoLeval is one part under it. With A first in quotations(), A takes
     * 0 to 2 and B's header 3, so at(list, B, PLUG) is 4.
     */
    private static int at(RecyclerView list, String seller, String part) {
        String current = null;
        for (int i = 0; i < adapter(list).getData().size(); i++) {
            Object item = adapter(list).getData().get(i);
            if (item instanceof BusinessOneLeval) {
                current = ((BusinessOneLeval) item).getSellerName();
            } else if (seller.equals(current) && part.equals(((BusinessTwoLeval) item).getPartsName())) {
                return i;
            }
        }
        // The seller has no row for that part.
        throw new AssertionError(seller + " " + part);
    }

    private static String tags(BusinessQuotationActivity q) {
        // A sorted set, so the result does not depend on strip order; equal tags count once.
        TreeSet<String> out = new TreeSet<>();
        ViewGroup strip = q.findViewById(R.id.tag_flowLayout);
        for (int i = 0; i < strip.getChildCount(); i++) {
            out.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return out.toString();
    }

    private static String selections(JSONObject seller) {
        // Sorted by part name, e.g. "{机油滤清器=3, 火花塞=0}".
        Map<String, Integer> out = new TreeMap<>();
        for (JSONObject r : seller.getJSONArray("orderPartsQuotationDTOList").toJavaList(JSONObject.class)) {
            out.put(r.getString("partsName"), r.getIntValue("selection"));
        }
        return out.toString();
    }

    private static void assertChat(Activity from, String seller) {
        Intent chat = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(seller, chat.getStringExtra("targetId"));
        assertEquals(Constants.sellerAppKey, chat.getStringExtra("targetAppKey"));
        // Building the chat checks that it opens from the intent as started.
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
    }

    /** What a pull on the list does: the spinner shows and the listener runs. */
    private static void refresh(Activity a, int id) throws Exception {
        // The listener the screen registered has no public getter, so it is read from
        // SwipeRefreshLayout's private field mListener.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        SwipeRefreshLayout layout = a.findViewById(id);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** The list once it holds that many items (0: the empty view). */
    private static RecyclerView list(Activity a, int id, int items) throws Exception {
        RecyclerView rv = a.findViewById(id);
        // getItemCount() > 0 also covers the zero case, where only the empty view counts as an
        // item.
        idleUntil(() -> adapter(rv).getData().size() == items && adapter(rv).getItemCount() > 0);
        return rv;
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    private static String badge(RecyclerView list, int pos) {
        return text(row(list, pos), R.id.evaluate_state_TextView);
    }

    private static View row(RecyclerView rv, int pos) {
        shadowOf(getMainLooper()).idle();
        // Exact 480×4000 specs make the list lay out its rows; findViewHolderForAdapterPosition
        // returns null for a row that did not fit, and the call then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Asserts the texts of views by id: id, text, id, text, … */
    private static void has(Object root, Object... idsAndTexts) {
        // An Activity root is searched through its decor view, so ids anywhere in the window
        // match.
        View v = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            // Even entries are boxed view ids, each followed by the expected text.
            assertEquals(idsAndTexts[i + 1], text(v, (Integer) idsAndTexts[i]));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
