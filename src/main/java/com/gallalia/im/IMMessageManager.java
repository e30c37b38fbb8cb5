/*
 * Declares the message API: sending text, voice, image, location, contact-notification, command,
 * quotation and rich-text messages, reading local and remote history, setting send or receive
 * status, and inserting or deleting messages. Send calls are addressed by conversation type and
 * target id and report through onMessageCallBack, or onImageMessageCallBack for images. Queries
 * and inserts report through onResultCallback.
 */
package com.gallalia.im;

import android.net.Uri;

import com.gallalia.im.callback.onImageMessageCallBack;
import com.gallalia.im.callback.onMessageCallBack;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.mode.IMMessageContent;

import java.io.File;
import java.util.List;

public interface IMMessageManager {
    void sendTextMessage(IMConversation.IMConversationType conversationType, String targetId, String content, String mExtra, onMessageCallBack<IMMessage> callback);

    void setDefaultMessageExtra(String mExtra);

    /**
     * Voice can be given as a File or, in the next overload, as an android Uri, with the duration
     * as an int in both.
     */
    void sendVoiceMessage(IMConversation.IMConversationType conversationType, String targetId, File file, int duration, String mExtra, onMessageCallBack<IMMessage> callback);


    void sendVoiceMessage(IMConversation.IMConversationType conversationType, String targetId, Uri uri, int duration, String mExtra, onMessageCallBack<IMMessage> callback);

    void sendImageMessage(IMConversation.IMConversationType conversationType, String targetId, File file, String mExtra, onImageMessageCallBack<IMMessage> callback);

    /**
     * The Uri overload takes separate origin, thumbnail and large images, where the File overload
     * takes one file.
     */
    void sendImageMessage(IMConversation.IMConversationType conversationType, String targetId, Uri origin, Uri thumbnail, Uri large, String mExtra, onImageMessageCallBack<IMMessage> callback);

    /**
     * Location is passed as latitude and longitude doubles plus a content text and a picture
     * string.
     */
    void sendLocationMessage(IMConversation.IMConversationType conversationType, String targetId, double lat, double lng, String content, String picture, String mExtra, onMessageCallBack<IMMessage> onMessageCallBack);


    /**
     * Status changes address a message by its int id, the same kind of id that getMessage and
     * deleteMessage take.
     */
    void setMessageReceiveStatus(int messageId, IMMessage.ReceiveStatus receiveStatus);

    void setMessageSendStatus(int messageId, IMMessage.SendStatus sendStatus);

    void getMessage(int messageId, onResultCallback<IMMessage> callback);

    void getLatestMessage(IMConversation.IMConversationType type, String targetId, int count, onResultCallback<List<IMMessage>> callback);

    /**
     * Differs from getLatestMessage by an int startId, a message id like the ones used by
     * getMessage.
     */
    void getHistoryMessage(IMConversation.IMConversationType type, String targetId, int count, int startId, onResultCallback<List<IMMessage>> callback);

    /**
     * This overload adds a String info and an int back next to startId.
     */
    void getHistoryMessage(IMConversation.IMConversationType type, String targetId, String info, int startId, int back, onResultCallback<List<IMMessage>> onResultCallback);

    void deleteAllMessage(IMConversation.IMConversationType conversationType, String targetId, onOptionCallback onOptionCallback);

    /**
     * Deletes several messages of one conversation at once, given as an array of int ids.
     */
    void deleteMessage(IMConversation.IMConversationType conversationType, String targetId, int[] id, onOptionCallback onOptionCallback);

    /**
     * Takes prebuilt IMMessageContent and a sender id, and returns the resulting IMMessage through
     * onResultCallback rather than onMessageCallBack.
     */
    void insertMessage(IMConversation.IMConversationType imConversationType, String targetId, String senderUserId, IMMessageContent content, onResultCallback<IMMessage> callback);

    void sendConstactNotificationMessage(IMConversation.IMConversationType imConversationType, String targetId, String operation, String userId, String name, String message, onMessageCallBack<IMMessage> callback);


    void sendCmdMessage(IMConversation.IMConversationType imConversationType, String targetId, String name, String cmdData, onMessageCallBack<IMMessage> callback);

    void sendQuotationMessage(IMConversation.IMConversationType imConversationType, String targetId, String uid, String message, onMessageCallBack<IMMessage> callback);

    void sendRichTextMessage(IMConversation.IMConversationType imConversationType, String targetId, String title, String text, String url, String headimage, String extra, onMessageCallBack<IMMessage> callback);

    /**
     * Remote history is anchored by a long recordTime rather than by a message id.
     */
    void getRemoteHistoryMessage(IMConversation.IMConversationType imConversationType, String targetId, long recordTime, int count, onResultCallback<List<IMMessage>> callback);
}
