// Stand-in for the ad SDK's request callback (com.dorlavan.adsdk.provider.ConnectionListener).
package com.dorlavan.adsdk.provider;

import com.dorlavan.adsdk.error.ADError;

public interface ConnectionListener {
    void onFinish(ADHttpConnection connection, ADError error, Object data);
}
