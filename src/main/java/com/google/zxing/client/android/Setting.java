/*
 * Holds scan options as public static mutable fields, shared across the process, that any class
 * can read or change at run time. By default only QR decoding is on, vibration and colour
 * inversion are off, and the beep is on.
 */
package com.google.zxing.client.android;

import com.google.zxing.client.android.camera.FrontLightMode;

public class Setting {
    public static boolean PORTRAIT_MODE = true;
    public static String CHRACTER_SET = "UTF-8";
    /**
     * Width and height both start at 0 until some code assigns them.
     */
    public static int SCAN_WIDTH = 0;
    public static int SCAN_HEIGHT = 0;
    public static FrontLightMode frontLightMode = FrontLightMode.OFF;
    public static boolean vibrate = false;
    public static boolean shouldPlayBeep = true;
    public static boolean invertColor = false;
    //设置一维条码解码方式，true为开启，false为关闭
    public static boolean DEFAULT_DECODE_1DPRODUCT = false;      //UPC/EAN
    public static boolean DEFAULT_DECODE_1DINDUSTRIAL = false;
    //设置二维条码解码方式，true为开启，false为关闭
    public static boolean DEFAULT_DECODE_QR = true;             //QR
    public static boolean DEFAULT_DECODE_DATA_MATRIX = false;    //DataMatrix
    public static boolean DEFAULT_DECODE_AZTEC = false;          //Aztec(堆栈式/分层式条形码)
    public static boolean DEFAULT_DECODE_PDF417 = false;         //pdf417
}
