/*
 * Models a response listing brands, each with its nested list of types, plus a success flag and an
 * error message. Both nested levels implement Serializable, so a brand can be passed whole with
 * its type list, for example as an Intent or Bundle extra. The outer response class is not
 * Serializable. Each level keeps its own isSelect flag.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车系及其车型
 */
public class CarBrandAndCarType {
    private boolean success;
    private String errorMsg;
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
     * Every field is a String, int, boolean or List of a Serializable class, so serialization
     * succeeds as long as the list implementation is itself serializable, as ArrayList is.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private String initials;
        private String picUrl;
        /**
         * Defaults to 0 and is set apart from carTypeDTOList, so it need not equal that list's
         * size.
         */
        private int count;
        /**
         * Selection state on the brand alone; setting it does not change the flags on its types.
         */
        private boolean isSelect;
        /**
         * Null until set; the getter returns the list itself, not a copy.
         */
        private List<CarTypeDTOListBean> carTypeDTOList;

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

        public String getInitials() {
            return initials;
        }

        public void setInitials(String initials) {
            this.initials = initials;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public List<CarTypeDTOListBean> getCarTypeDTOList() {
            return carTypeDTOList;
        }

        public void setCarTypeDTOList(List<CarTypeDTOListBean> carTypeDTOList) {
            this.carTypeDTOList = carTypeDTOList;
        }

        /**
         * Serializable on its own, so a single type can be passed without its brand.
         */
        public static class CarTypeDTOListBean implements Serializable {
            private String id;
            private String name;
            private String brandId;
            private String picUrl;
            /**
             * Starts false and is set per type, so several types of one brand can be selected at
             * once.
             */
            private boolean isSelect;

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

            public String getBrandId() {
                return brandId;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
