/*
 * Integer identifiers 1 to 5 for decode, preview restart, decode success, decode failure and quit.
 */
package com.google.zxing.client.android;

public class MessageId {
    public static final int ID_DECODE = 1;
    public static final int ID_RESTART_PREVIEW = 2;
    public static final int ID_DECODE_SUCCEEDED = 3;
    public static final int ID_DECODE_FAILED = 4;
    public static final int ID_QUIT = 5;
}
