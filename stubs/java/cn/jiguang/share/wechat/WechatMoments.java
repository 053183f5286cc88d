// Stand-in for JShare's WechatMoments platform: its name, which JShareInterface.share takes.
package cn.jiguang.share.wechat;

public class WechatMoments {
    public static final String Name = "WechatMoments";
}
