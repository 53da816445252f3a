package cn.jpush.im.android.helpers.c;

import cn.jpush.im.api.BasicCallback;

// The task d runs once every part of a response is in: it hands the result to d$2$1.
final class d$2 implements Runnable {
    final d this$0;

    d$2(d this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        BasicCallback callback = new d$2$1(this);
        callback.gotResult(this.this$0.c_4.isEmpty() ? -1 : 0, null);
    }
}
