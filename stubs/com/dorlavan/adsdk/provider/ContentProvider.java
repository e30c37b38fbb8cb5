// Stand-in for the ad SDK's request description (com.dorlavan.adsdk.provider.ContentProvider), as
// ADHttpConnection reads it.
package com.dorlavan.adsdk.provider;

import java.util.HashMap;

public interface ContentProvider {
    String getApiAddress();

    byte[] getRequestBody();

    HashMap<String, ?> getRequestParam();
}
