/*
 * Callback that receives filtered CarBrandAndCarType car type entries through getFilterNewData
 * rather than getFilterData.
 */
package com.beldato.www.threechooseoneloveuser.callback;

import com.beldato.www.threechooseoneloveuser.bean.CarBrandAndCarType;

import java.util.List;

/**
 * 用于得到筛选后的CarType数据
 */
public interface FilterCarTypeNewListener {
    void getFilterNewData(List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> newData);
}
