// Stand-in for the share/sign-in SDK's Wechat platform (cn.sharesdk.wechat.friends.Wechat); see the stand-in Platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
