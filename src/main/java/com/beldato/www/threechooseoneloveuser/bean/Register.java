/*
 * Models a response carrying one user, with a success flag and an error message. The user holds
 * contact fields, a coordinate string, a chain of area ids, an address, a head-portrait value and
 * a password. Every user field is a String that stays null until set.
 */
package com.beldato.www.threechooseoneloveuser.bean;

/**
 * 注册、登录及修改用户信息返回的用户
 */
public class Register {
    private boolean success;
    private String errorMsg;
    /**
     * A single object, null until set; check success before reading it.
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
     * Plain holder filled through setters; it has no constructor arguments and no validation.
     */
    public static class DataBean {
        private String id;
        private String contacts;
        private String contactsFa;
        /**
         * One string; nothing here parses or checks it.
         */
        private String coordinate;
        /**
         * The area ids run from province down to village; each is set on its own, so nothing here
         * checks that a lower id belongs to the one above it.
         */
        private String provinceId;
        private String cityId;
        private String regionId;
        private String streetId;
        private String villageId;
        /**
         * Free text kept exactly as set.
         */
        private String address;
        /**
         * Stored as a string, with no check of its form.
         */
        private String headPortrait;
        private String password;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContactsFa() {
            return contactsFa;
        }

        public void setContactsFa(String contactsFa) {
            this.contactsFa = contactsFa;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getRegionId() {
            return regionId;
        }

        public void setRegionId(String regionId) {
            this.regionId = regionId;
        }

        public String getStreetId() {
            return streetId;
        }

        public void setStreetId(String streetId) {
            this.streetId = streetId;
        }

        public String getVillageId() {
            return villageId;
        }

        public void setVillageId(String villageId) {
            this.villageId = villageId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
