// Stand-in for the ad SDK's response sink (com.dorlavan.adsdk.provider.DataReceiver), as ADHttpConnection
// writes to it.
package com.dorlavan.adsdk.provider;

import com.dorlavan.adsdk.error.ADError;

public interface DataReceiver {
    void reset();

    void write(byte[] buffer, int length);

    void read();

    void disconnect();

    ADError getError();

    Object getData();
}
