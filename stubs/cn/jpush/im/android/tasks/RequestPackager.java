// Stand-in for the SDK-internal request packager: it keeps the expected part count per request id.
package cn.jpush.im.android.tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestPackager {
    private final Map<Long, Integer> totals = new ConcurrentHashMap<>();

    public void updateTotalCount(long rid, int total) {
        totals.put(rid, total);
    }

    public void clearCache() {
        totals.clear();
    }
}
