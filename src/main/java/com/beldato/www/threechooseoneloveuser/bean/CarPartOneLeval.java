/*
 * Holds one top-level entry of a three-level expandable list for a multi-type adapter. Item type 0
 * and level 0 set it apart from CarPartTwoLevelListBean (type 1) and PartsDTOListBean (type 2).
 * Child rows come from the subitem list kept by the library base class AbstractExpandableItem,
 * typed as PartsTypeDTOListBean. The partsTypeDTOList field is a separate plain list, and nothing
 * here copies one into the other. The remaining fields are plain getters and setters, many of them
 * typed as Object.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 用于一级列表 item 0
 */
public class CarPartOneLeval extends AbstractExpandableItem<PartsTypeDTOListBean> implements MultiItemEntity {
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
    private List<PartsTypeDTOListBean> partsTypeDTOList;
    /**
     * Selection flag that starts false; its accessors are isSelect and setSelect, with no get
     * prefix.
     */
    private boolean isSelect;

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

    public List<PartsTypeDTOListBean> getPartsTypeDTOList() {
        return partsTypeDTOList;
    }

    public void setPartsTypeDTOList(List<PartsTypeDTOListBean> partsTypeDTOList) {
        this.partsTypeDTOList = partsTypeDTOList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * The only constructor sets just id and name, so every other field starts at null, 0 or false,
     * and the class declares no no-argument constructor.
     */
    public CarPartOneLeval(String id, String name){
        this.id = id;
        this.name = name;
    }

    @Override
    public int getItemType() {
        // Fixed at 0 for every instance, the value a multi-type adapter uses to choose this row's
        // layout; it must stay distinct from the 1 and 2 returned by the other two list beans.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 marks this as the outermost tier of the expandable hierarchy under the library's
        // IExpandable contract.
        return 0;
    }
}
