// Stand-in for the IM cloud SDK's voice message (io.rong.message.VoiceMessage), which is not served.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {

    private static final long serialVersionUID = 1L;

    private String uri;
    private int duration;
    private String extra;

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri == null ? null : uri.toString();
        message.duration = duration;
        return message;
    }

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getObjectName() {
        return "RC:VcMsg";
    }
}
