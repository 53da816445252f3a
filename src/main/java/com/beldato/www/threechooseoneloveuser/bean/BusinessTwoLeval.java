/*
 * Holds one part entry with five alternative prices, and getPriceFronIndex returns the one picked
 * by index. index starts at -1, which yields a price of 0. Neither constructor sets index, so
 * setIndex must be called before the price means anything. getItemType reports type 1 to
 * multi-item adapters through the com.chad MultiItemEntity interface. The remaining members are
 * plain getter/setter pairs, many typed Object.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BusinessTwoLeval implements MultiItemEntity {
    /**
     * An int field, so it reads 0 until setCount is called.
     */
    private int count;
    /**
     * Object-typed fields accept any value and their getters return it unchanged, so callers must
     * check or cast the runtime type.
     */
    private Object gmtCreate;
    private Object idList;
    private String id;
    private String partsId;
    private String partsName;
    private String relationId;
    private Object start;
    private Object length;
    private Object page;
    private Object search;
    private Object keyList;
    private Object gmtCreateStr;
    private Object gmtModifiedStr;
    private Object status;
    private Object statusName;

    public Object getStart() {
        return start;
    }

    public void setStart(Object start) {
        this.start = start;
    }

    public Object getLength() {
        return length;
    }

    public void setLength(Object length) {
        this.length = length;
    }

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public Object getSearch() {
        return search;
    }

    public void setSearch(Object search) {
        this.search = search;
    }

    public Object getKeyList() {
        return keyList;
    }

    public void setKeyList(Object keyList) {
        this.keyList = keyList;
    }

    public Object getGmtCreateStr() {
        return gmtCreateStr;
    }

    public void setGmtCreateStr(Object gmtCreateStr) {
        this.gmtCreateStr = gmtCreateStr;
    }

    public Object getGmtModifiedStr() {
        return gmtModifiedStr;
    }

    public void setGmtModifiedStr(Object gmtModifiedStr) {
        this.gmtModifiedStr = gmtModifiedStr;
    }

    public Object getStatusName() {
        return statusName;
    }

    public void setStatusName(Object statusName) {
        this.statusName = statusName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getIdList() {
        return idList;
    }

    public void setIdList(Object idList) {
        this.idList = idList;
    }

    public Object getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Object gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getPartsId() {
        return partsId;
    }

    public void setPartsId(String partsId) {
        this.partsId = partsId;
    }

    public String getPartsName() {
        return partsName;
    }

    public void setPartsName(String partsName) {
        this.partsName = partsName;
    }

    public Object getIndividual() {
        return individual;
    }

    public void setIndividual(Object individual) {
        this.individual = individual;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Object getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Object totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * individual and totalPrice are Object, not numbers; getTotalPrice gives back whatever was set
     * and must be converted before arithmetic.
     */
    private Object individual;
    private Object totalPrice;

    /**
     * -1 falls into the default branch of getPriceFronIndex; only 0 to 4 select a stored price.
     */
    private int index = -1;

    /**
     * Maps index to a price: 0 original factory, 1 brand, 2 offline, 3 car dismantling, 4 other.
     * Any other value, including the starting -1, returns 0. For example, after setIndex(2) and
     * setOfflinePrice(35.5) the method returns 35.5.
     */
    public double getPriceFronIndex() {
        switch (getIndex()) {
            case 0:
                return getOriginalFactoryPrice();
            case 1:
                return getBrandPrice();
            case 2:
                return getOfflinePrice();
            case 3:
                return getCarDismantlingPrice();
            case 4:
                return getOtherPrice();
            default:
                return 0;
        }
    }

    /**
     * The five prices are primitives, so each reads 0.0 until set by a constructor or setter.
     */
    private double originalFactoryPrice;
    private double brandPrice;
    private double offlinePrice;
    private double carDismantlingPrice;
    private double otherPrice;

    public double getOriginalFactoryPrice() {
        return originalFactoryPrice;
    }

    public void setOriginalFactoryPrice(double originalFactoryPrice) {
        this.originalFactoryPrice = originalFactoryPrice;
    }

    public double getBrandPrice() {
        return brandPrice;
    }

    public void setBrandPrice(double brandPrice) {
        this.brandPrice = brandPrice;
    }

    public double getOfflinePrice() {
        return offlinePrice;
    }

    public void setOfflinePrice(double offlinePrice) {
        this.offlinePrice = offlinePrice;
    }

    public double getCarDismantlingPrice() {
        return carDismantlingPrice;
    }

    public void setCarDismantlingPrice(double carDismantlingPrice) {
        this.carDismantlingPrice = carDismantlingPrice;
    }

    public double getOtherPrice() {
        return otherPrice;
    }

    public void setOtherPrice(double otherPrice) {
        this.otherPrice = otherPrice;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    /**
     * isSelected (a flag) and selection (an int) are separate values from index; setting one
     * leaves the others unchanged.
     */
    private boolean isSelected;

    private int selection;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Leaves every field at its default: null references, 0 numbers, false flag and index -1.
     */
    public BusinessTwoLeval() {
    }

    /**
     * Sets identity and prices only; selection stays 0 and index stays -1, so getPriceFronIndex
     * returns 0 until setIndex runs.
     */
    public BusinessTwoLeval(String id, String relationId, String partsId, String partsName, double originalFactoryPrice, double brandPrice, double offlinePrice, double carDismantlingPrice, double otherPrice) {
        this.id = id;
        this.relationId = relationId;
        this.partsId = partsId;
        this.partsName = partsName;
        this.originalFactoryPrice = originalFactoryPrice;
        this.brandPrice = brandPrice;
        this.offlinePrice = offlinePrice;
        this.carDismantlingPrice = carDismantlingPrice;
        this.otherPrice = otherPrice;
    }

    /**
     * Same as the nine-argument constructor but also stores selection; index is still left at -1.
     */
    public BusinessTwoLeval(String id, String relationId, String partsId, String partsName, double originalFactoryPrice, double brandPrice, double offlinePrice, double carDismantlingPrice, double otherPrice, int selection) {
        this.id = id;
        this.relationId = relationId;
        this.partsId = partsId;
        this.partsName = partsName;
        this.originalFactoryPrice = originalFactoryPrice;
        this.brandPrice = brandPrice;
        this.offlinePrice = offlinePrice;
        this.carDismantlingPrice = carDismantlingPrice;
        this.otherPrice = otherPrice;
        this.selection = selection;
    }

    /**
     * Always 1, so every instance maps to the same item type whatever its data.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
