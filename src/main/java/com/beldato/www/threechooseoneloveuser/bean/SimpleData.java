/*
 * Immutable pair of id and name, both set once in the constructor and never changed.
 */
package com.beldato.www.threechooseoneloveuser.bean;

/**
 * 地址选择标签的 id 和名称
 */
public class SimpleData {
    private String id;
    private String name;

    public SimpleData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
