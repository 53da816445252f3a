// Stand-in for an SDK-internal part of a multi-part sync answer: its request id and its payload.
package cn.jpush.im.android.c.b.a.b;

public class ad {
    private final long rid;
    private final Object payload;

    public ad(long rid, Object payload) {
        this.rid = rid;
        this.payload = payload;
    }

    public long c() {
        return rid;
    }

    public Object e() {
        return payload;
    }
}
