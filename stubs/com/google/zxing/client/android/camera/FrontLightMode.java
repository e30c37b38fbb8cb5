// Stand-in for the QR camera's torch setting (com.google.zxing.client.android.camera.FrontLightMode).
package com.google.zxing.client.android.camera;

public enum FrontLightMode {
    ON,
    AUTO,
    OFF
}
