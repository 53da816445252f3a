/*
 * Models the seller-quotation response: a success flag, an error message and a list of sellers,
 * each with a list of per-part quotes. Each quote has five price columns and an int selection.
 * Every class here has only the default constructor and setters, so a caller fills it field by
 * field.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import java.util.List;

/**
 * 商家报价，selection：选中的价格 1-5，0 未选
 */
public class BusinessPrice {
    /**
     * Nothing here ties data to this flag, so callers must check it before trusting data; errorMsg
     * holds the server's text for the failure case.
     */
    private boolean success;
    private String errorMsg;
    /**
     * Null until set, and getData returns the list itself, so callers share it and can modify it.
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
     * One seller's quotation; its id, sellerId, sellerName and telephone match the constructor
     * arguments of BusinessOneLeval, so a caller can build a root list row straight from it.
     */
    public static class DataBean {
        private String id;
        private String sellerId;
        private String sellerName;
        private String telephone;
        /**
         * This seller's part quotes; null until set, and the getter hands out the list itself.
         */
        private List<OrderPartsQuotationDTOListBean> orderPartsQuotationDTOList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getSellerName() {
            return sellerName;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public List<OrderPartsQuotationDTOListBean> getOrderPartsQuotationDTOList() {
            return orderPartsQuotationDTOList;
        }

        public void setOrderPartsQuotationDTOList(List<OrderPartsQuotationDTOListBean> orderPartsQuotationDTOList) {
            this.orderPartsQuotationDTOList = orderPartsQuotationDTOList;
        }

        /**
         * One quoted part: its identifiers, its name, five alternative prices and an int
         * selection.
         */
        public static class OrderPartsQuotationDTOListBean {
            private String id;
            private String relationId;
            private String partsId;
            private String partsName;
            /**
             * Each of the five price columns is a double that defaults to 0.0 when never set, so a
             * zero price cannot be told apart from one that was never filled.
             */
            private double originalFactoryPrice;
            private double brandPrice;
            private double offlinePrice;
            private double carDismantlingPrice;
            private double otherPrice;
            /**
             * Plain int with no checks; its value comes only from setSelection or the default 0.
             */
            private int selection;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            /**
             * Stores the value exactly as given, with no range check, so callers must keep it to
             * the codes the class comment lists.
             */
            public void setSelection(int selection) {
                this.selection = selection;
            }
        }
    }
}
