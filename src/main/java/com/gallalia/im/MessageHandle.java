/*
 * Base for message hooks typed by content class: the public decodeMessage and encodeMessage only
 * forward to the abstract afterDecodeMessage and beforeEncodeMessage, which subclasses supply.
 */
package com.gallalia.im;

import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.mode.IMMessageContent;

/**
 * 消息拦截器
 */
public abstract class MessageHandle<T extends IMMessageContent> {

    public void decodeMessage(IMMessage message, T content) {
        afterDecodeMessage(message, content);
    }

    /**
     * Returns the boolean from beforeEncodeMessage unchanged.
     */
    public boolean encodeMessage(IMMessage message, T content) {

        return beforeEncodeMessage(message, content);

    }

    /**
     * Package-private, so subclasses must live in com.gallalia.im to implement these hooks.
     */
    abstract void afterDecodeMessage(IMMessage message, T content);

    abstract boolean beforeEncodeMessage(IMMessage message, T content);
}
