/*
 * Callback that receives filtered IndividualTypeDTOListBean entries of SingleClassification
 * through getFilterNewData.
 */
package com.beldato.www.threechooseoneloveuser.callback;

import com.beldato.www.threechooseoneloveuser.bean.SingleClassification;

import java.util.List;

/**
 * 用于得到筛选后的个人分类数据
 */
public interface FilterSingleListener {
    void getFilterNewData(List<SingleClassification.DataBean.IndividualTypeDTOListBean> newData);
}
