package cn.jpush.im.android.helpers.c;

import cn.jpush.im.android.e.j;
import cn.jpush.im.android.helpers.f;
import cn.jpush.im.api.BasicCallback;

final class d$2$1 extends BasicCallback {
    private static final String[] z;
    final d$2 this$1;

    d$2$1(d$2 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void gotResult(int responseCode, String responseDesc) {
        if (responseCode == 0) {
            this.this$1.this$0.a(this.this$1.this$0.a_4);
        } else {
            j.h(z[2], z[1]);
            f.c();
        }
        j.f(z[2], new StringBuilder(z[0]).append(responseCode).append(z[3]).append(responseDesc).toString());
        this.this$1.this$0.c();
    }

    static {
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
