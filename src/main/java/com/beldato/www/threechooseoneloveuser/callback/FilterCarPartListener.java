/*
 * Callback that receives the PartsDTOListBean list produced by a car part filter.
 */
package com.beldato.www.threechooseoneloveuser.callback;

import com.beldato.www.threechooseoneloveuser.bean.PartsDTOListBean;

import java.util.List;

/**
 * 用于得到筛选后的Car_Part数据
 */
public interface FilterCarPartListener {
    void getFilterData(List<PartsDTOListBean> newData);
}
