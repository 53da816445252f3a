/*
 * Immutable holder of content, time and name set once in the constructor; it has no setters, so a
 * changed item must be rebuilt.
 */
package com.beldato.www.threechooseoneloveuser.bean;

/**
 * 消息列表项
 */
public class Message {
    private String content;
    private String time;
    private String name;

    public Message(String content, String time, String name) {
        this.content = content;
        this.time = time;
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
