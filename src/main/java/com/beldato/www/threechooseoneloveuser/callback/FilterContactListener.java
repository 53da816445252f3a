/*
 * Callback that receives the Contact list left after a contact filter.
 */
package com.beldato.www.threechooseoneloveuser.callback;

import com.beldato.www.threechooseoneloveuser.bean.Contact;

import java.util.List;

/**
 * 用于得到筛选后的联系人数据
 */
public interface FilterContactListener {
    void getFilterData(List<Contact> newData);
}
