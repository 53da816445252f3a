/*
 * Its nested DataBean pairs a display name with a selection flag that a caller toggles through
 * setSelect; the outer class holds nothing.
 */
package com.beldato.www.threechooseoneloveuser.bean;

/**
 * 车型
 */
public class CarType {

    public static class DataBean {
        private String name;
        /**
         * Starts false for each new instance.
         */
        private boolean isSelect;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
