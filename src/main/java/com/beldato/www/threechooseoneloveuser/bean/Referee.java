/*
 * Models a response listing referees, each with id, name and telephone, plus a success flag and an
 * error message. Each entry also carries a local selection flag.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import java.util.List;

/**
 * 介绍人列表
 */
public class Referee {
    private boolean success;
    private String errorMsg;
    /**
     * Null until set; getData returns the list itself, so flags set on entries are visible to
     * every holder of it.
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

    public static class DataBean {
        private String id;
        private String name;
        /**
         * Kept as a String, so leading zeros and symbols such as a plus sign survive.
         */
        private String telephone;
        /**
         * Starts false on each entry and is set per entry, so nothing here stops several entries
         * from being selected at once.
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

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
