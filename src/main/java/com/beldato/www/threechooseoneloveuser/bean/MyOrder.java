/*
 * Models an order-list response: a success flag, an error message and a list of orders. Every
 * field of an order is a String, including type, status, year and month. Each order is
 * Serializable, so it can be passed whole to another screen, while the outer response is not.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表，type 由客户端设置：1 配件订单，2 单项订单
 */
public class MyOrder {
    private boolean success;
    private String errorMsg;
    /**
     * Null until set; getData returns the list itself, so a caller that sets type on entries
     * changes the shared objects.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * All fields default to null, so a reader must parse any numeric meaning out of type, status,
     * year or month and allow for null.
     */
    public static class DataBean implements Serializable {
        private String id;
        /**
         * Held as a String, so comparisons must use equals, for example "1".equals(getType()), not
         * == with an int.
         */
        private String type;
        /**
         * Also a String with no range check; the value is kept exactly as set.
         */
        private String status;
        private String brandNames;
        private String typeNames;
        /**
         * Each of these names fields is one string, not a list, so any separator inside is kept as
         * received.
         */
        private String partsNames;
        /**
         * Year and month are two separate strings with no validation, so "3" and "03" are kept as
         * different values.
         */
        private String year;
        private String month;
        private String contactsFa;
        /**
         * Kept as text; nothing here parses it into a date.
         */
        private String gmtCreateStr;
        private String topCategoryNames;
        private String secondaryClassificationNames;
        private String individuals;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public String getPartsNames() {
            return partsNames;
        }

        public void setPartsNames(String partsNames) {
            this.partsNames = partsNames;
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

        public String getContactsFa() {
            return contactsFa;
        }

        public void setContactsFa(String contactsFa) {
            this.contactsFa = contactsFa;
        }

        public String getGmtCreateStr() {
            return gmtCreateStr;
        }

        public void setGmtCreateStr(String gmtCreateStr) {
            this.gmtCreateStr = gmtCreateStr;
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

        public String getIndividuals() {
            return individuals;
        }

        public void setIndividuals(String individuals) {
            this.individuals = individuals;
        }

        /**
         * A static nested class, so it can be created without an order instance; it carries one
         * part name and one price.
         */
        public static class OrderPartsQuotationDTOListDataBean {
            private String partsName;
            /**
             * Defaults to 0.0 when never set.
             */
            private double originalFactoryPrice;

            public String getPartsName() {
                return partsName;
            }

            public void setPartsName(String partsName) {
                this.partsName = partsName;
            }

            public double getOriginalFactoryPrice() {
                return originalFactoryPrice;
            }

            public void setOriginalFactoryPrice(double originalFactoryPrice) {
                this.originalFactoryPrice = originalFactoryPrice;
            }
        }
    }
}
