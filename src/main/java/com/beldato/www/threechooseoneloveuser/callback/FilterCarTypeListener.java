/*
 * Callback that receives the CarType.DataBean list produced by a car type filter.
 */
package com.beldato.www.threechooseoneloveuser.callback;

import com.beldato.www.threechooseoneloveuser.bean.CarType;

import java.util.List;

/**
 * 用于得到筛选后的Car Type数据
 */
public interface FilterCarTypeListener {
    void getFilterData(List<CarType.DataBean> newData);
}
