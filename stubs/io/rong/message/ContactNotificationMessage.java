// Stand-in for the IM cloud SDK's contact request/answer notice (io.rong.message.ContactNotificationMessage), which is not served.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {

    private static final long serialVersionUID = 1L;

    private String operation;
    private String sourceUserId;
    private String targetUserId;
    private String message;
    private String extra;

    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId, String message) {
        ContactNotificationMessage notice = new ContactNotificationMessage();
        notice.operation = operation;
        notice.sourceUserId = sourceUserId;
        notice.targetUserId = targetUserId;
        notice.message = message;
        return notice;
    }

    public String getOperation() {
        return operation;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getObjectName() {
        return "RC:ContactNtf";
    }
}
