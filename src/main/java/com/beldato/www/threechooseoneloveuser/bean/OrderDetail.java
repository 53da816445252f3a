/*
 * Models a single-order detail response: a success flag, an error message and one order object
 * instead of a list. The order's fields largely match MyOrder.DataBean, adding
 * vehicleIdentificationCode but lacking type and individuals. Unlike that class, DataBean is not
 * Serializable, so it cannot be passed as a Serializable extra.
 */
package com.beldato.www.threechooseoneloveuser.bean;

/**
 * 订单详情，status：0 新订单，1 报价中，2 已完成
 */
public class OrderDetail {
    private boolean success;
    private String errorMsg;
    /**
     * A single object, null until set; callers must check it as well as success.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder filled through setters; every field starts null.
     */
    public static class DataBean {
        private String id;
        /**
         * Held as a String, so the codes from the class comment must be compared as strings, for
         * example "1".equals(status).
         */
        private String status;
        /**
         * Year and month are separate strings kept exactly as set.
         */
        private String year;
        private String month;
        private String brandNames;
        private String typeNames;
        /**
         * Free text with no length or format check.
         */
        private String vehicleIdentificationCode;
        /**
         * Kept as text; nothing here parses it into a date.
         */
        private String gmtCreateStr;
        /**
         * One string for all names, not a list; any separator inside is kept as received.
         */
        private String partsNames;
        private String contactsFa;
        private String topCategoryNames;
        private String secondaryClassificationNames;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getBrandNames() {
            return brandNames;
        }

        public void setBrandNames(String brandNames) {
            this.brandNames = brandNames;
        }

        public String getTypeNames() {
            return typeNames;
        }

        public void setTypeNames(String typeNames) {
            this.typeNames = typeNames;
        }

        public String getVehicleIdentificationCode() {
            return vehicleIdentificationCode;
        }

        public void setVehicleIdentificationCode(String vehicleIdentificationCode) {
            this.vehicleIdentificationCode = vehicleIdentificationCode;
        }

        public String getGmtCreateStr() {
            return gmtCreateStr;
        }

        public void setGmtCreateStr(String gmtCreateStr) {
            this.gmtCreateStr = gmtCreateStr;
        }

        public String getPartsNames() {
            return partsNames;
        }

        public void setPartsNames(String partsNames) {
            this.partsNames = partsNames;
        }

        public String getContactsFa() {
            return contactsFa;
        }

        public void setContactsFa(String contactsFa) {
            this.contactsFa = contactsFa;
        }

        public String getTopCategoryNames() {
            return topCategoryNames;
        }

        public void setTopCategoryNames(String topCategoryNames) {
            this.topCategoryNames = topCategoryNames;
        }

        public String getSecondaryClassificationNames() {
            return secondaryClassificationNames;
        }

        public void setSecondaryClassificationNames(String secondaryClassificationNames) {
            this.secondaryClassificationNames = secondaryClassificationNames;
        }
    }
}
