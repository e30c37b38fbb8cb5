// Stand-in for the IM cloud SDK's group card (io.rong.imlib.model.Group), which is not served: id and name.
package io.rong.imlib.model;

import android.net.Uri;

public class Group {

    private String id;
    private String name;

    /**
     * The portraitUri argument is dropped in this stub, unlike the real Group, which keeps it for
     * getPortraitUri.
     */
    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
