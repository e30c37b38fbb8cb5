package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;

/**
 * Body of POST /messages (SMSService.sendMessage); no caller fills it yet.
 */
public class Message implements Serializable {


}
