// Stand-in for the SDK-internal task runner: runs tasks one after another off the main thread.
package cn.jpush.im.android.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class e {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void a(Runnable task) {
        executor.execute(task);
    }
}
