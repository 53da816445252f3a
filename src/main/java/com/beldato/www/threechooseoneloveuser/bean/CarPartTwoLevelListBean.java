/*
 * Holds one second-level row of the car part list and returns item type 1, so a multi-type adapter
 * can tell it from the type-0 CarPartOneLeval and the type-2 PartsDTOListBean. Unlike the top
 * level it is not expandable, and its nested PartsDTOListBean entries live in the plain
 * partsDTOList field. It is Serializable, so it can be written whole, list included, as long as
 * every value held in its Object fields is serializable too.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 用于二级列表Item 1
 */
public class CarPartTwoLevelListBean implements MultiItemEntity, Serializable {

    private String id;
    private Object start;
    private String parentId;
    private long gmtCreate;
    private Object statusName;
    private long gmtModified;
    private Object length;
    private Object keyList;
    private Object idList;
    private Object search;
    private Object page;
    private String gmtCreateStr;
    private String gmtModifiedStr;
    private int status;
    private String name;
    /**
     * Nested entries; every constructor but the four-argument one leaves this null, so readers
     * must handle null as well as an empty list.
     */
    private List<PartsDTOListBean> partsDTOList;
    private boolean isSelect;
    /**
     * Counter that starts at 0 and changes only through setCount; no method here derives it from
     * partsDTOList, so it can differ from that list's size.
     */
    private int count;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getStart() {
        return start;
    }

    public void setStart(Object start) {
        this.start = start;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Object getStatusName() {
        return statusName;
    }

    public void setStatusName(Object statusName) {
        this.statusName = statusName;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public Object getLength() {
        return length;
    }

    public void setLength(Object length) {
        this.length = length;
    }

    public Object getKeyList() {
        return keyList;
    }

    public void setKeyList(Object keyList) {
        this.keyList = keyList;
    }

    public Object getIdList() {
        return idList;
    }

    public void setIdList(Object idList) {
        this.idList = idList;
    }

    public Object getSearch() {
        return search;
    }

    public void setSearch(Object search) {
        this.search = search;
    }

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public String getGmtCreateStr() {
        return gmtCreateStr;
    }

    public void setGmtCreateStr(String gmtCreateStr) {
        this.gmtCreateStr = gmtCreateStr;
    }

    public String getGmtModifiedStr() {
        return gmtModifiedStr;
    }

    public void setGmtModifiedStr(String gmtModifiedStr) {
        this.gmtModifiedStr = gmtModifiedStr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PartsDTOListBean> getPartsDTOList() {
        return partsDTOList;
    }

    public void setPartsDTOList(List<PartsDTOListBean> partsDTOList) {
        this.partsDTOList = partsDTOList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Leaves every field at null, 0 or false, so the object can be filled field by field through
     * the setters.
     */
    public CarPartTwoLevelListBean(){}
    /**
     * Sets only id and name, leaving parentId and partsDTOList null.
     */
    public CarPartTwoLevelListBean(String id, String name){
        this.id =id;
        this.name=name;
    }
    /**
     * Stores the passed list by reference, so later changes to that list show up in this object as
     * well.
     */
    public CarPartTwoLevelListBean(String id, String parentId, String name, List<PartsDTOListBean> partsDTOList){
        this.id =id;
        this.parentId=parentId;
        this.name=name;
        this.partsDTOList=partsDTOList;
    }

    @Override
    public int getItemType() {
        // Fixed at 1 for every instance; it must stay distinct from the 0 and 2 of the other two
        // list beans.
        return 1;
    }
}
