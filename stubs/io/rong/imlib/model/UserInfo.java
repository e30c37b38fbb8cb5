// Stand-in for the IM cloud SDK's user card (io.rong.imlib.model.UserInfo), which is not served:
// id, name and portrait that travel with a message.
package io.rong.imlib.model;

import android.net.Uri;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String name;
    private String portrait;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portrait = portraitUri == null ? null : portraitUri.toString();
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portrait == null ? null : Uri.parse(portrait);
    }
}
