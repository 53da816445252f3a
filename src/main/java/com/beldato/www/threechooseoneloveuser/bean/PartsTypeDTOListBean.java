/*
 * A level 1 row of an expandable multi-type list that holds an id and a name and expands into
 * PartsDTOListBean children. Unlike the root rows, it has no constructor and is filled through
 * setters.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 配件二级分类，用于二级列表 item 1
 */
public class PartsTypeDTOListBean extends AbstractExpandableItem<PartsDTOListBean> implements MultiItemEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Type 1 and level 1 place it one step below the rows that return 0.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
