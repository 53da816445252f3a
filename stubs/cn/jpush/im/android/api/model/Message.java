// Stand-in for the JMessage message model (text messages of single conversations).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;

public class Message {
    private final String sender, senderKey, targetId, targetAppKey;
    private final TextContent content;
    private final long createTime;

    public Message(String sender, String senderKey, String targetId, String targetAppKey, String text, long createTime) {
        this.sender = sender;
        this.senderKey = senderKey;
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
        this.content = new TextContent(text);
        this.createTime = createTime;
    }

    public UserInfo getFromUser() {
        return JMessageClient.userInfo(sender, senderKey);
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    /**
     * JMessage's getContent returns MessageContent; this stub returns TextContent, its only
     * content.
     */
    public TextContent getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
