// Stand-in for the Umeng share platform keys.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores key pairs by platform; a repeat call replaces them.
 */
public class PlatformConfig {
    static final Map<String, String[]> keys = new HashMap<>();

    public static void setQQZone(String appId, String appKey) {
        keys.put("qq", new String[]{appId, appKey});
    }

    public static void setWeixin(String appId, String appSecret) {
        keys.put("weixin", new String[]{appId, appSecret});
    }
}
