/*
 * Models a response listing top-level classifications, each with its own list of second-level
 * classifications, plus a success flag and an error message. Both nested levels are Serializable
 * and each keeps its own isSelect flag. A classification can therefore be passed whole with its
 * children and their selection state.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 单项一级分类及其二级分类
 */
public class SingleClassification {
    private boolean success;
    private String errorMsg;
    /**
     * Null until set; getData returns the list itself, not a copy.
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
     * Every field is a String, int, boolean or List of a Serializable class, so serialization
     * works as long as the list implementation is serializable.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        /**
         * Defaults to 0 and is set apart from the child list, so it need not equal
         * individualTypeDTOList.size().
         */
        private int count;
        /**
         * Selection on the parent alone; setting it does not change the children's flags.
         */
        private boolean isSelect;
        /**
         * Null until set; the getter returns the list itself.
         */
        private List<IndividualTypeDTOListBean> individualTypeDTOList;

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

        public List<IndividualTypeDTOListBean> getIndividualTypeDTOList() {
            return individualTypeDTOList;
        }

        public void setIndividualTypeDTOList(List<IndividualTypeDTOListBean> individualTypeDTOList) {
            this.individualTypeDTOList = individualTypeDTOList;
        }

        public static class IndividualTypeDTOListBean implements Serializable {
            private String id;
            private String name;
            /**
             * A separate string that nesting does not set, so it can differ from the owning
             * entry's id.
             */
            private String parentId;
            /**
             * Kept as given; nothing here derives it from name.
             */
            private String initials;
            /**
             * Starts false and is set per child, so several children can be selected at once.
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

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public String getInitials() {
                return initials;
            }

            public void setInitials(String initials) {
                this.initials = initials;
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
