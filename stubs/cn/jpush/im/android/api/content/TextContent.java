// Stand-in for the JMessage text message content.
package cn.jpush.im.android.api.content;

public class TextContent {
    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
