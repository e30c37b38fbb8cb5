// Stand-in for the IM cloud SDK's command message (io.rong.message.CommandNotificationMessage), which is not served.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandNotificationMessage extends MessageContent {

    private static final long serialVersionUID = 1L;

    private String name;
    private String data;

    public static CommandNotificationMessage obtain(String name, String data) {
        CommandNotificationMessage message = new CommandNotificationMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    @Override
    public String getObjectName() {
        return "RC:CmdNtf";
    }
}
