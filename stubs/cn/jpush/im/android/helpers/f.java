// Stand-in for the SDK-internal sync helper: c() marks the current sync as failed, so it is done again.
package cn.jpush.im.android.helpers;

public class f {
    static volatile boolean failed;

    public static void c() {
        failed = true;
    }
}
