// Stand-in for JShare's SinaWeibo platform: its name, which JShareInterface.share takes.
package cn.jiguang.share.weibo;

public class SinaWeibo {
    public static final String Name = "SinaWeibo";
}
