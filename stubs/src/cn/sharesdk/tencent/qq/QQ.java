// Stand-in for ShareSDK (cn.sharesdk, com.mob), which no registry serves. No share client is
// installed on this machine: a share fails at once through the platform's listener.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
