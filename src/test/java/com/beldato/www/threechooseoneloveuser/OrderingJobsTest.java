/*
 * Robolectric tests for placing parts orders and single-item orders through the app's screens
 * against the local AppServer, and for the brand, parts and classification pickers those screens
 * open. The two ordering tests call login first, which registers a user through server posts and
 * stores the contact in the prefs and Constants, so later screens can show it. Helpers start each
 * screen from the intent its caller recorded, lay RecyclerViews out at a fixed size so rows are
 * bound, and parcel picker results back to the caller. After submitting, the tests read the new
 * order from both the server and MainActivity's order list.
 */
package com.beldato.www.threechooseoneloveuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldato.www.threechooseoneloveuser.server.AppServer;
import com.beldato.www.threechooseoneloveuser.ui.activity.CarBrandAndCarTypeSelectActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.CarPartActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.CarPartSelectActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.MainActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.SingleActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.SingleClassificationActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesConstants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parts orders and single-item orders (issue 7). */
public class OrderingJobsTest extends AppTestBase {
    /**
     * Used as both the login phone and the contact phone, so it appears at the end of the contact
     * row the order screen shows.
     */
    private static final String PHONE = "13900000007";
    /**
     * List ids shared by the three pickers: BRANDS is the left list (brands or classes), TYPES the
     * right list (models or items), and the parts picker uses GROUPS on the left and PARTS on the
     * right.
     */
    private static final int BRANDS = R.id.carBrand_RecyclerView, TYPES = R.id.carType_RecyclerView,
            GROUPS = R.id.part_pop_RecyclerView, PARTS = R.id.data_RecyclerView;

    /**
     * Walks a parts order end to end: car series, factory month, part, referee and VIN, then
     * checks the server's stored order and the first row MainActivity lists.
     */
    @Test
    public void partsOrderFromCarPartScreenShowsInOrderList() throws Exception {
        // Must run before MainActivity is built, so the stored contact is in place when the order
        // screen reads it.
        String userId = login();
        ActivityController<MainActivity> mainC = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainC.get();
        click(main, R.id.part_ll);
        // start fails unless the click recorded an intent for CarPartActivity, and it builds the
        // screen from that same intent.
        CarPartActivity cpa = start(main, CarPartActivity.class);
        // Main is paused and stopped here so orderList can later restart and resume it as if the
        // order screen had closed.
        mainC.pause().stop();
        assertEquals("王五 北京市朝阳区 " + PHONE, text(cpa, R.id.contactF_TextView) + " "
                + text(cpa, R.id.my_address_TextView) + " " + text(cpa, R.id.my_phone_TextView));

        click(cpa, R.id.carseries_rl);
        // loaded waits until the model list is non-empty, which means the catalogue has arrived
        // from the server.
        CarBrandAndCarTypeSelectActivity cb = loaded(start(cpa, CarBrandAndCarTypeSelectActivity.class), TYPES);
        assertEquals("奥迪 A4L", rowText(cb, BRANDS, 0) + " " + rowText(cb, TYPES, 0));
        // Picks model 1 of the first brand, switches to brand 1, then picks its model 0, so the
        // result holds one model under each of two brands.
        tap(cb, TYPES, 1);
        pick(cb, BRANDS, 1);
        tap(cb, TYPES, 0);
        click(cb, R.id.default_right);
        back(cpa, cb);
        String series = text(cpa, R.id.carseries_chooseTextView);
        // Both orders of the two brand-model pairs are accepted because the test does not fix the
        // order in which the screen joins the brands.
        assertTrue(series, series.equals("奥迪-Q5L,本田-雅阁") || series.equals("本田-雅阁,奥迪-Q5L"));

        click(cpa, R.id.factory_time_TextView);
        // The month picker is the most recent dialog, and its wheels are searched from the
        // window's decor view.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // find walks the tree depth first, so wheel 0 is the year and wheel 1 the month, as the
        // 2019 and 3 values and the expected "2019-03" show.
        List<View> wheels = find(picker, NumberPicker.class, null);
        ((NumberPicker) wheels.get(0)).setValue(2019);
        ((NumberPicker) wheels.get(1)).setValue(3);
        // The confirm button is found by its label rather than an id.
        find(picker, TextView.class, "确定").get(0).performClick();
        assertEquals("2019-03", text(cpa, R.id.factory_time_TextView));

        click(cpa, R.id.autoparts_ll);
        CarPartSelectActivity cp = loaded(start(cpa, CarPartSelectActivity.class), PARTS);
        assertEquals("发动机系统 点火系统", rowText(cp, GROUPS, 0) + " " + rowText(cp, GROUPS, 1));
        // Tapping group row 2 changes the right-hand list, so its row 0 is checked only after the
        // tap.
        tap(cp, GROUPS, 2);
        assertEquals("机油滤清器", rowText(cp, PARTS, 0));
        tap(cp, PARTS, 0);
        click(cp, R.id.default_right);
        back(cpa, cp);
        assertEquals("机油滤清器", text(cpa, R.id.carparts_chooseTextView));

        // The referee list is private, so reflection reads its size to tell when the server's
        // answer has been applied.
        Field referees = CarPartActivity.class.getDeclaredField("refereeList");
        referees.setAccessible(true);
        // With the default referee type two entries load, and after switching to the repair-shop
        // radio button the list reloads to one.
        idleUntil(() -> ((List<?>) referees.get(cpa)).size() == 2);
        click(cpa, R.id.repair_shops_radio_btn);
        idleUntil(() -> ((List<?>) referees.get(cpa)).size() == 1);
        click(cpa, R.id.referees_rl);
        // The referee choice is an AlertDialog list; its first item is compared by toString.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("张伟汽修", choice.getListView().getAdapter().getItem(0).toString());
        shadowOf(choice.getListView()).performItemClick(0);
        // Idling runs the posted work that closes the dialog and writes the chosen name onto the
        // screen.
        shadowOf(getMainLooper()).idle();
        assertTrue(!choice.isShowing() && "张伟汽修".equals(text(cpa, R.id.referee_chooseTextView)));

        ((TextView) cpa.findViewById(R.id.car_code_EditText)).setText("LVSHCAMB1CE012345");
        // A successful submit finishes the screen and relabels the button, so both are checked
        // before returning to main.
        click(cpa, R.id.commit_btn);
        idleUntil(cpa::isFinishing);
        assertEquals("已发送", text(cpa, R.id.commit_btn));
        View row = orderList(mainC);
        // Queries the server directly for this user's orders; the first entry should hold the part
        // id, VIN and introducer id chosen above.
        JSONObject order = JSON.parseObject(post("ORD100107", userId)).getJSONArray("data").getJSONObject(0);
        assertEquals("P121 LVSHCAMB1CE012345 I21", order.getString("partsIds") + " " + order.getString("vehicleIdentificationCode")
                + " " + order.getString("introducerId"));
        // The list row shows the server's order id with a label, and the factory month as year and
        // month joined by the label characters.
        assertEquals("订单号：" + order.getString("id"), text(row, R.id.order_id_TextView));
        assertEquals("年 月：2019年03月", text(row, R.id.month_TextView));
    }

    /**
     * Same flow for a single-item order: one class and item from the classification picker plus
     * free text, then the stored order and the row label are checked.
     */
    @Test
    public void singleOrderFromSingleScreenShowsInOrderList() throws Exception {
        String userId = login();
        ActivityController<MainActivity> mainC = Robolectric.buildActivity(MainActivity.class).setup();
        click(mainC.get(), R.id.single_ll);
        SingleActivity sa = start(mainC.get(), SingleActivity.class);
        mainC.pause().stop();
        assertEquals("王五", text(sa, R.id.contactF_TextView));

        click(sa, R.id.carseries_rl);
        SingleClassificationActivity sc = loaded(start(sa, SingleClassificationActivity.class), TYPES);
        assertEquals("保养 大保养", rowText(sc, BRANDS, 0) + " " + rowText(sc, TYPES, 0));
        tap(sc, TYPES, 0);
        click(sc, R.id.default_right);
        back(sa, sc);
        assertEquals("保养-大保养", text(sa, R.id.carseries_chooseTextView));

        ((TextView) sa.findViewById(R.id.single_EditTextView)).setText("更换机油");
        click(sa, R.id.commit_btn);
        idleUntil(sa::isFinishing);
        View row = orderList(mainC);
        JSONObject order = JSON.parseObject(post("ORDI100107", userId)).getJSONArray("data").getJSONObject(0);
        // The server stores the chosen class and item by ids, shown here joined by a space.
        assertEquals("C1 C12", order.getString("topCategoryIds") + " " + order.getString("secondaryClassificationIds"));
        assertEquals("单项:更换机油", text(row, R.id.partName_TextView));
    }

    @Test
    public void submitChecksStopAtTheFirstMissingFieldAndAFailedOrderKeepsTheScreen() throws Exception {
        CarPartActivity cpa = Robolectric.buildActivity(CarPartActivity.class).setup().get();
        // Toasts and fields are paired by index; each loop pass fills the field whose toast just
        // showed, so the next click reaches the next check.
        String[] toasts = {"请选择车系", "请选择出厂时间", "请选择配件"};
        int[] fields = {R.id.carseries_chooseTextView, R.id.factory_time_TextView, R.id.carparts_chooseTextView};
        for (int i = 0; i < 3; i++) {
            click(cpa, R.id.commit_btn);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((TextView) cpa.findViewById(fields[i])).setText(i == 1 ? "2019-03" : "x");
        }
        // With all three fields filled, the submit passes validation and shows the sending dialog.
        click(cpa, R.id.commit_btn);
        Dialog sending = ShadowDialog.getLatestDialog();
        assertEquals(cpa.getString(R.string.sending_hintstr), text(sending.getWindow().getDecorView(), R.id.jmui_loading_txt));
        // Waits for the sending dialog to close, which the screen does when the send ends either
        // way.
        idleUntil(() -> !sending.isShowing());
        // These field values do not make a successful order, so the screen must stay open and the
        // button keep its label.
        assertTrue(!cpa.isFinishing() && !"已发送".equals(text(cpa, R.id.commit_btn)));

        // The single-item screen checks the class before the text; the text box is left empty to
        // reach the second toast.
        SingleActivity sa = Robolectric.buildActivity(SingleActivity.class).setup().get();
        click(sa, R.id.commit_btn);
        assertEquals("请选择单项分类", ShadowToast.getTextOfLatestToast());
        ((TextView) sa.findViewById(R.id.carseries_chooseTextView)).setText("x");
        click(sa, R.id.commit_btn);
        assertEquals("请输入单项信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brandPickerCountsModelsOnTheirBrandAndReturnsThemByBrand() throws Exception {
        CarBrandAndCarTypeSelectActivity cb = loaded(Robolectric.buildActivity(CarBrandAndCarTypeSelectActivity.class).setup().get(), TYPES);
        // Tapping the same model twice selects and then clears it, so the brand badge is hidden
        // and confirming with nothing chosen only toasts.
        tap(cb, TYPES, 0);
        tap(cb, TYPES, 0);
        assertEquals("", badge(cb, BRANDS, 0, R.id.popupwindow_rl));
        click(cb, R.id.default_right);
        assertEquals("请选择车型！", ShadowToast.getTextOfLatestToast());
        tap(cb, TYPES, 0);
        tap(cb, TYPES, 1);
        // Two models of brand 0 give a count of 2, and the brand row reports selected.
        assertEquals("2+", badge(cb, BRANDS, 0, R.id.popupwindow_rl));
        tap(cb, TYPES, 0);
        pick(cb, BRANDS, 2);
        tap(cb, TYPES, 1);
        // After clearing model 0 and picking a model from brand 2, brands 0 and 2 each show a
        // count of 1 and report selected while brand 1 shows nothing.
        assertEquals("1+  1+", badge(cb, BRANDS, 0, R.id.popupwindow_rl) + " " + badge(cb, BRANDS, 1, R.id.popupwindow_rl)
                + " " + badge(cb, BRANDS, 2, R.id.popupwindow_rl));
        click(cb, R.id.default_right);
        assertEquals("{奥迪=[Q5L], 宝马=[X5]}", picks(shadowOf(cb).getResultIntent().getSerializableExtra("listMap")));
    }

    /**
     * Shows that part counts sit on the subcategory row while the result map is keyed by the top
     * group.
     */
    @Test
    public void partsPickerCountsPartsOnTheirSubcategoryAndReturnsThemByGroup() throws Exception {
        CarPartSelectActivity cp = loaded(Robolectric.buildActivity(CarPartSelectActivity.class).setup().get(), PARTS);
        tap(cp, PARTS, 0);
        tap(cp, PARTS, 0);
        // Selecting and clearing a part leaves subcategory row 1 selected but with no count.
        assertEquals("+", badge(cp, GROUPS, 1, 0));
        click(cp, R.id.default_right);
        assertEquals("请选择配件！", ShadowToast.getTextOfLatestToast());
        tap(cp, PARTS, 0);
        tap(cp, PARTS, 1);
        // Two parts under row 1 give it a count of 2; row 2 shows neither count nor selection.
        assertEquals("2+ ", badge(cp, GROUPS, 1, 0) + " " + badge(cp, GROUPS, 2, 0));
        tap(cp, PARTS, 1);
        // Tapping group row 3 makes a new subcategory row appear at position 4.
        tap(cp, GROUPS, 3);
        assertEquals("刹车片", rowText(cp, GROUPS, 4));
        tap(cp, GROUPS, 4);
        tap(cp, PARTS, 0);
        // Row 1 keeps one part but is no longer selected once row 4 is tapped, while row 4 shows a
        // count of 1 and is selected.
        assertEquals("1  1+", badge(cp, GROUPS, 1, 0) + " " + badge(cp, GROUPS, 2, 0) + " " + badge(cp, GROUPS, 4, 0));
        click(cp, R.id.default_right);
        assertEquals("{制动系统=[后刹车片], 发动机系统=[点火线圈]}", picks(shadowOf(cp).getResultIntent().getSerializableExtra("listCarPartMap")));
    }

    /**
     * Same count and result rules for the classification picker, where classes sit on the left and
     * items on the right.
     */
    @Test
    public void classificationPickerCountsItemsOnTheirClassAndReturnsThemByClass() throws Exception {
        SingleClassificationActivity sc = loaded(Robolectric.buildActivity(SingleClassificationActivity.class).setup().get(), TYPES);
        // Item 1 is tapped twice so nothing stays chosen and confirming only toasts.
        tap(sc, TYPES, 1);
        tap(sc, TYPES, 1);
        click(sc, R.id.default_right);
        assertEquals("请选择单项分类！", ShadowToast.getTextOfLatestToast());
        tap(sc, TYPES, 0);
        tap(sc, TYPES, 1);
        tap(sc, TYPES, 1);
        // Item 1 of class 0 stays chosen before switching to class 2, giving one item under each
        // of two classes.
        pick(sc, BRANDS, 2);
        tap(sc, TYPES, 1);
        assertEquals("1+  1+", badge(sc, BRANDS, 0, R.id.popupwindow_rl) + " " + badge(sc, BRANDS, 1, R.id.popupwindow_rl)
                + " " + badge(sc, BRANDS, 2, R.id.popupwindow_rl));
        click(sc, R.id.default_right);
        assertEquals("{保养=[大保养], 钣金喷漆=[喷漆]}", picks(shadowOf(sc).getResultIntent().getSerializableExtra("listMap")));
    }

    @Test
    public void pickersOverEmptyCataloguesDropTheirLoadingOverlay() throws Exception {
        File dir = Files.createTempDirectory("data").toFile();
        for (File f : new File("stubs/data").listFiles()) {
            // Every stub file is copied as is except the two catalogues, which become empty JSON
            // arrays.
            Files.write(new File(dir, f.getName()).toPath(), f.getName().matches("cars.json|singles.json") ? "[]".getBytes() : Files.readAllBytes(f.toPath()));
        }
        // The running server is stopped so the new one can read the copied directory.
        AppServer.stop();
        System.setProperty("server.data", dir.getPath());
        AppServer.start(0);
        // The property is cleared right after the start that uses it.
        System.clearProperty("server.data");
        // The app's base URL must follow the restarted server.
        Constants.url = AppServer.baseUrl();
        for (Class<? extends Activity> c : Arrays.asList(CarBrandAndCarTypeSelectActivity.class, SingleClassificationActivity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            // Only the overlay is checked, since the lists stay empty here.
            idleUntil(() -> a.findViewById(R.id.progress_view).getVisibility() == View.GONE);
        }
    }

    @Test
    public void sideBarsListTheInitialsAndScrollToTheirSection() throws Exception {
        CarBrandAndCarTypeSelectActivity cb = loaded(Robolectric.buildActivity(CarBrandAndCarTypeSelectActivity.class).setup().get(), TYPES);
        // Letters are touched out of order so each result comes from a new scroll, not from the
        // list's starting position.
        assertEquals("F@3", touch(cb, BRANDS, 2, 3));
        assertEquals("A@0", touch(cb, BRANDS, 0, 3));
        assertEquals("B@1", touch(cb, BRANDS, 1, 3));

        CarPartSelectActivity cp = loaded(Robolectric.buildActivity(CarPartSelectActivity.class).setup().get(), PARTS);
        assertEquals("H@1", touch(cp, PARTS, 1, 2));
        // Switching parts group changes the side bar's letters, so its letter count goes from 2 to
        // 3.
        tap(cp, GROUPS, 2);
        assertEquals("R@2", touch(cp, PARTS, 2, 3));

        SingleClassificationActivity sc = loaded(Robolectric.buildActivity(SingleClassificationActivity.class).setup().get(), TYPES);
        assertEquals("X@1", touch(sc, TYPES, 1, 2));
        pick(sc, BRANDS, 2);
        assertEquals("P@1", touch(sc, TYPES, 1, 2));
        assertEquals("B@0", touch(sc, TYPES, 0, 2));
    }

    @Test
    public void pickerSearchesFilterTheListOnScreen() throws Exception {
        CarBrandAndCarTypeSelectActivity cb = loaded(Robolectric.buildActivity(CarBrandAndCarTypeSelectActivity.class).setup().get(), TYPES);
        search(cb, R.id.carType_EditText, "q5", TYPES, 1);
        search(cb, R.id.carType_EditText, "", TYPES, 2);
        // Brand 3 is picked so the search runs over that brand's models only.
        pick(cb, BRANDS, 3);
        search(cb, R.id.carType_EditText, "凯", TYPES, 1);
        assertEquals("凯美瑞", rowText(cb, TYPES, 0));
        search(cb, R.id.carType_EditText, "", TYPES, 2);

        CarPartSelectActivity cp = loaded(Robolectric.buildActivity(CarPartSelectActivity.class).setup().get(), PARTS);
        search(cp, R.id.carPart_EditText, "火花", PARTS, 1);
        search(cp, R.id.carPart_EditText, "", PARTS, 2);
        tap(cp, GROUPS, 2);
        search(cp, R.id.carPart_EditText, "空气", PARTS, 1);
        assertEquals("空气滤清器", rowText(cp, PARTS, 0));
        search(cp, R.id.carPart_EditText, "", PARTS, 3);

        SingleClassificationActivity sc = loaded(Robolectric.buildActivity(SingleClassificationActivity.class).setup().get(), TYPES);
        search(sc, R.id.carType_EditText, "小", TYPES, 1);
        search(sc, R.id.carType_EditText, "", TYPES, 2);
        pick(sc, BRANDS, 1);
        search(sc, R.id.carType_EditText, "定位", TYPES, 1);
        assertEquals("四轮定位", rowText(sc, TYPES, 0));
        search(sc, R.id.carType_EditText, "", TYPES, 2);
    }

    /** Registers a user on the server and keeps it in the prefs and Constants as LoginActivity does. */
    private String login() throws Exception {
        // The SMS token comes from one post and the code from the server's record for this phone;
        // both go into the registration body.
        JSONObject body = new JSONObject();
        body.put("messageVerificationToken", JSON.parseObject(post("SMVC100101", PHONE)).getString("data"));
        body.put("messageVerificationCode", smsCode(PHONE));
        body.put("contacts", "王五");
        body.put("contactsFa", PHONE);
        body.put("password", "123456");
        body.put("address", "北京市朝阳区");
        // The new contact's id is what later order queries are made with.
        String id = JSON.parseObject(post("CON100103", body.toJSONString())).getJSONObject("data").getString("id");
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "id", id);
        SharedPreferencesUtils.put(app, SharedPreferencesConstants.contacts, "王五");
        SharedPreferencesUtils.put(app, SharedPreferencesConstants.contactsFa, PHONE);
        SharedPreferencesUtils.put(app, SharedPreferencesConstants.address, "北京市朝阳区");
        // Constants.id is set as well as the prefs, so code that reads either sees the same user.
        Constants.id = id;
        return id;
    }

    /** Starts the screen the given one just asked for. */
    private static <T extends Activity> T start(Activity from, Class<T> cls) {
        // Takes the intent the previous screen started, so the new screen gets the same extras the
        // app passed.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Waits for a picker's catalogue to fill its right-hand list. */
    private static <T extends Activity> T loaded(T a, int listId) throws Exception {
        // The catalogue loads on the main looper, so the list is polled until it has rows.
        idleUntil(() -> count(a, listId) > 0);
        return a;
    }

    /** Hands a picker's result back to its caller, parcelled as the system does. */
    private static void back(Activity caller, Activity picker) {
        // A picker hands back a result only by finishing, so a picker that did not finish fails
        // here first.
        assertTrue(picker.isFinishing());
        Parcel parcel = Parcel.obtain();
        shadowOf(picker).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Round-tripping through a Parcel deserializes the extras, so the caller gets copies of
        // the maps just as a real result delivery gives.
        Intent data = Intent.CREATOR.createFromParcel(parcel);
        // The intent names the picker's class so Robolectric matches it to the request the caller
        // started, and the caller's result callback runs with the picker's code.
        shadowOf(caller).receiveResult(new Intent(caller, picker.getClass()), shadowOf(picker).getResultCode(), data);
        // Idling lets the caller apply the result to its views before the test reads them.
        shadowOf(getMainLooper()).idle();
    }

    /** Brings MainActivity back after the order screen closed; returns the first row of its order list. */
    private static View orderList(ActivityController<MainActivity> mainC) throws Exception {
        // Restarting and resuming main makes it reload, so the new order shows in its list.
        mainC.restart().resume();
        MainActivity main = mainC.get();
        // Waits until row 0 is an order row with an id field, not a placeholder row.
        idleUntil(() -> row(main, R.id.all_order_recyclerView, 0).findViewById(R.id.order_id_TextView) != null);
        // Exactly one order is expected, the one just placed by this fresh user.
        assertEquals(1, count(main, R.id.all_order_recyclerView));
        assertEquals("订单一览", text(main, R.id.top_title));
        return row(main, R.id.all_order_recyclerView, 0);
    }

    /**
     * Sets the search box and waits until the list on screen has the given row count; a count that
     * never comes makes idleUntil end the wait.
     */
    private static void search(Activity a, int box, String query, int listId, int rows) throws Exception {
        ((TextView) a.findViewById(box)).setText(query);
        idleUntil(() -> count(a, listId) == rows);
    }

    /** The count badge of a row ("" when hidden), then "+" when the row is selected. */
    private static String badge(Activity a, int listId, int pos, int selectedId) {
        View r = row(a, listId, pos);
        TextView badge = r.findViewById(R.id.count_TextView);
        // selectedId 0 means the selection is read from the row itself; otherwise it is read from
        // that child, as the brand and class rows do.
        return (badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "")
                + ((selectedId == 0 ? r : r.findViewById(selectedId)).isSelected() ? "+" : "");
    }

    /** A picker's result map as {owner=[names]}, owners sorted by name. */
    private static String picks(Object map) throws Exception {
        // A TreeMap sorts owners by name, so the string does not depend on the result map's order.
        TreeMap<String, List<String>> out = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) map).entrySet()) {
            List<String> names = new ArrayList<>();
            for (Object v : (List<?>) e.getValue()) {
                // Keys and values are app types, so their names are read through a reflected
                // getName call.
                names.add((String) v.getClass().getMethod("getName").invoke(v));
            }
            out.put((String) e.getKey().getClass().getMethod("getName").invoke(e.getKey()), names);
        }
        return out.toString();
    }

    /** Touches letter i of n on the side bar; returns the letter shown and the list's first visible row. */
    private static String touch(Activity a, int listId, int i, int n) {
        // Row 0's height is used as the list height, so about one row is visible and the first
        // visible position shows exactly where the list scrolled.
        int h = row(a, listId, 0).getHeight();
        RecyclerView rv = a.findViewById(listId);
        // The side bar is the first child of the container, and it is laid out 100 pixels per
        // letter for n letters.
        View bar = ((ViewGroup) a.findViewById(R.id.view)).getChildAt(0);
        bar.layout(0, 0, 40, 100 * n);
        // The list is laid out before the touch and again after it, so the scroll the touch asked
        // for is applied before the first visible row is read.
        for (int k = 0; k < 2; k++) {
            lay(rv, h);
            if (k == 0) {
                // A touch at 100 * i + 50 lands in the middle of letter i; for i = 2 that is y =
                // 250.
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100 * i + 50, 0));
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 100 * i + 50, 0));
            }
        }
        // Reads the letter label and the first visible row, for example "F@3" for letter 2 of 3 on
        // the brand bar.
        return text(a, R.id.group_dialog_TextView) + "@" + ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static int count(Activity a, int listId) {
        // Counts adapter items, not bound views, so it holds before layout.
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    private static View row(Activity a, int listId, int pos) {
        // Pending main-looper work is run first so the adapter's latest data is laid out.
        shadowOf(getMainLooper()).idle();
        RecyclerView rv = a.findViewById(listId);
        // A 480 by 2000 layout binds enough rows for the positions these tests use; a position
        // left unbound has no holder and the lookup fails.
        lay(rv, 2000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void lay(View v, int h) {
        // Exact specs give the view that size whatever its layout params ask for.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, h);
    }

    private static void tap(Activity a, int listId, int pos) {
        // Idling after the click runs whatever the row's click handler posted.
        row(a, listId, pos).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps a brand or class row on the left of a picker. */
    private static void pick(Activity a, int listId, int pos) {
        // The click goes to the popupwindow_rl child, the view these rows take their clicks on.
        row(a, listId, pos).findViewById(R.id.popupwindow_rl).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String rowText(Activity a, int listId, int pos) {
        // The row's label text lives in its nums TextView in all three pickers.
        return text(row(a, listId, pos), R.id.nums);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of a view tree; when text is given, cls must be TextView or a subclass,
     * since matches are cast to read their text.
     */
    private static List<View> find(View v, Class<?> cls, String text) {
        List<View> out = new ArrayList<>();
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), cls, text));
            }
        }
        return out;
    }

}
