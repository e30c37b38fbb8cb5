// Stand-in for the share/sign-in SDK's SinaWeibo platform (cn.sharesdk.sina.weibo.SinaWeibo); see the stand-in Platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
