/*
 * Models an order-submit response; data is typed Object, so callers must check its runtime type
 * before casting it.
 */
package com.beldato.www.threechooseoneloveuser.bean;

/**
 * 下单返回的订单
 */
public class Order {
    private boolean success;
    private String errorMsg;
    /**
     * Null until set, and no type is fixed here.
     */
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
