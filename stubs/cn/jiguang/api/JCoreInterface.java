// Stand-in for the JCore push statistics client: it only logs the page a user is on.
package cn.jiguang.api;

import android.content.Context;
import android.util.Log;

public class JCoreInterface {
    public static void onResume(Context context) {
        Log.d("JCoreInterface", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("JCoreInterface", "onPause " + context.getClass().getSimpleName());
    }
}
