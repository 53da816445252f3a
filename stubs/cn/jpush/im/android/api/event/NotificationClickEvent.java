// Stand-in for the JMessage event of a tap on a message's notification; it carries the message as MessageEvent does.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent extends MessageEvent {
    public NotificationClickEvent(Message message) {
        super(message);
    }
}
