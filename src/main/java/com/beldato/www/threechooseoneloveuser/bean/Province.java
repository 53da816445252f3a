package com.beldato.www.threechooseoneloveuser.bean;

/**
 * 省份列表，与下级地区列表同形
 */
public class Province extends City {
}
