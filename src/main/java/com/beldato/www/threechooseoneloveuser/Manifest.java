/*
 * Exposes the app's JPush message permission name as a string constant.
 */
package com.beldato.www.threechooseoneloveuser;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.example.www.threechooseoneloveuser.permission.JPUSH_MESSAGE";
    }

}
