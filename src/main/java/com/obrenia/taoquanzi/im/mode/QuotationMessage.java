/*
 * Holds a quotation chat message as two strings: obtain sets only the text, so the extra stays
 * null until setExtra is called on the new message.
 */
package com.obrenia.taoquanzi.im.mode;

import io.rong.imlib.model.MessageContent;

/**
 * The app's own chat message kind for a quotation: its text and an extra (the quotation data).
 */
public class QuotationMessage extends MessageContent {

    private static final long serialVersionUID = 1L;

    private String content;
    private String extra;

    public static QuotationMessage obtain(String content) {
        QuotationMessage message = new QuotationMessage();
        message.content = content;
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
