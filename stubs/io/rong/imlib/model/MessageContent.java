// Stand-in for the IM cloud SDK's message payload base (io.rong.imlib.model.MessageContent), which
// is not served. Payloads are copied by serialization when the stand-in cloud hands them over, so
// sender and receiver never share one object.
package io.rong.imlib.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The real MessageContent is Parcelable and declares an abstract encode to bytes; this stub uses
 * Java serialization instead, so subclasses here need no encode or decode.
 */
public abstract class MessageContent implements Serializable {

    private static final long serialVersionUID = 1L;

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Kind of payload, used to filter history; app-defined payloads go by their class name. */
    public String getObjectName() {
        return getClass().getName();
    }

    /** A deep copy, as if the payload had gone over the wire. */
    public MessageContent copy() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            return (MessageContent) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("message content is not serializable", e);
        }
    }
}
