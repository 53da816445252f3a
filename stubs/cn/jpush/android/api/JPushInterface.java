// Stand-in for the JPush push service client: the alias is kept in the app's own preferences.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (debug) Log.d(TAG, "init, alias " + context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    /**
     * Only stored locally; the real call registers the alias with the JPush server asynchronously.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        if (debug) Log.d(TAG, "setAlias " + sequence + ": " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().remove("alias").apply();
        if (debug) Log.d(TAG, "deleteAlias " + sequence);
    }
}
