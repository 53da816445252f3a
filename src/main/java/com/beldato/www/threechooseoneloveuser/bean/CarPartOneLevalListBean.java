/*
 * A root row of an expandable multi-type list that holds an id and a name and expands into
 * CarPartTwoLevelListBean children; it also implements Serializable.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 配件一级分类，用于一级列表 item 0
 */
public class CarPartOneLevalListBean extends AbstractExpandableItem<CarPartTwoLevelListBean> implements MultiItemEntity, Serializable {
    private String id;
    private String name;

    public CarPartOneLevalListBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Type 0 and level 0 match BusinessOneLeval, so both kinds of root row share the same type
     * code.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
