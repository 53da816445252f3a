// Stand-in for an SDK-internal holder of the sync request id the multi-part reader (helpers.c.d) expects.
package cn.jpush.im.android;

public class a_2 {
    static long rid;

    public static long c() {
        return rid;
    }
}
