// Stand-in for the share/sign-in SDK's WechatMoments platform (cn.sharesdk.wechat.moments.WechatMoments); see the stand-in Platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
