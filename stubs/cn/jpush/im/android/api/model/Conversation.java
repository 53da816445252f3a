// Stand-in for the JMessage single conversation, kept in the IM stand-in's storage.
package cn.jpush.im.android.api.model;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

public class Conversation {
    private final String owner, targetId, appKey;

    public Conversation(String owner, String targetId, String appKey) {
        this.owner = owner;
        this.targetId = targetId;
        this.appKey = appKey;
    }

    /** The logged-in user's conversation with userName (of this app when appKey is empty), made if new; null when nobody is logged in. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null) {
            return null;
        }
        String key = TextUtils.isEmpty(appKey) ? me.getAppKey() : appKey;
        JMessageClient.putConversation(me.getUserName(), userName, key, System.currentTimeMillis(), false);
        return new Conversation(me.getUserName(), userName, key);
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return appKey;
    }

    public Object getTargetInfo() {
        return JMessageClient.userInfo(targetId, appKey);
    }

    public String getTitle() {
        return JMessageClient.userInfo(targetId, appKey).getDisplayName();
    }

    public long getLastMsgDate() {
        Cursor c = JMessageClient.database().rawQuery("SELECT time FROM convs WHERE owner = ? AND target = ? AND appkey = ?",
                new String[]{owner, targetId, appKey});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public List<Message> getAllMessage() {
        return messages("ASC");
    }

    public Message getLatestMessage() {
        List<Message> last = messages("DESC LIMIT 1");
        return last.isEmpty() ? null : last.get(0);
    }

    public Message createSendTextMessage(String text) {
        return new Message(owner, JMessageClient.getMyInfo().getAppKey(), targetId, appKey, text, System.currentTimeMillis());
    }

    private List<Message> messages(String order) {
        String myAppKey = JMessageClient.getMyInfo().getAppKey();
        Cursor c = JMessageClient.database().rawQuery("SELECT sender, sender_key, target, target_key, text, time FROM msgs"
                + " WHERE (sender = ? AND sender_key = ? AND target = ? AND target_key = ?)"
                + " OR (sender = ? AND sender_key = ? AND target = ? AND target_key = ?) ORDER BY id " + order,
                new String[]{owner, myAppKey, targetId, appKey, targetId, appKey, owner, myAppKey});
        List<Message> list = new ArrayList<>();
        while (c.moveToNext()) {
            list.add(new Message(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getLong(5)));
        }
        c.close();
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Conversation && targetId.equals(((Conversation) o).targetId) && appKey.equals(((Conversation) o).appKey);
    }

    @Override
    public int hashCode() {
        return targetId.hashCode();
    }
}
