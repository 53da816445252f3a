/*
 * Stores IM user logins as rows of an ActiveAndroid table, one row per user name and app key pair.
 * getUser looks a row up by both values.
 */
package com.beldato.www.threechooseoneloveuser.jchat.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * 登录过的IM用户
 */
@Table(name = "Users")
public class UserEntry extends Model {

    @Column(name = "Username")
    public String username;

    @Column(name = "AppKey")
    public String appKey;

    public UserEntry() {
        super();
    }

    public UserEntry(String username, String appKey) {
        super();
        this.username = username;
        this.appKey = appKey;
    }

    public static UserEntry getUser(String username, String appKey) {
        // Both columns must match. executeSingle returns the first matching row, or null when
        // there is none.
        return new Select().from(UserEntry.class).where("Username = ? And AppKey = ?", username, appKey).executeSingle();
    }
}
