/*
 * Converts between the io.rong imlib models (messages, conversations, groups, user info, statuses
 * and error codes) and the app's own IM models, and turns HTTP-layer Friend, User, Group and
 * Contact objects into IM users and groups. Every method is static and no state is shared between
 * calls. transMessage and transConversation hand the message body to transMessageContent, which
 * also converts the attached sender info through transUserinfo. Most single-object converters
 * return null for null input, but the list helpers differ on empty input, so callers must check
 * for null. The two isEquals methods compare a fixed set of fields, for example to decide whether
 * cached data needs refreshing.
 */
package com.obrenia.taoquanzi.im.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.obrenia.taoquanzi.http.mode.common.Contact;
import com.obrenia.taoquanzi.http.mode.common.Friend;
import com.obrenia.taoquanzi.http.mode.common.Region;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.im.mode.QuotationMessage;
import com.obrenia.taoquanzi.utils.ConstatComparator;
import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;
import com.gallalia.im.IMClient;
import com.gallalia.im.mode.IMCmdMessage;
import com.gallalia.im.mode.IMContactNotificationMessage;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMConversation.IMConversationNotificationStatus;
import com.gallalia.im.mode.IMConversation.IMConversationType;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMImageMessage;
import com.gallalia.im.mode.IMLocationMessage;
import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.mode.IMMessage.IMDirection;
import com.gallalia.im.mode.IMMessage.MessageType;
import com.gallalia.im.mode.IMMessage.ReceiveStatus;
import com.gallalia.im.mode.IMMessage.SendStatus;
import com.gallalia.im.mode.IMMessageContent;
import com.gallalia.im.mode.IMQuotationMessage;
import com.gallalia.im.mode.IMRichTextMessage;
import com.gallalia.im.mode.IMTextMessage;
import com.gallalia.im.mode.IMUser;
import com.gallalia.im.mode.IMVoiceMessage;
import com.gallalia.im.mode.Userinfo;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.MessageDirection;
import io.rong.imlib.model.Message.ReceivedStatus;
import io.rong.imlib.model.Message.SentStatus;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 融云的一些model转为其他model
 */
public class TransformCode {

    /**
     * Maps imlib error codes onto IMClient.IMErrorCode by matching constant names. A null code, or
     * any code not listed in the switch, yields null, so callers must handle a null result.
     */
    public static IMClient.IMErrorCode transErrorCode(ErrorCode code) {
        IMClient.IMErrorCode imErrorCode = null;
        if (code != null) {
            switch (code) {
                case BIZ_ERROR_CLIENT_NOT_INIT:
                    imErrorCode = IMClient.IMErrorCode.ERROR_CLIENT_NOT_INIT;
                    break;
                case BIZ_ERROR_DATABASE_ERROR:
                    imErrorCode = IMClient.IMErrorCode.ERROR_DATABASE_ERROR;
                    break;
                case BIZ_ERROR_NO_CHANNEL:
                    imErrorCode = IMClient.IMErrorCode.ERROR_NO_CHANNEL;
                    break;
                case BIZ_ERROR_INVALID_PARAMETER:
                    imErrorCode = IMClient.IMErrorCode.ERROR_INVALID_PARAMETER;
                    break;
                case FORBIDDEN_IN_GROUP:
                    imErrorCode = IMClient.IMErrorCode.FORBIDDEN_IN_GROUP;
                    break;
                case NOT_IN_GROUP:
                    imErrorCode = IMClient.IMErrorCode.NOT_IN_GROUP;
                    break;
                case UNKNOWN:
                    imErrorCode = IMClient.IMErrorCode.UNKNOWN;
                    break;
                case REJECTED_BY_BLACKLIST:
                    imErrorCode = IMClient.IMErrorCode.REJECTED_BY_BLACKLIST;
                    break;
                case RC_MSG_RESP_TIMEOUT:
                    imErrorCode = IMClient.IMErrorCode.RC_MSG_RESP_TIMEOUT;
                    break;
                case RC_CONN_USER_OR_PASSWD_ERROR:
                    imErrorCode = IMClient.IMErrorCode.RC_CONN_USER_OR_PASSWD_ERROR;
                    break;
                case RC_CONN_SERVER_UNAVAILABLE:
                    imErrorCode = IMClient.IMErrorCode.RC_CONN_SERVER_UNAVAILABLE;
                    break;
                case RC_CONN_NOT_AUTHRORIZED:
                    imErrorCode = IMClient.IMErrorCode.RC_CONN_NOT_AUTHRORIZED;
                    break;
                case RC_CONN_ACK_TIMEOUT:
                    imErrorCode = IMClient.IMErrorCode.RC_CONN_ACK_TIMEOUT;
                    break;
                default:
                    break;
            }
        }

        return imErrorCode;
    }

    /**
     * Overload with the same name that converts an imlib connection status rather than an error
     * code. Seven states are mapped one to one, and null or any unlisted status returns null.
     */
    public static IMClient.IMConnectStatus transErrorCode(ConnectionStatus Status) {
        IMClient.IMConnectStatus imConnectStatus = null;
        if (Status != null) {
            switch (Status) {
                case CONNECTED:
                    imConnectStatus = IMClient.IMConnectStatus.CONNECTED;
                    break;
                case DISCONNECTED:
                    imConnectStatus = IMClient.IMConnectStatus.DISCONNECTED;
                    break;
                case CONNECTING:
                    imConnectStatus = IMClient.IMConnectStatus.CONNECTING;
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    imConnectStatus = IMClient.IMConnectStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
                    break;
                case NETWORK_UNAVAILABLE:
                    imConnectStatus = IMClient.IMConnectStatus.NETWORK_UNAVAILABLE;
                    break;
                case SERVER_INVALID:
                    imConnectStatus = IMClient.IMConnectStatus.SERVER_INVALID;
                    break;
                case TOKEN_INCORRECT:
                    imConnectStatus = IMClient.IMConnectStatus.TOKEN_INCORRECT;
                    break;
                default:
                    break;
            }
        }
        return imConnectStatus;
    }

    /**
     * 转换list
     *
     * @param groups
     * @return
     */
    public static List<Group> transGroups(List<IMGroup> groups) {
        // Null input gives null, but an empty list gives a new empty list. Each element goes
        // through transGroup, so a null element becomes a null entry.
        List<Group> list = null;
        if (groups == null) {
            list = null;
        } else {
            list = new ArrayList<Group>();
            for (IMGroup item : groups) {
                list.add(transGroup(item));
            }
        }
        return list;
    }

    /**
     * 转换对象
     *
     * @param group
     * @return
     */
    public static Group transGroup(IMGroup group) {
        Group item = null;
        if (group != null) {
            Uri avatar = null;
            // An empty or null avatar string skips parsing, and any exception from Uri.parse is
            // swallowed. In both cases the Group is still built, just with a null avatar Uri.
            if (!TextUtils.isEmpty(group.getGroupAvatar())) {
                try {
                    avatar = Uri.parse(group.getGroupAvatar());
                } catch (Exception e) {
                }
            }
            item = new Group(group.getGroupId(), group.getGroupName(), avatar);
        }
        return item;
    }

    /**
     * Builds an IMMessage from an imlib Message by copying the ids, times and sender and mapping
     * the status and direction enums. The body is converted by transMessageContent, and the
     * matching MessageType is chosen here. Null input returns null.
     */
    public static IMMessage transMessage(Message msg) {
        IMMessage item = null;

        if (msg == null) {
            item = null;
        } else {

            // The private transConversationType overload is picked because getConversationType
            // returns an imlib ConversationType; an unmapped type leaves the IM type null.
            item = new IMMessage(msg.getTargetId(),
                    transConversationType(msg.getConversationType()));

            item.setMessageId(msg.getMessageId());

            item.setReceiveStatus(transReceiveStatus(msg.getReceivedStatus()));

            item.setReceiveTime(msg.getReceivedTime());

            item.setSenderId(msg.getSenderUserId());

            item.setSendStatus(transSentStatus(msg.getSentStatus()));

            item.setSendTime(msg.getSentTime());

            item.setDirection(transDirection(msg.getMessageDirection()));

            MessageContent content = msg.getContent();

            String extra = null;

            IMMessageContent msgContent = null;

            // The instanceof checks run in the same order as in transMessageContent, so each cast
            // here matches the subclass that method builds for the same content. Changing the
            // order in only one of the two methods could make a cast throw ClassCastException.
            if (content instanceof TextMessage) {
                item.setType(MessageType.TextType);
                IMTextMessage txtcontent = (IMTextMessage) transMessageContent(content);
                extra = txtcontent.getExtra();
                msgContent = txtcontent;
            } else if (content instanceof QuotationMessage) {
                item.setType(MessageType.QuotationType);
                IMQuotationMessage txtcontent = (IMQuotationMessage) transMessageContent(content);
                extra = txtcontent.getExtra();
                msgContent = txtcontent;
            } else if (content instanceof ImageMessage) {
                item.setType(MessageType.ImageType);
                IMImageMessage imageMessage = (IMImageMessage) transMessageContent(content);
                extra = imageMessage.getExtra();
                msgContent = imageMessage;

            } else if (content instanceof VoiceMessage) {
                item.setType(MessageType.VoiceType);
                IMVoiceMessage voiceMessage = (IMVoiceMessage) transMessageContent(content);
                extra = voiceMessage.getExtra();
                msgContent = voiceMessage;

            } else if (content instanceof RichContentMessage) {
                item.setType(MessageType.RichTextType);
                IMRichTextMessage richtxt = (IMRichTextMessage) transMessageContent(content);
                extra = richtxt.getExtra();
                msgContent = richtxt;

            } else if (content instanceof LocationMessage) {
                item.setType(MessageType.LocationType);
                IMLocationMessage txtcontent = (IMLocationMessage) transMessageContent(content);
                extra = txtcontent.getExtra();
                msgContent = txtcontent;

            } else if (content instanceof ContactNotificationMessage) {
                item.setType(MessageType.RequestRespondType);
                IMContactNotificationMessage notifyContent = (IMContactNotificationMessage) transMessageContent(content);
                extra = notifyContent.getExtra();
                msgContent = notifyContent;
            } else if (content instanceof CommandNotificationMessage) {
                // Command messages carry no extra, so extra is forced to null here, and
                // transMessageContent builds IMCmdMessage without one.
                item.setType(MessageType.CmdType);
                IMCmdMessage cmdContent = (IMCmdMessage) transMessageContent(content);
                extra = null;
                msgContent = cmdContent;
            }

            // When the content matches none of the branches (including null content), the type is
            // never set, and both extra and msgContent stay null.
            item.setExtra(extra);

            item.setMsgContent(msgContent);

        }
        return item;
    }

    /**
     * Only RECEIVE and SEND are mapped; null or any other direction returns null.
     */
    private static IMDirection transDirection(MessageDirection messageDirection) {
        if (messageDirection != null) {
            switch (messageDirection) {
                case RECEIVE:
                    return IMDirection.RECEIVE;
                case SEND:
                    return IMDirection.SEND;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * 转化类型
     *
     * @param type
     * @return
     */
    public static ConversationType transConversationType(IMConversationType type) {
        // Public direction, IM type to imlib type: Single becomes PRIVATE, Group becomes GROUP and
        // System becomes SYSTEM. Any other value, or null, returns null.
        if (type != null) {
            switch (type) {
                case Single:
                    return ConversationType.PRIVATE;
                case Group:
                    return ConversationType.GROUP;
                case System:
                    return ConversationType.SYSTEM;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Private reverse of the public overload above, used by transMessage and transConversation;
     * imlib types other than PRIVATE, GROUP and SYSTEM map to null.
     */
    private static IMConversationType transConversationType(ConversationType type) {
        if (type != null) {
            switch (type) {
                case PRIVATE:
                    return IMConversationType.Single;
                case GROUP:
                    return IMConversationType.Group;
                case SYSTEM:
                    return IMConversationType.System;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Copies every conversation field into a new IMConversation and converts the enums and the
     * latest message through the helper converters. Null input returns null.
     */
    public static IMConversation transConversation(Conversation conversation) {
        IMConversation item = null;
        if (conversation != null) {
            item = new IMConversation();
            // The latest message body goes through transMessageContent, so a body of an
            // unrecognised kind is stored as null rather than failing.
            IMMessageContent latestMessage = transMessageContent(conversation.getLatestMessage());
            item.setLatestMessage(latestMessage);

            item.setLatestMessageId(conversation.getLatestMessageId());

            item.setNotificationStatus(transConversationNotificaionStatus(conversation
                    .getNotificationStatus()));

            item.setReceiveStatus(transReceiveStatus(conversation.getReceivedStatus()));

            item.setReceiveTime(conversation.getReceivedTime());

            item.setSenderId(conversation.getSenderUserId());

            item.setSenderName(conversation.getSenderUserName());

            item.setSendstatus(transSentStatus(conversation.getSentStatus()));

            item.setSendTime(conversation.getSentTime());

            item.setTargetId(conversation.getTargetId());

            item.setTitle(conversation.getConversationTitle());

            item.setTop(conversation.isTop());

            item.setType(transConversationType(conversation.getConversationType()));

            item.setUnreadMessageCount(conversation.getUnreadMessageCount());
        }
        return item;
    }

    /**
     * Converts an imlib message body into the matching IM content subclass. The first instanceof
     * that matches decides the result. Null input or an unrecognised class matches no branch and
     * returns null. User info is attached only when a subclass was built.
     */
    public static IMMessageContent transMessageContent(MessageContent msgContent) {
        IMMessageContent item = null;

        if (msgContent instanceof TextMessage) {
            TextMessage content = (TextMessage) msgContent;

            item = new IMTextMessage(content.getContent(), content.getExtra());

        } else if (msgContent instanceof QuotationMessage) {
            QuotationMessage content = (QuotationMessage) msgContent;

            item = new IMQuotationMessage(content.getContent(), content.getExtra());

        } else if (msgContent instanceof ImageMessage) {
            ImageMessage content = (ImageMessage) msgContent;

            // Each of the three image URIs is converted to a string independently, so a missing
            // thumbnail, remote or local URI becomes a null string without affecting the others.
            item = new IMImageMessage(content.getThumUri() == null ? null : content.getThumUri()
                    .toString(), content.getRemoteUri() == null ? null : content.getRemoteUri()
                    .toString(), content.getLocalUri() == null ? null : content.getLocalUri()
                    .toString(), content.getExtra());

        } else if (msgContent instanceof VoiceMessage) {
            VoiceMessage content = (VoiceMessage) msgContent;

            // The voice URI is converted with toString directly, with no null check, unlike the
            // image and location URIs.
            item = new IMVoiceMessage(content.getUri().toString(), content.getDuration(),
                    content.getExtra());

        } else if (msgContent instanceof RichContentMessage) {
            RichContentMessage content = (RichContentMessage) msgContent;

            item = new IMRichTextMessage(content.getTitle(), content.getContent(),
                    content.getImgUrl(), content.getUrl(), content.getExtra());

        } else if (msgContent instanceof LocationMessage) {
            LocationMessage content = (LocationMessage) msgContent;

            item = new IMLocationMessage(content.getLat(), content.getLng(), content.getPoi(),
                    content.getImgUri() == null ? null : content.getImgUri().toString(), content.getExtra());

        } else if (msgContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage content = (ContactNotificationMessage) msgContent;

            // Copies the operation, the source and target user ids, the message text and the
            // extra, in that order, into the IM contact-notification constructor.
            item = new IMContactNotificationMessage(content.getOperation(),
                    content.getSourceUserId(), content.getTargetUserId(), content.getMessage(),
                    content.getExtra());
        } else if (msgContent instanceof CommandNotificationMessage) {
            CommandNotificationMessage content = (CommandNotificationMessage) msgContent;

            // Only the command name and data are carried over; command bodies have no extra field
            // here.
            item = new IMCmdMessage(content.getName(), content.getData());
        }

        // The null check on item also protects the getUserInfo call, because a null msgContent
        // never reaches this line.
        if (item != null) {
            item.setInfo(transUserinfo(msgContent.getUserInfo()));
        }

        return item;
    }

    /**
     * imlib UserInfo to IM Userinfo: the portrait Uri becomes a string, or null when absent, and
     * null input returns null.
     */
    private static Userinfo transUserinfo(UserInfo userInfo) {
        return userInfo != null ? new Userinfo(userInfo.getUserId(), userInfo.getName(),
                userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : null)
                : null;
    }

    public static final String TEXTMSG = "RC:TxtMsg";
    public static final String IMAGETXTMSG = "RC:ImgTextMsg";
    public static final String LOCATIONMSG = "RC:LBSMsg";// 位置
    public static final String VOICEMSG = "RC:VcMsg";
    public static final String IMAGEMSG = "RC:ImgMsg";

    /**
     * Reverse of the method above: an IM content object becomes an imlib MessageContent built
     * through each type's obtain factory, with the extra copied afterwards. Null input or an
     * unrecognised subclass returns null.
     */
    public static MessageContent transMessageContent(IMMessageContent msgContent) {
        MessageContent des = null;
        if (msgContent != null) {
            if (msgContent instanceof IMTextMessage) {
                IMTextMessage src = (IMTextMessage) msgContent;

                TextMessage content = TextMessage.obtain(src.getContent());
                content.setExtra(src.getExtra());
                des = content;
            } else if (msgContent instanceof IMLocationMessage) {
                IMLocationMessage src = (IMLocationMessage) msgContent;

                // The IM location's content string is parsed as the image URI passed to
                // LocationMessage.obtain, next to latitude, longitude and POI.
                LocationMessage content = LocationMessage.obtain(src.getLatitude(),
                        src.getLongitude(), src.getPoi(), Uri.parse(src.getContent()));
                content.setExtra(src.getExtra());
                des = content;
            } else if (msgContent instanceof IMRichTextMessage) {
                IMRichTextMessage src = (IMRichTextMessage) msgContent;

                RichContentMessage content = RichContentMessage.obtain(src.getTitle(),
                        src.getContent(), src.getImageUrl(), src.getUrl());
                content.setExtra(src.getExtra());
                des = content;
            } else if (msgContent instanceof IMVoiceMessage) {
                IMVoiceMessage src = (IMVoiceMessage) msgContent;

                VoiceMessage content = VoiceMessage.obtain(Uri.parse(src.getUrl()),
                        src.getDuration());
                content.setExtra(src.getExtra());
                des = content;
            } else if (msgContent instanceof IMImageMessage) {
                IMImageMessage src = (IMImageMessage) msgContent;

                // The image is rebuilt from the thumbnail URL and the local URL, both parsed with
                // Uri.parse.
                ImageMessage content = ImageMessage.obtain(Uri.parse(src.getThumbUrl()),
                        Uri.parse(src.getLocalUrl()));
                content.setExtra(src.getExtra());
                des = content;
            } else if (msgContent instanceof IMContactNotificationMessage) {
                IMContactNotificationMessage src = (IMContactNotificationMessage) msgContent;

                ContactNotificationMessage content = ContactNotificationMessage.obtain(
                        src.getOpteration(), src.getSourceId(), src.getTargetId(),
                        src.getMessage());
                content.setExtra(src.getExtra());
                des = content;
            } else if (msgContent instanceof IMCmdMessage) {
                IMCmdMessage src = (IMCmdMessage) msgContent;

                // Built from the command name and data only, so no extra is set on the command
                // message.
                CommandNotificationMessage content = CommandNotificationMessage.obtain(
                        src.getCmdName(), src.getCmdData());
                des = content;

            }

            // Sender info is converted back through the public transUserinfo(Userinfo) overload
            // and is attached only when a recognised body was built.
            if (des != null) {
                des.setUserInfo(transUserinfo(msgContent.getInfo()));
            }

        }

        return des;
    }

    /**
     * Reduces the imlib received status to a read or unread flag by calling isRead(); null stays
     * null.
     */
    private static ReceiveStatus transReceiveStatus(Message.ReceivedStatus status) {
        return status == null ? null : status.isRead() ? ReceiveStatus.READED
                : ReceiveStatus.UNREAD;
    }

    /**
     * One-to-one mapping of the six imlib sent states onto SendStatus. Null or any other value
     * returns null.
     */
    private static SendStatus transSentStatus(SentStatus sentStatus) {
        if (sentStatus != null) {
            switch (sentStatus) {
                case SENT:
                    return SendStatus.SENT;
                case FAILED:
                    return SendStatus.FAILED;
                case READ:
                    return SendStatus.READ;
                case RECEIVED:
                    return SendStatus.RECEIVED;
                case SENDING:
                    return SendStatus.SENDING;
                case DESTROYED:
                    return SendStatus.DESTROYED;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * 转换会话
     *
     * @param list
     * @return
     */
    public static List<IMConversation> transConversations(List<Conversation> list) {
        // Null and empty lists both return null, not an empty list. Each element is converted with
        // transConversation, keeping the list's order and size.
        List<IMConversation> transList = null;
        if (list != null && list.size() > 0) {
            transList = new ArrayList<IMConversation>(list.size());
            for (int i = 0; i < list.size(); i++) {
                transList.add(TransformCode.transConversation(list.get(i)));
            }

        }
        return transList;
    }

    /**
     * IM notification status to imlib: only DO_NOT_DISTURB and NOTIFY are mapped, and null or
     * anything else returns null.
     */
    public static ConversationNotificationStatus transConversationNotificaionStatus(
            IMConversationNotificationStatus status) {
        if (status != null) {
            switch (status) {
                case DO_NOT_DISTURB:
                    return ConversationNotificationStatus.DO_NOT_DISTURB;
                case NOTIFY:
                    return ConversationNotificationStatus.NOTIFY;

                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Reverse overload, imlib to IM, with the same two values; null or anything else returns null.
     */
    public static IMConversationNotificationStatus transConversationNotificaionStatus(
            ConversationNotificationStatus result) {
        if (result != null) {
            switch (result) {
                case DO_NOT_DISTURB:
                    return IMConversationNotificationStatus.DO_NOT_DISTURB;
                case NOTIFY:
                    return IMConversationNotificationStatus.NOTIFY;

                default:
                    break;
            }
        }

        return null;
    }

    /**
     * 转换消息
     *
     * @param msgs
     * @return
     */
    public static List<IMMessage> transMessage(List<Message> msgs) {
        // As with transConversations, null or empty input returns null. Otherwise each message is
        // converted in order, and a null message becomes a null entry.
        List<IMMessage> transList = null;
        if (msgs != null && msgs.size() > 0) {
            transList = new ArrayList<>(msgs.size());
            for (int i = 0; i < msgs.size(); i++) {
                transList.add(TransformCode.transMessage(msgs.get(i)));
            }

        }
        return transList;
    }

    /**
     * 转换类型
     *
     * @param types
     * @return
     */
    public static ConversationType[] transConversationType(IMConversationType[] types) {
        // Null or a zero-length array returns null. Otherwise the result has the same length, and
        // any element the public single-type converter cannot map is left null.
        ConversationType[] transList = null;
        if (types != null && types.length > 0) {
            transList = new ConversationType[types.length];
            for (int i = 0; i < types.length; i++) {
                transList[i] = TransformCode.transConversationType(types[i]);
            }

        }
        return transList;
    }

    /**
     * A null avatar URL yields a null portrait URI. Null input yields null.
     */
    public static UserInfo transUserinfo(Userinfo info) {
        return info != null ? new UserInfo(info.getUserid(), info.getUsername(),
                info.getAvatarUrl() == null ? null : Uri.parse(info.getAvatarUrl())) : null;

    }

    /**
     * READED builds a ReceivedStatus with flag 1, and UNREAD or any other value builds one with
     * flag 0. Null input returns null.
     */
    public static ReceivedStatus transReceiveStatus(ReceiveStatus status) {
        ReceivedStatus receivedStatus = null;
        if (status == null) {
            receivedStatus = null;
        } else {
            switch (status) {
                case READED:
                    receivedStatus = new ReceivedStatus(1);
                    break;
                case UNREAD:
                    receivedStatus = new ReceivedStatus(0);
                    break;
                // Any status other than READED falls back to flag 0, the same value UNREAD gets.
                default:
                    receivedStatus = new ReceivedStatus(0);
                    break;
            }
        }
        return receivedStatus;
    }

    /**
     * Unlike the other list converters, this one never returns null: null or empty input gives an
     * empty list. Null friends still add null entries through the single-friend converter.
     */
    public static List<IMUser> transFriend(List<Friend> friends) {
        List<IMUser> des = new ArrayList<>();
        if (friends != null && friends.size() > 0) {
            for (Friend friend : friends) {
                des.add(transFriend(friend));
            }
        }

        return des;
    }

    /**
     * Builds an IMUser from a Friend for contact lists. The numeric id is turned into a string,
     * the grade and bond strings are parsed, the index letter is derived, and the user type is
     * fixed at 1. Null input returns null.
     */
    private static IMUser transFriend(Friend friend) {
        IMUser user = null;
        if (friend != null) {
            user = new IMUser(String.valueOf(friend.getId()), friend.getName(), friend.getAvatar());

            if (friend.getGrade() == null
                    || TextUtils.isEmpty(friend.getGrade().getGrade())) {
                user.setGrade(0);
            } else {
                // Integer.parseInt throws NumberFormatException on a non-numeric grade string.
                // As in transUser, a null grade object or an empty grade string falls back to 0.
                user.setGrade(Integer.parseInt(friend.getGrade().getGrade()));
            }
            user.setRemarkName(friend.getRemarks());
            user.setCompany(friend.getCompany());
            user.setIdentify(friend.getIdentity());
            user.setIs_company(friend.getIsCompany());
            user.setCompanyId(friend.getCompanyId());
            user.setCompanyVerify(friend.getCompanyVerify());
            user.setAddress(friend.getAddress());
            Region region = friend.getRegion();
            if (region != null) {
                user.setProvince(region.getProvince());
                user.setCity(region.getCity());
                user.setDistrict(region.getDistrict());
            }
            user.setCreateTime(friend.getCreatedAt() == null ? null : friend.getCreatedAt()
                    .toString());
            user.setBlock(friend.getBlock());
            user.setEmail(friend.getEmail());
            user.setGender(friend.getGender());
            user.setJob(friend.getJob());
            user.setMobile(friend.getMobile());

            // A non-empty index from the friend is used directly. Only when it is empty is the
            // index letter worked out locally from a name.
            if (TextUtils.isEmpty(friend.getIndex())) {
                // 获取中文的拼音的首字母
                String name = "";
                // When a real name is present, the index letter is taken from the remark name, or
                // from the real name if there is no remark. When there is no real name, the
                // display name is used. If both are
                // empty, name stays empty and the head becomes "#".
                if (TextUtils.isEmpty(friend.getRealName())) {
                    if (TextUtils.isEmpty(friend.getName())) {
                        name = friend.getRealName();
                    } else {
                        name = friend.getName();
                    }
                } else {
                    name = TextUtils.isEmpty(friend.getRemarks()) ? friend.getRealName()
                            : friend.getRemarks();
                }

                // Head rules, in order: an empty name gives "#", a name starting with the escaped
                // character in the comparison gives "Z", and any other name gives the uppercased
                // first pinyin letter. For example, a name whose pinyin starts with "w" gets "W".
                if (TextUtils.isEmpty(name)) {
                    user.setHead("#");
                } else if ("\u66fe".equals(name.substring(0, 1))) {
                    user.setHead("Z");
                } else {
                    PinyinSearchUnit piny = new PinyinSearchUnit(name);
                    PinyinUtil.parse(piny);
                    String head = PinyinUtil.getFirstLetter(piny);
                    user.setHead(head.toUpperCase());
                }

            } else {
                // The index supplied by the server is only uppercased, so a value like "a" is
                // stored as "A".
                user.setHead(friend.getIndex().toUpperCase());// 设置...直接接口传给客户端了
            }

            // The bond string is parsed with Double.parseDouble only when it is non-empty. An
            // empty bond leaves the bail at the IMUser default, and a non-numeric bond throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(friend.getBond())) {
                user.setBail(Double.parseDouble(friend.getBond()));
            }

            user.setPoints(friend.getPoints());
            user.setTrueName(friend.getRealName());

            // The verified value is compared through its string form, so only a value that prints
            // as exactly "1" sets verified. Anything else leaves the IMUser default.
            if (!TextUtils.isEmpty(String.valueOf(friend.getVerified()))
                    && String.valueOf(friend.getVerified()).equals("1")) {
                user.setVerified(true);
            }
            // Here the vnamecard flag is an int compared with 1, while transUser compares a string
            // with "1".
            if (1 == friend.isVnamecard()) {
                user.setVnamecard(true);
            }

            user.setRegion_code(friend.getRegionCode());
            // Friends are always stored with type 1, whereas transUser takes the type from its
            // caller.
            user.setType(1);

            user.setBcard_image(friend.getBcard_image());
            user.setIcard_image(friend.getIcard_image());
            user.setVf(friend.getVf());

            user.setAverage_estimates(friend.getAverage_estimates());
            user.setGood_estimates(friend.getGood_estimates());
            user.setBad_estimates(friend.getBad_estimates());
        }
        return user;
    }

    /**
     * Null input returns null and an empty list returns an empty list. Every user is converted
     * with the same type value through transUser.
     */
    public static List<IMUser> transUserList(int type, List<User> users) {
        List<IMUser> temp = null;
        if (users == null) {
            temp = null;
        } else {
            temp = new ArrayList<IMUser>();
            for (User u : users) {
                temp.add(transUser(type, u));
            }
        }
        return temp;
    }

    /**
     * Works in place: the returned list is the argument list itself, with each contact's name
     * replaced by the entry in phone for its mobile number, a head letter set, and the whole list
     * then sorted.
     */
    public static List<Contact> transUserList(List<Contact> data, HashMap<String, String> phone) {
        List<Contact> temp = null;
        if (data == null) {
            temp = null;
        } else {
            temp = data;
            for (Contact c : temp) {

                // A mobile number with no entry in the map gives a null name, which then takes the
                // "#" head branch below.
                String name = phone.get(c.getMobile());
                c.setName(name);

                if (TextUtils.isEmpty(name)) {
                    c.setHead("#");
                } else if ("\u66fe".equals(name.substring(0, 1))) {
                    c.setHead("Z");
                } else {
                    // 获取中文的拼音的首字母
                    PinyinSearchUnit piny = new PinyinSearchUnit(name);
                    PinyinUtil.parse(piny);
                    String head = PinyinUtil.getFirstLetter(piny);
                    c.setHead(head.toUpperCase());
                }

            }
            // Sorting runs after every head has been set, so ConstatComparator sees the final
            // names and heads. A list of one element is still passed to the sort.
            if (temp != null && temp.size() > 0) {
                ConstatComparator comparator = new ConstatComparator();
                Collections.sort(temp, comparator);
            }
        }
        return temp;
    }

    /**
     * Builds an IMUser from an HTTP User. It differs from transFriend in several ways: the id is
     * already a string, company info comes from my_company, points are parsed from a string, the
     * index ignores remarks, and the type is passed in. Null input returns null.
     */
    public static IMUser transUser(int type, User data) {
        IMUser user = null;
        if (data != null) {
            user = new IMUser(data.getId(), data.getName(), data.getAvatar());

            // A null grade object or an empty grade string falls back to 0. Any other string is
            // parsed with Integer.parseInt, which throws on a non-numeric value.
            if (data.getGrade() == null
                    || TextUtils.isEmpty(data.getGrade().getGrade())) {
                user.setGrade(0);
            } else {
                user.setGrade(Integer.parseInt(data.getGrade().getGrade()));
            }
            user.setCompany(data.getCompany());
            user.setIdentify(data.getIdentity());
            // A null is_company flag is stored as false. The company id and verify state are
            // copied only when the flag is true and my_company is present.
            user.setIs_company(data.getIs_company() == null ? false : data.getIs_company());
            if (data.getIs_company() != null && data.getIs_company() && data.getMy_company() != null) {
                user.setCompanyId(data.getMy_company().id);
                user.setCompanyVerify(data.getMy_company().verify);
            }
            user.setAddress(data.getAddress());
            Region region = data.getRegion();
            if (region != null) {
                user.setProvince(region.getProvince());
                user.setCity(region.getCity());
                user.setDistrict(region.getDistrict());
            }
            user.setCreateTime(data.getCreatedAt() == null ? null : data.getCreatedAt()
                    .toString());
            // The block value is set only when non-null, so a missing value keeps the IMUser
            // default instead of being overwritten.
            if (data.getBlock() != null) {
                user.setBlock(data.getBlock());
            }
            user.setEmail(data.getEmail());
            user.setGender(data.getGender());
            user.setJob(data.getJob());
            user.setMobile(data.getMobile());
            // Head letter for a user with no server index: the display name is used, or the real
            // name when the display name is empty, and then the same "#", "Z" or pinyin rules as
            // in transFriend apply.
            if (TextUtils.isEmpty(data.getIndex())) {
                // 获取中文的拼音的首字母
                String name = "";
                if (TextUtils.isEmpty(data.getName())) {
                    name = data.getRealName();
                } else {
                    name = data.getName();
                }

                if (TextUtils.isEmpty(name)) {
                    user.setHead("#");
                } else if ("\u66fe".equals(name.substring(0, 1))) {
                    user.setHead("Z");
                } else {
                    PinyinSearchUnit piny = new PinyinSearchUnit(name);
                    PinyinUtil.parse(piny);
                    String head = PinyinUtil.getFirstLetter(piny);
                    user.setHead(head.toUpperCase());
                }

            } else {
                user.setHead(data.getIndex().toUpperCase());// 设置...直接接口传给客户端了
            }

            if (!TextUtils.isEmpty(data.getBond())) {
                user.setBail(Double.parseDouble(data.getBond()));
            }
            // Points arrive as a string here and are parsed only when non-empty, so an empty value
            // keeps the default and a non-numeric one throws NumberFormatException.
            if (!TextUtils.isEmpty(data.getPoints())) {
                user.setPoints(Integer.parseInt(data.getPoints()));
            }

            user.setTrueName(data.getRealName());

            // Both verified and vnamecard are strings here and count as true only when exactly
            // "1". For example, "1" sets the flag, while "true" or "0" leave it at its default.
            if (!TextUtils.isEmpty(data.getVerified()) && data.getVerified().equals("1")) {
                user.setVerified(true);
            }
            if (!TextUtils.isEmpty(data.isVnamecard()) && data.isVnamecard().equals("1")) {
                user.setVnamecard(true);
            }

            user.setRegion_code(data.getRegionCode());
            // The caller-supplied type is stored unchanged, so the same User converts differently
            // depending on the type argument.
            user.setType(type);

            user.setBcard_image(data.bcard_image);
            user.setIcard_image(data.icard_image);
            user.setVf(data.vf);

            user.setAverage_estimates(data.average_estimates);
            user.setGood_estimates(data.good_estimates);
            user.setBad_estimates(data.bad_estimates);

        }
        return user;
    }

    /**
     * Null input returns null and an empty list returns an empty list. Each HTTP group is
     * converted with transIMGroup.
     */
    public static List<IMGroup> transIMGroups(List<com.obrenia.taoquanzi.http.mode.common.Group> groups) {
        List<IMGroup> item = null;
        if (groups == null) {
            item = null;
        } else {
            item = new ArrayList<IMGroup>();
            for (com.obrenia.taoquanzi.http.mode.common.Group g : groups) {
                item.add(transIMGroup(g));
            }
        }
        return item;
    }

    /**
     * Converts an HTTP group into an IMGroup. The capacity and member-count strings are parsed
     * only when non-empty, the creation time is stored as the getTime() value of createdAt, and
     * the owner fields are copied only when an owner is present. Null input returns null.
     */
    public static IMGroup transIMGroup(com.obrenia.taoquanzi.http.mode.common.Group item) {
        IMGroup group = null;
        if (item == null) {
            group = null;
        } else {
            // The second constructor argument is passed as an empty string, and the id, name and
            // avatar come straight from the HTTP group.
            group = new IMGroup(item.getId(), "", item.getName(), item.getAvatar());
            group.setIntroduce(item.getDescription());
            if (!TextUtils.isEmpty(item.getCapacity())) {
                group.setCapacity(Integer.parseInt(item.getCapacity()));
            }
            if (item.getCreatedAt() != null) {
                group.setCreateTime(item.getCreatedAt().getTime());
            }

            if (!TextUtils.isEmpty(item.getMembers())) {
                group.setMememberCout(Integer.parseInt(item.getMembers()));
            }
            if (item.getOwner() != null) {
                group.setOwnerAvatar(item.getOwner().getAvatar());
                group.setOwnergender(item.getOwner().getGender());
                group.setOwnerId(item.getOwner().getId());
                // For the owner's display name, a non-empty real name is preferred over the plain
                // name.
                group.setOwnerName(TextUtils.isEmpty(item.getOwner().getRealName()) ? item.getOwner()
                        .getName() : item.getOwner().getRealName());
            }

        }
        return group;
    }

    /**
     * True only when both objects are non-null and all of these match: the ids are equal, the
     * names are both non-empty and equal, the members string is non-empty and equals the member
     * count as text, the descriptions are equal or both empty, the avatars are equal or both
     * empty, and the HTTP owner is present with an id equal to the IM owner id or both ids empty.
     * A null owner therefore always gives false.
     */
    public static boolean isEquals(com.obrenia.taoquanzi.http.mode.common.Group data, IMGroup group) {
        boolean equal = false;
        if (data != null && group != null) {
            // 是否是IDs
            if (group.getGroupId().equals(data.getId())
                    && (!TextUtils.isEmpty(data.getName())
                    && !TextUtils.isEmpty(group.getGroupName()) && group
                    .getGroupName().equals(data.getName()))
                    && (!TextUtils.isEmpty(data.getMembers()) && String
                    .valueOf(group.getMememberCout()).equals(data.getMembers()))

                    && ((!TextUtils.isEmpty(data.getDescription())
                    && !TextUtils.isEmpty(group.getIntroduce()) && data
                    .getDescription().equals(group.getIntroduce())) ||

                    (TextUtils.isEmpty(data.getDescription()) && TextUtils
                            .isEmpty(group.getIntroduce())))

                    && ((TextUtils.isEmpty(data.getAvatar()) && TextUtils
                    .isEmpty(group.getGroupAvatar())) ||

                    (!TextUtils.isEmpty(data.getAvatar())
                            && !TextUtils
                            .isEmpty(group.getGroupAvatar()) && data
                            .getAvatar().equals(group.getGroupAvatar())))

                    && ((data.getOwner() != null
                    && !TextUtils.isEmpty(data.getOwner()
                    .getId())
                    && !TextUtils.isEmpty(group.getOwnerId()) && group
                    .getOwnerId().equals(data.getOwner().getId())) ||

                    (data.getOwner() != null && TextUtils.isEmpty(data.getOwner().getId()) && TextUtils
                            .isEmpty(group.getOwnerId())))) {
                // Example: a member count of 12 matches "12" but not "012", because the count is
                // compared as the text produced by String.valueOf.
                equal = true;
            } else {
                equal = false;
            }
        } else {
            equal = false;
        }
        return equal;
    }

    /**
     * Two IM users count as equal when both user names are non-empty and equal, and then both the
     * avatar and the company are either equal non-empty strings or empty on both sides. A null
     * argument gives false.
     */
    public static boolean isEquals(IMUser user, IMUser temp) {
        boolean equal = false;
        if (user != null && temp != null) {

            // An empty user name on either side gives false immediately, even if both names are
            // empty, so users without names never compare equal.
            if ((TextUtils.isEmpty(user.getUserName()) || TextUtils
                    .isEmpty(temp.getUserName()))
                    || ((!temp.getUserName().equals(user.getUserName())))) {

                equal = false;
            } else {

                // The avatars must be non-empty and equal to go on to the company check.
                // Otherwise, if only one side has an avatar, or they differ, the next branch
                // returns false.
                if ((!TextUtils.isEmpty(user.getAvatar()) && !TextUtils
                        .isEmpty(temp.getAvatar())) && temp.getAvatar()
                        .equals(user.getAvatar())) {

                    if ((!TextUtils.isEmpty(user.getCompany()) && !TextUtils
                            .isEmpty(temp.getCompany()))
                            && temp.getCompany().equals(user.getCompany())) {

                        equal = true;
                    } else if (!TextUtils.isEmpty(user.getCompany())
                            || !TextUtils.isEmpty(temp.getCompany())) {

                        equal = false;
                    } else {

                        equal = true;
                    }
                } else if (!TextUtils.isEmpty(user.getAvatar())
                        || !TextUtils.isEmpty(temp.getAvatar())) {

                    equal = false;

                } else {

                    // Reached only when both avatars are empty. The company rule is the same as
                    // above: equal non-empty companies or both empty give true. For example, "A"
                    // against "" gives false.
                    if ((!TextUtils.isEmpty(user.getCompany()) && !TextUtils
                            .isEmpty(temp.getCompany()))
                            && temp.getCompany().equals(user.getCompany())) {
                        equal = true;
                    } else if (!TextUtils.isEmpty(user.getCompany())
                            || !TextUtils.isEmpty(temp.getCompany())) {
                        equal = false;
                    } else {
                        equal = true;
                    }

                }
            }

        } else {

            equal = false;
        }
        return equal;
    }

}
