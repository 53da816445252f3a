/*
 * Holds one third-level leaf of the car part list and returns item type 2 for a multi-type
 * adapter, after the type-0 CarPartOneLeval and the type-1 CarPartTwoLevelListBean. Besides its
 * data fields it carries a selection flag and an initials string alongside its name. It is
 * Serializable, but many fields are typed as Object, so serialization succeeds only when each
 * value stored there is serializable or null. Otherwise Java throws NotSerializableException.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 保存二级车辆服务列表信息
 */

public class PartsDTOListBean implements MultiItemEntity, Serializable {

    private long gmtCreate;
    private String id;
    private String name;
    private int status;
    /**
     * Held as an int while id and secondaryClassificationId are Strings, so comparing this value
     * with another bean's id needs a conversion.
     */
    private int topCategoryId;
    private Object topCategoryName;
    private Object page;
    private String gmtCreateStr;
    private long gmtModified;
    private String gmtModifiedStr;
    private Object idList;
    private Object keyList;
    private Object length;
    private Object relationId;
    /**
     * Set by the constructor, unlike secondaryClassificationName, which starts null and changes
     * only through its setter.
     */
    private String secondaryClassificationId;
    private Object secondaryClassificationName;
    private Object start;
    private Object search;
    private Object statusName;
    /**
     * Typed as Object, so any reader must cast it to whatever type was stored; no accessor here
     * narrows it.
     */
    private Object partsBranchDTOList;
    /**
     * Selection flag that starts false; read it with isSelect and write it with setSelect.
     */
    private boolean isSelect;
    /**
     * Set by the constructor; nothing here derives it from name, so the two values can disagree.
     */
    private String initials;

    public Object getIdList() {
        return idList;
    }

    public void setIdList(Object idList) {
        this.idList = idList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGmtModifiedStr() {
        return gmtModifiedStr;
    }

    public void setGmtModifiedStr(String gmtModifiedStr) {
        this.gmtModifiedStr = gmtModifiedStr;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public Object getTopCategoryName() {
        return topCategoryName;
    }

    public void setTopCategoryName(Object topCategoryName) {
        this.topCategoryName = topCategoryName;
    }

    public Object getKeyList() {
        return keyList;
    }

    public void setKeyList(Object keyList) {
        this.keyList = keyList;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getSecondaryClassificationId() {
        return secondaryClassificationId;
    }

    public void setSecondaryClassificationId(String secondaryClassificationId) {
        this.secondaryClassificationId = secondaryClassificationId;
    }

    public Object getRelationId() {
        return relationId;
    }

    public void setRelationId(Object relationId) {
        this.relationId = relationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getLength() {
        return length;
    }

    public void setLength(Object length) {
        this.length = length;
    }

    public Object getSecondaryClassificationName() {
        return secondaryClassificationName;
    }

    public void setSecondaryClassificationName(Object secondaryClassificationName) {
        this.secondaryClassificationName = secondaryClassificationName;
    }

    public int getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(int topCategoryId) {
        this.topCategoryId = topCategoryId;
    }

    public String getGmtCreateStr() {
        return gmtCreateStr;
    }

    public void setGmtCreateStr(String gmtCreateStr) {
        this.gmtCreateStr = gmtCreateStr;
    }

    public Object getPartsBranchDTOList() {
        return partsBranchDTOList;
    }

    public void setPartsBranchDTOList(Object partsBranchDTOList) {
        this.partsBranchDTOList = partsBranchDTOList;
    }

    public Object getStatusName() {
        return statusName;
    }

    public void setStatusName(Object statusName) {
        this.statusName = statusName;
    }

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public Object getStart() {
        return start;
    }

    public void setStart(Object start) {
        this.start = start;
    }

    public Object getSearch() {
        return search;
    }

    public void setSearch(Object search) {
        this.search = search;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    /**
     * Parameter order is name, id, initials, secondaryClassificationId, all Strings, so swapping
     * name and id still compiles: new PartsDTOListBean("x", "7", ...) gives getName() "x" and
     * getId() "7". Every other field stays at null, 0 or false.
     */
    public PartsDTOListBean(String name, String id, String initials, String secondaryClassificationId){
        this.name = name;
        this.id = id;
        this.initials = initials;
        this.secondaryClassificationId = secondaryClassificationId;
    }


    @Override
    public int getItemType() {
        // Fixed at 2 for every instance; it must stay distinct from the 0 and 1 of the other two
        // list beans.
        return 2;
    }
}
