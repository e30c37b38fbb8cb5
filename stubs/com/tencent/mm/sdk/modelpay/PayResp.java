// Stand-in for the WeChat SDK's payment response (com.tencent.mm.sdk.modelpay.PayResp), type 5; made
// by the stand-in IWXAPI.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return 5;
    }
}
