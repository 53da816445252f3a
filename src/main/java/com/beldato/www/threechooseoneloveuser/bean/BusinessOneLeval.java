/*
 * Holds one quoting seller as a root row of an expandable multi-type list, with BusinessTwoLeval
 * rows as its children.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 报价商家，用于一级列表 item 0
 */
public class BusinessOneLeval extends AbstractExpandableItem<BusinessTwoLeval> implements MultiItemEntity {
    private String id;
    private String sellerId;
    private String sellerName;
    private String telephone;

    public BusinessOneLeval(String id, String sellerId, String sellerName, String telephone) {
        this.id = id;
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        this.telephone = telephone;
    }

    public String getId() {
        return id;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * Returns the fixed view type 0, which root rows share; PartsTypeDTOListBean uses 1 for its
     * rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 places this row at the top of the expand hierarchy, above any level 1 rows.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
