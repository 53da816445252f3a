// Stand-in for the JMessage group model (the stand-in service has no groups; only the type is used).
package cn.jpush.im.android.api.model;

public class GroupInfo {
}
