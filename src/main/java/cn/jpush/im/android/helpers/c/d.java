/*
 * Gathers the parts of a multi-part response and finishes once every expected part has arrived.
 * d(ad) drops messages whose rid differs from a_2.c(), then asks the subclass for the part count
 * and part key, and keeps each keyed payload in c_4. When c_4 holds as many entries as the part
 * count, a d$2 task is posted; it calls the subclass's a(long) with a_4 or triggers f.c(), and
 * then resets state through c(). A separate callback h counts sub-results in e_3 against b(),
 * lowers the total in d_3 on code -100, and reports the last non-zero code to g once the count is
 * reached.
 */
package cn.jpush.im.android.helpers.c;

import cn.jpush.im.android.a_2;
import cn.jpush.im.android.c.b.a.b.ad;
import cn.jpush.im.android.e.j;
import cn.jpush.im.android.helpers.f;
import cn.jpush.im.android.tasks.RequestPackager;
import cn.jpush.im.api.BasicCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses supply b() as how many sub-results h waits for, a(ad) as a message's part count,
 * b(ad) as its part key, c(ad) as the value for a single-part message, and a(long) as the step run
 * when a batch completes.
 */
public abstract class d {
    private static final String[] z;
    /**
     * Receives the merged result from h; it is set by a(BasicCallback) and may stay null, in which
     * case the final result is dropped.
     */
    protected BasicCallback g;
    /**
     * Part count of the batch in progress; it is 0 until the first multi-part message, and a
     * message announcing a different count resets the batch.
     */
    private int i;
    /**
     * Tracks sub-request results: it keeps the last non-zero code and its description, and reports
     * them once e_3 reaches b().
     */
    a h = new a() {
        private static final String[] z;
        // Last non-zero code seen; 0 means every result so far succeeded.
        private int b = 0;
        private String c = z[3];

        static {
            // Fills z for this anonymous class: each char of a raw string is XORed with a key
            // picked by its position mod 5, and the result is interned into the next slot.
            String[] strings = new String[4];
            String raw = "";
            int idx = -1;
            int slot = 0;
            outer:
            while (true) {
                char[] rawCharArray = raw.toCharArray();
                int len = rawCharArray.length;
                int pos;
                int decoding;
                if (len <= 1) {
                    pos = 0;
                    decoding = 1;
                } else {
                    pos = 0;
                    decoding = 0;
                }
                while (true) {
                    if (decoding != 0) {
                        int k = pos;
                        while (true) {
                            char c = rawCharArray[pos];
                            int key;
                            switch (k % 5) {
                                case 0:
                                    key = 107;
                                    break;
                                case 1:
                                    key = 44;
                                    break;
                                case 2:
                                    key = 69;
                                    break;
                                case 3:
                                    key = 86;
                                    break;
                                default:
                                    key = 85;
                                    break;
                            }
                            rawCharArray[pos] = (char) (c ^ key);
                            k++;
                            if (len != 0) {
                                break;
                            }
                            pos = len;
                        }
                        pos = k;
                        decoding = 0;
                        continue;
                    }
                    if (len <= pos) {
                        String value = new String(rawCharArray).intern();
                        // idx steps from default through 0, 1 and 2, storing into slots 0, 1, 2
                        // and 3 in turn; the store into slot 3 comes last and assigns the array to
                        // z.
                        switch (idx) {
                            case 0:
                                strings[slot] = value;
                                raw = "";
                                idx = 1;
                                slot = 2;
                                continue outer;
                            case 1:
                                strings[slot] = value;
                                slot = 3;
                                raw = "";
                                idx = 2;
                                continue outer;
                            case 2:
                                strings[slot] = value;
                                z = strings;
                                break outer;
                            default:
                                strings[slot] = value;
                                raw = "";
                                idx = 0;
                                slot = 1;
                                continue outer;
                        }
                    }
                    decoding = 1;
                }
            }
        }

        @Override
        public final void a() {
            // Resets to success so that a new batch does not inherit the previous batch's error;
            // c() calls this.
            this.b = 0;
            this.c = z[3];
        }

        @Override
        public final void a(int code) {
            j.d(z[1], new StringBuilder(z[2]).append(code).toString());
            // Code -100 is not recorded as an error; it lowers the expected total in d_3 by one
            // and gives the packager the new count for rid b_3, e.g. a total of 5 becomes 4.
            if (-100 == code) {
                RequestPackager packager = d.this.f_3;
                if (packager != null) {
                    packager.updateTotalCount(d.this.b_3, d.this.d_3.decrementAndGet());
                }
            } else if (code != 0) {
                this.b = code;
                this.c = z[0];
            }
            // Every call, -100 included, counts toward e_3, and the callback fires only on the
            // call that makes e_3 equal b(). For example, b() = 3 with codes 0, 805, 0 gives
            // gotResult(805, z[0]) on the third call, and later calls never fire it again.
            if (d.this.e_3.incrementAndGet() != d.this.b()) {
                return;
            }
            if (d.this.g != null) {
                d.this.g.gotResult(this.b, this.c);
            }
        }
    };
    /**
     * Rid of the latest message passed to d(ad), stored even when that message is rejected; h also
     * passes it to the packager.
     */
    long b_3;
    /**
     * Optional; every use checks it for null first.
     */
    RequestPackager f_3;
    /**
     * Maps part key to payload; a repeated key replaces its entry, so duplicates do not move the
     * batch toward completion.
     */
    Map<Integer, Object> c_4 = new ConcurrentHashMap<>();
    /**
     * Value handed to a(long) when a batch completes successfully.
     */
    long a_4;
    /**
     * Expected total, set by a(int) and lowered by h on code -100.
     */
    AtomicInteger d_3 = new AtomicInteger();
    /**
     * Number of sub-results h has seen since the last c().
     */
    AtomicInteger e_3 = new AtomicInteger();

    /**
     * Contract for h: a() resets the tracker and a(int) takes one sub-result code.
     */
    interface a {
        void a();

        void a(int code);
    }

    abstract int b();

    abstract void a(long time);

    d(RequestPackager packager) {
        this.f_3 = packager;
    }

    /**
     * Sets the total that h lowers on -100; it changes neither e_3 nor the target returned by b().
     */
    final void a(int total) {
        this.d_3.set(total);
    }

    void a(BasicCallback callback) {
        this.g = callback;
    }

    /**
     * Clears the collected parts and the sub-result count, resets h and drops the packager cache;
     * i is left alone and is overwritten by the next multi-part message.
     */
    void c() {
        this.c_4.clear();
        this.e_3.set(0);
        this.h.a();
        if (this.f_3 != null) {
            this.f_3.clearCache();
        }
    }

    public final void d(ad msg) {
        this.b_3 = msg.c();
        // A message for any rid other than a_2.c() is logged and ignored, and stored parts are
        // left untouched.
        long expectedRid = a_2.c();
        j.d(z[8], new StringBuilder(z[6]).append(msg.c()).toString());
        if (this.b_3 != expectedRid) {
            j.h(z[8], z[5]);
            return;
        }
        int partCount = a(msg);
        // A part count of 0 marks a single-part message: c(msg) goes straight to a(long) and c_4
        // is not used.
        if (partCount == 0) {
            j.c(z[8], z[1]);
            a(c(msg));
            return;
        }
        // A count that differs from the batch in progress discards the collected parts; e.g.
        // holding 2 of 3 parts and then receiving a message that says 4 clears c_4 and starts a
        // batch of 4.
        if (!(this.i == partCount || this.i == 0)) {
            j.h(z[8], z[2]);
            c();
        }
        this.i = partCount;
        int key = b(msg);
        // Key 0 is not stored, so such a message cannot complete a batch.
        if (key != 0) {
            this.c_4.put(Integer.valueOf(key), msg.e());
            j.f(z[8], new StringBuilder(z[4]).append(key).append(z[3]).append(msg.e()).toString());
            j.f(z[8], new StringBuilder(z[0]).append(this.c_4.keySet()).toString());
        }
        // Completion is checked after each message, so with i = 3 the third distinct key triggers
        // it; the finish step runs as a posted task rather than inside this call.
        if (this.i == this.c_4.size()) {
            j.d(z[8], new StringBuilder(z[7]).append(this.i).toString());
            cn.jpush.im.android.a.e.a(new d$2(this));
        }
    }

    abstract int b(ad msg);

    abstract int a(ad msg);

    abstract long c(ad msg);

    static {
        // Same scheme as the anonymous class's table but with nine slots and its own five keys;
        // idx advances from default through 7, filling slots 0 to 8, and the last store assigns
        // the array to z.
        String[] strings = new String[9];
        String raw = "";
        int idx = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] rawCharArray = raw.toCharArray();
            int len = rawCharArray.length;
            int pos;
            int decoding;
            if (len <= 1) {
                pos = 0;
                decoding = 1;
            } else {
                pos = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int k = pos;
                    while (true) {
                        char c = rawCharArray[pos];
                        int key;
                        switch (k % 5) {
                            case 0:
                                key = 20;
                                break;
                            case 1:
                                key = 11;
                                break;
                            case 2:
                                key = 53;
                                break;
                            case 3:
                                key = 10;
                                break;
                            default:
                                key = 65;
                                break;
                        }
                        rawCharArray[pos] = (char) (c ^ key);
                        k++;
                        if (len != 0) {
                            break;
                        }
                        pos = len;
                    }
                    pos = k;
                    decoding = 0;
                    continue;
                }
                if (len <= pos) {
                    String value = new String(rawCharArray).intern();
                    switch (idx) {
                        case 0:
                            strings[slot] = value;
                            raw = "";
                            idx = 1;
                            slot = 2;
                            continue outer;
                        case 1:
                            strings[slot] = value;
                            raw = "";
                            idx = 2;
                            slot = 3;
                            continue outer;
                        case 2:
                            strings[slot] = value;
                            raw = "";
                            idx = 3;
                            slot = 4;
                            continue outer;
                        case 3:
                            strings[slot] = value;
                            raw = "";
                            idx = 4;
                            slot = 5;
                            continue outer;
                        case 4:
                            strings[slot] = value;
                            raw = "";
                            idx = 5;
                            slot = 6;
                            continue outer;
                        case 5:
                            strings[slot] = value;
                            raw = "";
                            idx = 6;
                            slot = 7;
                            continue outer;
                        case 6:
                            strings[slot] = value;
                            slot = 8;
                            raw = "";
                            idx = 7;
                            continue outer;
                        case 7:
                            strings[slot] = value;
                            z = strings;
                            break outer;
                        default:
                            strings[slot] = value;
                            raw = "";
                            idx = 0;
                            slot = 1;
                            continue outer;
                    }
                }
                decoding = 1;
            }
        }
    }

    // The task d runs once every part of a response is in: it hands the result to d$2$1.
    static final class d$2 implements Runnable {
        /**
         * Owning collector whose c_4 and a_4 the task reads.
         */
        final d this$0;

        d$2(d this$0) {
            this.this$0 = this$0;
        }

        @Override
        public final void run() {
            BasicCallback callback = new d$2$1(this);
            // Reports 0 when c_4 holds entries and -1 when it is empty by the time the task runs.
            callback.gotResult(this.this$0.c_4.isEmpty() ? -1 : 0, null);
        }
    }

    static final class d$2$1 extends BasicCallback {
        private static final String[] z;
        final d$2 this$1;

        d$2$1(d$2 this$1) {
            this.this$1 = this$1;
        }

        @Override
        public final void gotResult(int responseCode, String responseDesc) {
            // On success the subclass's a(long) runs with a_4; on failure the class logs and calls
            // f.c().
            if (responseCode == 0) {
                this.this$1.this$0.a(this.this$1.this$0.a_4);
            } else {
                j.h(z[2], z[1]);
                f.c();
            }
            j.f(z[2], new StringBuilder(z[0]).append(responseCode).append(z[3]).append(responseDesc).toString());
            // Runs after either branch, so each completed batch leaves c_4, e_3 and h reset and
            // the packager cache cleared.
            this.this$1.this$0.c();
        }

        static {
            // Builds this class's four-entry z with the same position-based XOR as the outer
            // class, using a different key cycle.
            String[] strings = new String[4];
            String raw = "";
            int idx = -1;
            int slot = 0;
            outer:
            while (true) {
                char[] rawCharArray = raw.toCharArray();
                int len = rawCharArray.length;
                int pos;
                int decoding;
                if (len <= 1) {
                    pos = 0;
                    decoding = 1;
                } else {
                    pos = 0;
                    decoding = 0;
                }
                while (true) {
                    if (decoding != 0) {
                        int k = pos;
                        while (true) {
                            char c = rawCharArray[pos];
                            int key;
                            switch (k % 5) {
                                case 0:
                                    key = 44;
                                    break;
                                case 1:
                                    key = 9;
                                    break;
                                case 2:
                                    key = 99;
                                    break;
                                case 3:
                                    key = 125;
                                    break;
                                default:
                                    key = 53;
                                    break;
                            }
                            rawCharArray[pos] = (char) (c ^ key);
                            k++;
                            if (len != 0) {
                                break;
                            }
                            pos = len;
                        }
                        pos = k;
                        decoding = 0;
                        continue;
                    }
                    if (len <= pos) {
                        String value = new String(rawCharArray).intern();
                        switch (idx) {
                            case 0:
                                strings[slot] = value;
                                raw = "";
                                idx = 1;
                                slot = 2;
                                continue outer;
                            case 1:
                                strings[slot] = value;
                                slot = 3;
                                raw = "";
                                idx = 2;
                                continue outer;
                            case 2:
                                strings[slot] = value;
                                z = strings;
                                break outer;
                            default:
                                strings[slot] = value;
                                raw = "";
                                idx = 0;
                                slot = 1;
                                continue outer;
                        }
                    }
                    decoding = 1;
                }
            }
        }
    }
}
