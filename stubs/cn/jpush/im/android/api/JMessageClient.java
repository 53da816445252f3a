// Stand-in for the JMessage IM service client: users, login and single text chats kept in the app's own SQLite file,
// and a notification for each message that reaches the logged-in user.
package cn.jpush.im.android.api;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    private static final String TAG = "JMessageClient";
    private static final String NOTIFICATION_CLICK = "cn.jpush.im.android.NOTIFICATION_CLICK";
    private static Context app;
    private static SQLiteDatabase db;
    private static SharedPreferences prefs;
    private static String appKey;
    private static final List<Object> receivers = new ArrayList<>();
    private static boolean debug;
    private static int notificationFlag;

    /**
     * msgRoaming is ignored in this stub, while the real SDK uses it to sync earlier messages from
     * the server after login; here all users, conversations and messages live only in a local
     * SQLite file.
     */
    public static void init(Context context, boolean msgRoaming) {
        app = context.getApplicationContext();
        appKey = context.getPackageName();
        prefs = context.getSharedPreferences("jmessage", Context.MODE_PRIVATE);
        db = context.openOrCreateDatabase("jmessage.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS users (name TEXT, appkey TEXT, password TEXT, nickname TEXT, PRIMARY KEY (name, appkey))");
        db.execSQL("CREATE TABLE IF NOT EXISTS convs (owner TEXT, target TEXT, appkey TEXT, time INTEGER, PRIMARY KEY (owner, target, appkey))");
        db.execSQL("CREATE TABLE IF NOT EXISTS msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, sender TEXT, sender_key TEXT, target TEXT, target_key TEXT, text TEXT, time INTEGER)");
        receivers.clear();
        // A tap on a message's notification fires this app's own broadcast, handed on as NotificationClickEvent.
        BroadcastReceiver clicks = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                post(new NotificationClickEvent(new Message(i.getStringExtra("sender"), i.getStringExtra("senderKey"),
                        i.getStringExtra("target"), i.getStringExtra("targetKey"), i.getStringExtra("text"), i.getLongExtra("time", 0))));
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(clicks, new IntentFilter(NOTIFICATION_CLICK), Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(clicks, new IntentFilter(NOTIFICATION_CLICK));
        }
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * Only zero versus nonzero matters here: any nonzero flag shows a plain notification, whereas
     * the real SDK reads separate sound, vibration and light bits from the flag.
     */
    public static void setNotificationFlag(int flag) {
        notificationFlag = flag;
    }

    /** The stand-in's storage, for the model classes. */
    public static SQLiteDatabase database() {
        return db;
    }

    /**
     * Here, as in login and updateUserPassword, the callback runs synchronously on the calling
     * thread before the method returns, while the real SDK answers after a server round trip.
     */
    public static void register(String userName, String password, RegisterOptionalUserInfo info, BasicCallback callback) {
        if (check(userName, password) != 801003) {
            callback.gotResult(898001, "用户已存在");
            return;
        }
        ContentValues v = new ContentValues();
        v.put("name", userName);
        v.put("appkey", appKey);
        v.put("password", password);
        v.put("nickname", info == null ? null : info.getNickname());
        db.insert("users", null, v);
        callback.gotResult(0, "Success");
    }

    public static void login(String userName, String password, BasicCallback callback) {
        int code = check(userName, password);
        if (code == 0) {
            prefs.edit().putString("user", userName).apply();
            if (debug) Log.d(TAG, "login " + userName);
        }
        callback.gotResult(code, message(code));
    }

    public static void logout() {
        prefs.edit().remove("user").apply();
    }

    public static UserInfo getMyInfo() {
        String name = prefs.getString("user", null);
        return name == null ? null : userInfo(name, appKey);
    }

    public static void updateUserPassword(String oldPassword, String newPassword, BasicCallback callback) {
        UserInfo me = getMyInfo();
        int code = me == null ? 871300 : check(me.getUserName(), oldPassword);
        if (code == 0) {
            setPassword(me.getUserName(), newPassword);
        }
        callback.gotResult(code, message(code));
    }

    /** The user with the nickname registered here (none for users of other apps). */
    public static UserInfo userInfo(String userName, String userAppKey) {
        Cursor c = db.rawQuery("SELECT nickname FROM users WHERE name = ? AND appkey = ?", new String[]{userName, userAppKey});
        try {
            return new UserInfo(userName, userAppKey, c.moveToFirst() ? c.getString(0) : null);
        } finally {
            c.close();
        }
    }

    /** The logged-in user's conversations, the latest first. */
    public static List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        UserInfo me = getMyInfo();
        if (me == null) {
            return list;
        }
        Cursor c = db.rawQuery("SELECT target, appkey FROM convs WHERE owner = ? ORDER BY time DESC", new String[]{me.getUserName()});
        while (c.moveToNext()) {
            list.add(new Conversation(me.getUserName(), c.getString(0), c.getString(1)));
        }
        c.close();
        return list;
    }

    /**
     * Stores the message and delivers it into the other side's conversation when that user is of this app; a
     * message to the logged-in user (from another user or app) raises MessageEvent and, with notifications on, a
     * notification.
     */
    public static void sendMessage(Message message) {
        ContentValues v = new ContentValues();
        v.put("sender", message.getFromUser().getUserName());
        v.put("sender_key", message.getFromUser().getAppKey());
        v.put("target", message.getTargetId());
        v.put("target_key", message.getTargetAppKey());
        v.put("text", message.getContent().getText());
        v.put("time", message.getCreateTime());
        long id = db.insert("msgs", null, v);
        UserInfo from = message.getFromUser(), me = getMyInfo();
        putConversation(from.getUserName(), message.getTargetId(), message.getTargetAppKey(), message.getCreateTime(), true);
        if (appKey.equals(message.getTargetAppKey())) {
            putConversation(message.getTargetId(), from.getUserName(), from.getAppKey(), message.getCreateTime(), true);
            if (me != null && me.getUserName().equals(message.getTargetId())) {
                post(new MessageEvent(message));
                if (notificationFlag != 0) {
                    notify((int) id, message, from);
                }
            }
        }
    }

    /** The sender's name and the text, with a content intent for the click receiver registered in init. */
    private static void notify(int id, Message message, UserInfo from) {
        Intent click = new Intent(NOTIFICATION_CLICK).setPackage(app.getPackageName())
                .putExtra("sender", from.getUserName()).putExtra("senderKey", from.getAppKey())
                .putExtra("target", message.getTargetId()).putExtra("targetKey", message.getTargetAppKey())
                .putExtra("text", message.getContent().getText()).putExtra("time", message.getCreateTime());
        NotificationManagerCompat manager = NotificationManagerCompat.from(app);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder("jmessage", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName("消息").build());
        manager.notify(id, new NotificationCompat.Builder(app, "jmessage").setSmallIcon(app.getApplicationInfo().icon)
                .setContentTitle(from.getDisplayName()).setContentText(message.getContent().getText()).setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(app, id, click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    /** Adds the owner's conversation with target; an existing one gets the time only when moved. */
    public static void putConversation(String owner, String target, String targetAppKey, long time, boolean moved) {
        ContentValues v = new ContentValues();
        v.put("owner", owner);
        v.put("target", target);
        v.put("appkey", targetAppKey);
        v.put("time", time);
        db.insertWithOnConflict("convs", null, v, moved ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Unlike the real SDK, where onEvent runs off the main thread, post calls both onEvent and
     * onEventMainThread on the main thread here.
     */
    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /**
     * What the service does when userName logs in on another device: a client logged in here as
     * that user is logged out and its receivers get LoginStateChangeEvent user_logout.
     * Returns the other device's login code (0, or 801003/801004).
     */
    public static int loginOnOtherDevice(String userName, String password) {
        int code = check(userName, password);
        if (code == 0) {
            kick(userName, LoginStateChangeEvent.Reason.user_logout);
        }
        return code;
    }

    /**
     * What the service does when userName's password is changed on another device: the new
     * password is stored and a client logged in here as that user gets user_password_change.
     */
    public static int changePasswordOnOtherDevice(String userName, String oldPassword, String newPassword) {
        int code = check(userName, oldPassword);
        if (code == 0) {
            setPassword(userName, newPassword);
            kick(userName, LoginStateChangeEvent.Reason.user_password_change);
        }
        return code;
    }

    private static void kick(String userName, LoginStateChangeEvent.Reason reason) {
        UserInfo me = getMyInfo();
        if (me == null || !me.getUserName().equals(userName)) {
            return;
        }
        logout();
        post(new LoginStateChangeEvent(reason, me));
    }

    /** Calls each receiver's onEventMainThread and onEvent taking this event, on the main thread. */
    static void post(final Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        for (Object receiver : new ArrayList<>(receivers)) {
            for (String name : new String[]{"onEventMainThread", "onEvent"}) {
                try {
                    receiver.getClass().getMethod(name, event.getClass()).invoke(receiver, event);
                } catch (NoSuchMethodException | IllegalAccessException e) {
                    // this receiver does not take the event under that name
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    private static int check(String userName, String password) {
        Cursor c = db.rawQuery("SELECT password FROM users WHERE name = ? AND appkey = ?", new String[]{userName, appKey});
        try {
            return !c.moveToFirst() ? 801003 : c.getString(0).equals(password) ? 0 : 801004;
        } finally {
            c.close();
        }
    }

    private static void setPassword(String userName, String password) {
        ContentValues v = new ContentValues();
        v.put("password", password);
        db.update("users", v, "name = ? AND appkey = ?", new String[]{userName, appKey});
    }

    private static String message(int code) {
        switch (code) {
            case 0:
                return "Success";
            case 801003:
                return "用户不存在";
            case 801004:
                return "密码错误";
            default:
                return "未登录";
        }
    }
}
