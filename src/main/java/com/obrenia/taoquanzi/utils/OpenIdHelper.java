/*
 * Starts third-party login through ShareSDK for QQ, Sina Weibo or WeChat, with the three methods
 * differing only in the platform name. Each one fetches the named platform, applies the same SSO
 * setting and registers the caller's listener before calling authorize and then showUser. The
 * outcome reaches the caller only through that listener, since the methods return nothing.
 */
package com.obrenia.taoquanzi.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class OpenIdHelper {

    public static void openidQq(PlatformActionListener callback) {
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(callback);
        plat.authorize();
        plat.showUser(null);
    }

    public static void openidWb(PlatformActionListener callback) {
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(callback);
        plat.authorize();
        plat.showUser(null);
    }

    public static void openidWx(PlatformActionListener callback) {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(callback);
        plat.authorize();
        plat.showUser(null);
    }
}
