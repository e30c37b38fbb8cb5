// Stand-in for the IM cloud SDK's image message (io.rong.message.ImageMessage), which is not served.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private static final long serialVersionUID = 1L;

    private String thumUri;
    private String localUri;
    private String remoteUri;
    private String extra;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri == null ? null : thumUri.toString();
        message.localUri = localUri == null ? null : localUri.toString();
        return message;
    }

    public Uri getThumUri() {
        return thumUri == null ? null : Uri.parse(thumUri);
    }

    public Uri getLocalUri() {
        return localUri == null ? null : Uri.parse(localUri);
    }

    public Uri getRemoteUri() {
        return remoteUri == null ? null : Uri.parse(remoteUri);
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri == null ? null : remoteUri.toString();
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getObjectName() {
        return "RC:ImgMsg";
    }
}
