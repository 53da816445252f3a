/*
 * Immutable holder of three strings set once in the constructor; it has the same fields as
 * Message, but the two types are unrelated.
 */
package com.beldato.www.threechooseoneloveuser.bean;

/**
 * 通讯录联系人
 */
public class Contact {
    private String content;
    private String time;
    private String name;

    public Contact(String content, String time, String name) {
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
