/*
 * Drives the app's chat screens with Robolectric against AppServer and the JMessageClient IM
 * calls. Helpers register and log users into IM, create a quoted parts order over HTTP, and open a
 * chat from an order detail, the message tab, a notification or the address book. Each test logs
 * ME in last, so ME is the sender of every message the test sends. Assertions read RecyclerView
 * rows as "name content" strings through rows(), which forces a layout first.
 */
package com.beldato.www.threechooseoneloveuser;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.beldato.www.threechooseoneloveuser.ui.activity.ChatActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.ContactActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.MainActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.OrderDetailActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatJobsTest extends AppTestBase {
    /**
     * ME is the buying user; SELLER is the telephone that quotedOrder posts with the quote, so the
     * order's 联系商家 chat targets it.
     */
    private static final String ME = "13800000001", SELLER = "13900000009";

    /** Chat from an order's 联系商家: title, empty text sends nothing, sent text shows and stays. */
    @Test
    public void chatFromOrder() throws Exception {
        // The server order and SELLER's quote come first; the IM login follows, so the chat opens
        // as ME.
        String orderId = quotedOrder();
        imLogin(ME, "车行", "张三");
        Intent chat = orderChat(orderId);
        // setup() runs the full create, start and resume sequence, so the title and list are
        // filled before the asserts.
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals(SELLER, title(a));
        // The text is whitespace only, and the next assert expects no row, so blank input must
        // send nothing.
        send(a, "  ");
        assertEquals(0, rows(a, R.id.chat_RecyclerView).size());
        send(a, "有货吗");
        // A send that goes through clears the input box.
        assertEquals("", ((EditText) a.findViewById(R.id.chat_EditText)).getText().toString());
        assertEquals("[(车行)张三 有货吗]", rows(a, R.id.chat_RecyclerView).toString());
        a.finish();
        // A second ChatActivity on the same intent shows the same row, so the message is read back
        // from IM and is not only held in the first activity's list.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("[(车行)张三 有货吗]", rows(again, R.id.chat_RecyclerView).toString());
    }

    /** Message tab: conversations newest first, an order's chat joins at once, a row opens its chat, resume re-sorts. */
    @Test
    public void messageTab() throws Exception {
        // 13800000002 registers first with nickname (店)李四, which the message tab later shows for
        // that conversation; 13800000003 never registers, so its row shows the bare id.
        imLogin("13800000002", "店", "李四");
        String orderId = quotedOrder();
        imLogin(ME, "车行", "张三");
        // sendTo sleeps 5 ms after each send, so 新消息 gets the later time and is expected above
        // 旧消息.
        sendTo("13800000002", "旧消息");
        sendTo("13800000003", "新消息");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigationViewEx)).setSelectedItemId(R.id.navigation_message);
        assertEquals("[13800000003 新消息, (店)李四 旧消息]", rows(main, R.id.message_RecyclerView).toString());
        // Only opening the order's chat adds SELLER's conversation, with empty content, at the top
        // of the already shown tab.
        orderChat(orderId);
        assertEquals("[" + SELLER + " , 13800000003 新消息, (店)李四 旧消息]", rows(main, R.id.message_RecyclerView).toString());
        ((RecyclerView) main.findViewById(R.id.message_RecyclerView)).getChildAt(2).performClick();
        // The chat is built from the intent the row click started, so it opens exactly as the app
        // asked.
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("(店)李四", title(a));
        assertEquals("[(车行)张三 旧消息]", rows(a, R.id.chat_RecyclerView).toString());
        send(a, "在吗");
        // Pausing and resuming MainActivity reloads the tab; the conversation with the newest
        // message, 在吗, is expected first.
        mc.pause().resume();
        assertEquals("(店)李四 在吗", rows(main, R.id.message_RecyclerView).get(0));
    }

    /** A seller's message shows in the open chat and, filed under the seller's key, on the message tab; its notification opens that chat. */
    @Test
    public void arrivingMessage() throws Exception {
        imLogin(ME, "车行", "张三");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigationViewEx)).setSelectedItemId(R.id.navigation_message);
        Application app = RuntimeEnvironment.getApplication();
        // The chat is opened on SELLER under Constants.sellerAppKey, the same id and key the
        // arriving message carries.
        Intent in = new Intent(app, ChatActivity.class).putExtra("targetId", SELLER).putExtra("targetAppKey", Constants.sellerAppKey);
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, in).setup().get();
        // A message from SELLER, keyed with the seller app key, addressed to ME; sending it makes
        // it arrive while both the chat and the message tab are open.
        JMessageClient.sendMessage(new Message(SELLER, Constants.sellerAppKey, ME, app.getPackageName(), "有货", System.currentTimeMillis()));
        assertEquals("[" + SELLER + " 有货]", rows(a, R.id.chat_RecyclerView).toString());
        assertEquals("[" + SELLER + " 有货]", rows(main, R.id.message_RecyclerView).toString());
        // The first notification posted is taken as this message's: its title is the sender and
        // its text the content.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(SELLER + " 有货", n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        // Firing the content intent and idling the main looper lets Robolectric record the
        // activity it starts.
        n.contentIntent.send();
        shadowOf(getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(SELLER + " " + Constants.sellerAppKey, open.getStringExtra("targetId") + " " + open.getStringExtra("targetAppKey"));
        // Only the NEW_TASK bit is checked through the mask, since other flags may be set; Android
        // requires it for starts from outside an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Address book: 通讯录 opens it, the search filters by name, a row opens the chat with that contact. */
    @Test
    public void addressBook() throws Exception {
        imLogin(ME, "车行", "张三");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigationViewEx)).setSelectedItemId(R.id.navigation_message);
        // On the message tab, the title bar's right button opens the address book.
        click(main, R.id.default_right);
        Intent in = shadowOf(main).getNextStartedActivity();
        ContactActivity c = Robolectric.buildActivity(ContactActivity.class, in).setup().get();
        assertEquals(3, rows(c, R.id.contact_RecyclerView).size());
        ((EditText) c.findViewById(R.id.searFriend_EditText)).setText("佩");
        // The filtered list is awaited with idleUntil instead of being asserted right after
        // setText.
        idleUntil(() -> rows(c, R.id.contact_RecyclerView).size() == 1);
        RecyclerView list = c.findViewById(R.id.contact_RecyclerView);
        list.getChildAt(0).performClick();
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        assertEquals("佩奇", title(a));
    }

    /** Opens the order's detail and taps 联系商家; returns the chat intent it starts. */
    private static Intent orderChat(String orderId) throws Exception {
        // Type "1" marks a parts order, as OrderJobsTest also uses it.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId).putExtra("type", "1");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, in).setup().get();
        // The detail fills from a server answer that arrives off the main thread, so the tap waits
        // until the order id is shown.
        idleUntil(() -> ((TextView) detail.findViewById(R.id.order_id_TextView)).getText().toString().contains(orderId));
        click(detail, R.id.contacts_SellerTextView);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return chat;
    }

    /**
     * Chains three server calls by their ids: SMVC100101 returns a token, CON100103 registers ME
     * with that token and the code smsCode reads from the console and returns the user id,
     * ORD100101 creates a parts order for that user, and SELLER_QUOTE adds SELLER's quote.
     */
    private String quotedOrder() throws Exception {
        String token = JSON.parseObject(post("SMVC100101", ME)).getString("data");
        String id = JSON.parseObject(post("CON100103", "{\"messageVerificationToken\":\"" + token + "\",\"messageVerificationCode\":\""
                + smsCode(ME) + "\",\"contactsFa\":\"" + ME + "\",\"password\":\"abc123\",\"coordinate\":\"车行\",\"contacts\":\"张三\"}"))
                .getJSONObject("data").getString("id");
        String orderId = JSON.parseObject(post("ORD100101", "{\"plantId\":\"" + id + "\",\"brandIds\":\"B1\",\"typeIds\":\"T11\","
                + "\"partsIds\":\"P111\",\"year\":\"2015\",\"month\":\"6\"}")).getJSONObject("data").getString("id");
        // One part, P111, with five prices.
        post("SELLER_QUOTE", "{\"orderId\":\"" + orderId + "\",\"sellerName\":\"配件行\",\"telephone\":\"" + SELLER
                + "\",\"prices\":{\"P111\":[100,80,0,0,0]}}");
        return orderId;
    }

    /**
     * The nickname is "(coordinate)contacts", so ("车行", "张三") gives "(车行)张三", the name rows()
     * later reads; both callbacks ignore the result.
     */
    private static void imLogin(String phone, String coordinate, String contacts) {
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
        info.setNickname("(" + coordinate + ")" + contacts);
        BasicCallback none = new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
            }
        };
        JMessageClient.register(phone, "111111", info, none);
        JMessageClient.login(phone, "111111", none);
    }

    private static void sendTo(String target, String text) throws Exception {
        // Sends as whichever user logged in last.
        Message m = Conversation.createSingleConversation(target, null).createSendTextMessage(text);
        JMessageClient.sendMessage(m);
        // Keeps consecutive messages on distinct times, so newest-first order is fixed.
        Thread.sleep(5);
    }

    private static void send(ChatActivity a, String text) {
        ((EditText) a.findViewById(R.id.chat_EditText)).setText(text);
        click(a, R.id.send_Button);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.top_title)).getText().toString();
    }

    /** "name content" of each row the list shows. */
    private static List<String> rows(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Without measure and layout the RecyclerView creates no children and getChildCount stays
        // 0; only rows that fit the 1000×4000 area are counted.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.name_TextView)).getText() + " "
                    + ((TextView) row.findViewById(R.id.content_TextView)).getText());
        }
        return rows;
    }
}
