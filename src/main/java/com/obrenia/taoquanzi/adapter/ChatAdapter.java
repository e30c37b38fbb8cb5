/*
 * Binds a list of instant-messaging messages to chat rows in a list view. Each row gets one of
 * twelve layouts, chosen by the message kind (text, image, voice, rich text, location or
 * quotation) and by whether it was sent or received. getItemViewType turns a message into a
 * numeric code. getView then inflates or reuses the matching layout through a ViewHolder stored as
 * a view tag keyed by that layout's id, and fills the time header, the content, the send-status
 * icons and the sender's name and avatar. Taps, long presses, avatar taps and resend taps go to
 * the onClickMessageListener given to the constructor, together with the message, its code and its
 * position. The message list is shared state: the add, remove, clear and status methods change it
 * in place and then call notifyDataSetChanged so the list redraws.
 */
package com.obrenia.taoquanzi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.obrenia.taoquanzi.Constants;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.utils.SmileUtils;
import com.obrenia.taoquanzi.utils.UriParseHelper;
import com.obrenia.taoquanzi.view.ImageLoading;
import com.obrenia.taoquanzi.viewmode.VQuotation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.gallalia.im.mode.IMImageMessage;
import com.gallalia.im.mode.IMLocationMessage;
import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.mode.IMMessage.SendStatus;
import com.gallalia.im.mode.IMQuotationMessage;
import com.gallalia.im.mode.IMRichTextMessage;
import com.gallalia.im.mode.IMTextMessage;
import com.gallalia.im.mode.IMUser;
import com.gallalia.im.mode.IMVoiceMessage;
import com.gallalia.im.mode.Userinfo;
import com.gallalia.im.utils.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The constructor keeps the caller's list itself, so both sides see the same changes. Every
 * mutator here ends with notifyDataSetChanged, and any change made directly on the caller's list
 * needs that call too before the rows update.
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * Message id of the voice message shown as playing. getView compares it with each voice row's
     * message id to choose between the static icon and the animated one. It starts at -1 and
     * changes only through setPlayingId.
     */
    private int playingId = -1;

    private Context context;
    /**
     * Read only by isNeedRefleshInfo and set only by setSingleData. While it is null, that check
     * always answers false.
     */
    private IMUser targetUser;
    /**
     * May be null when the constructor receives null. getCount then reports 0, and addItem,
     * addDatas and addDatastoTop create an ArrayList on first use.
     */
    private List<IMMessage> datas;
    /**
     * Receives all row events. Most handlers check it for null first, but the voice-row taps and
     * avatar taps call it directly, so rows of those kinds expect a non-null listener.
     */
    private onClickMessageListener listener;
    /**
     * Three Universal Image Loader option sets, built once in the constructor and reused on every
     * bind. options is for avatars, picoptions for image messages and quotation thumbnails, and
     * richoptions for rich-text cover images.
     */
    private DisplayImageOptions options, picoptions, richoptions;
    /**
     * Stored by setSingleData. getView declares its own local type, so the callbacks receive the
     * row's view code and not this value.
     */
    private int type;
    private Object allImageData;

    /**
     * Builds the option sets once here so that scrolling, which calls getView for every row that
     * comes into view, never rebuilds them. The three sets differ only in placeholder image and
     * displayer.
     */
    public ChatAdapter(
            Context context, List<IMMessage> datas,
            onClickMessageListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
        // Avatar options with RoundedBitmapDisplayer, whose argument is the corner radius in
        // pixels. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, so a 100 by 100
        // avatar takes about 20,000 bytes in the memory cache instead of 40,000, at the cost of
        // any transparency.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.t4_1080) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.t4_1080) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.t4_1080) //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();
        // Options for message pictures and the four quotation thumbnails. The plain displayer
        // shows the bitmap unchanged, with the same memory and disk caching and the same
        // 2-bytes-per-pixel format as the avatars.
        picoptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.p7_1080) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.p7_1080) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.p7_1080) //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // Options used only for the cover image of rich-text messages, with the launcher icon
        // shown while loading, for an empty URI and on failure.
        richoptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_launcher) //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer())
                .build();

    }

    /**
     * A null list counts as empty, so the list view asks for no rows and getView is never reached
     * with a null list.
     */
    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns null only when the list is null. With a list present, an index outside 0 to size - 1
     * is passed straight to List.get, which throws.
     */
    @Override
    public IMMessage getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    /**
     * Uses the position as the id, so ids follow the row's place in the list and shift when older
     * messages are inserted at the top.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps kind and direction to a code: received and sent text are 0 and 1, image 2 and 3, voice
     * 4 and 5, rich text 6 and 7, location 8 and 9, and quotation 18 and 19. Received is always
     * the lower code of each pair. For example, a sent voice message gives 5. getView switches on
     * these same numbers, so changing one here means changing the matching case there.
     */
    @Override
    public int getItemViewType(int position) {
        IMMessage item = getItem(position);
        // Stays -1 for any kind or direction not listed below. getView has no case for -1.
        int type = -1;
        if (item.getDirection() == IMMessage.IMDirection.RECEIVE && item.getType() == IMMessage.MessageType.QuotationType) {
            // Quotations get 18 and 19, well apart from the 0 to 9 range used by the other kinds.
            type = 18;
        } else if (item.getDirection() == IMMessage.IMDirection.SEND && item.getType() == IMMessage.MessageType.QuotationType) {
            type = 19;
        } else if (item.getDirection() == IMMessage.IMDirection.RECEIVE && item.getType() == IMMessage.MessageType.TextType) {
            type = 0;
        } else if (item.getDirection() == IMMessage.IMDirection.SEND && item.getType() == IMMessage.MessageType.TextType) {
            type = 1;
        } else if (item.getDirection() == IMMessage.IMDirection.RECEIVE && item.getType() == IMMessage.MessageType.ImageType) {
            type = 2;
        } else if (item.getDirection() == IMMessage.IMDirection.SEND && item.getType() == IMMessage.MessageType.ImageType) {
            type = 3;
        } else if (item.getDirection() == IMMessage.IMDirection.RECEIVE && item.getType() == IMMessage.MessageType.VoiceType) {
            type = 4;
        } else if (item.getDirection() == IMMessage.IMDirection.SEND && item.getType() == IMMessage.MessageType.VoiceType) {
            type = 5;
        } else if (item.getDirection() == IMMessage.IMDirection.RECEIVE && item.getType() == IMMessage.MessageType.RichTextType) {
            type = 6;
        } else if (item.getDirection() == IMMessage.IMDirection.SEND && item.getType() == IMMessage.MessageType.RichTextType) {
            type = 7;
        } else if (item.getDirection() == IMMessage.IMDirection.RECEIVE && item.getType() == IMMessage.MessageType.LocationType) {
            type = 8;
        } else if (item.getDirection() == IMMessage.IMDirection.SEND && item.getType() == IMMessage.MessageType.LocationType) {
            type = 9;
        }
        return type;
    }

    /**
     * Inflates the bare layout for a message's kind and direction, with no ViewHolder and no
     * binding. The switch has no quotation case, so quotation messages and any unlisted kind fall
     * to default and return null. Inflating with a null parent means the root's layout_ attributes
     * are not applied until the view is added to a list.
     */
    private View createViewByMessage(IMMessage item, int position) {
        View v = null;
        // The switch relies on the enum constant names of IMMessage.MessageType, so a new kind
        // needs both a case here and a code in getItemViewType.
        switch (item.getType()) {
            case ImageType:
                v = item.getDirection() == IMMessage.IMDirection.RECEIVE ? LayoutInflater.from(context).inflate(
                        R.layout.item_chat_receive_message_image, null)
                        : LayoutInflater.from(context).inflate(R.layout.item_chat_send_message_image, null);
                break;
            case TextType:
                v = item.getDirection() == IMMessage.IMDirection.RECEIVE ? LayoutInflater.from(context).inflate(
                        R.layout.item_chat_receive_message_text, null)
                        : LayoutInflater.from(context).inflate(R.layout.item_chat_send_message_text, null);
                break;
            case VoiceType:
                v = item.getDirection() == IMMessage.IMDirection.RECEIVE ? LayoutInflater.from(context).inflate(
                        R.layout.item_chat_receive_message_voice, null)
                        : LayoutInflater.from(context).inflate(R.layout.item_chat_send_message_voice, null);
                break;
            case RichTextType:
                v = item.getDirection() == IMMessage.IMDirection.RECEIVE ? LayoutInflater.from(context).inflate(
                        R.layout.item_chat_receive_message_rich_text, null)
                        : LayoutInflater.from(context).inflate(R.layout.item_chat_send_message_rich_text, null);
                break;
            case LocationType:
                v = item.getDirection() == IMMessage.IMDirection.RECEIVE ? LayoutInflater.from(context).inflate(
                        R.layout.item_chat_receive_message_location, null)
                        : LayoutInflater.from(context).inflate(R.layout.item_chat_send_message_location, null);
                break;
            default:
                break;
        }

        return v;
    }

    /**
     * Works in three passes over the same code from getItemViewType. The first pass finds or
     * builds the row's ViewHolder, the second sets the time header and the content for that kind,
     * and the last fills name and avatar and attaches the resend handler. The item and position
     * are final because the anonymous listeners capture them, which fixes each handler to the
     * message it was bound with.
     */
    @Override
    @SuppressLint("ViewTag")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final IMMessage item = getItem(position);
        ViewHolder viewHolder = null;
        // This local value shadows the field of the same name. Every listener created below
        // captures it and reports it as the view code.
        int type = getItemViewType(position);
        // The list can hand back a row built for a different kind, so each case reads the tag
        // stored under its own layout id. A missing tag means convertView came from another
        // layout, and the case then inflates a fresh one. A row built here carries only its own
        // tag, so a row made for received text is never mistaken for a sent-text row.
        switch (type) {
            case 0:		//接收文本消息
                // Either no row is offered for reuse, or the offered row has no holder for this
                // layout. In both cases the layout is inflated and its views are looked up once.
                if (convertView == null || convertView.getTag(R.layout.item_chat_receive_message_text) == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_message_text, null);
                    viewHolder.message = (TextView) convertView.findViewById(R.id.message);
                    viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
                    viewHolder.username = (TextView) convertView.findViewById(R.id.userid);
                    viewHolder.receive_layout = (RelativeLayout) convertView.findViewById(R.id.receive_layout);
                    // The layout resource id doubles as the tag key. View.setTag(int, Object)
                    // accepts only keys that are application resource ids, and layout ids are such
                    // ids.
                    convertView.setTag(R.layout.item_chat_receive_message_text, viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(R.layout.item_chat_receive_message_text);
                }

                break;
            case 1:		//发送文本消息
                if (convertView == null || convertView.getTag(R.layout.item_chat_send_message_text) == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_send_message_text, null);
                    viewHolder.message = (TextView) convertView.findViewById(R.id.message);
                    // Sent layouts also carry a progress bar and a failure icon. Received layouts
                    // leave pb and status null, which the status check near the end of getView
                    // relies on.
                    viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    viewHolder.status = (ImageView) convertView.findViewById(R.id.fail_status);
                    viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
                    viewHolder.username = (TextView) convertView.findViewById(R.id.userid);
                    viewHolder.send_layout = (RelativeLayout) convertView.findViewById(R.id.send_layout);
                    convertView.setTag(R.layout.item_chat_send_message_text, viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(R.layout.item_chat_send_message_text);
                }

                break;
            case 2:		//接收图片消息
                if (convertView == null || convertView.getTag(R.layout.item_chat_receive_message_image) == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_message_image, null);
                    // Image rows use imageview for the picture itself. The same field later holds
                    // the cover image in rich-text rows.
                    viewHolder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
                    viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
                    viewHolder.username = (TextView) convertView.findViewById(R.id.userid);
                    viewHolder.receive_layout = (RelativeLayout) convertView.findViewById(R.id.receive_layout);
                    convertView.setTag(R.layout.item_chat_receive_message_image, viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(R.layout.item_chat_receive_message_image);
                }

                break;
            case 3:		//发送图片消息
                if (convertView == null || convertView.getTag(R.layout.item_chat_send_message_image) == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_send_message_image, null);
                    viewHolder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
                    viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    viewHolder.status = (ImageView) convertView.findViewById(R.id.fail_status);
                    viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
                    viewHolder.username = (TextView) convertView.findViewById(R.id.userid);
                    viewHolder.send_layout = (RelativeLayout) convertView.findViewById(R.id.send_layout);
                    convertView.setTag(R.layout.item_chat_send_message_image, viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(R.layout.item_chat_send_message_image);
                }

                break;
            case 4:		//接收语音消息
                if (convertView == null || convertView.getTag(R.layout.item_chat_receive_message_voice) == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_message_voice,
                            null);
                    // Voice rows keep voice1 as the static icon and voice2, an ImageLoading view,
                    // as the playing indicator. Only one of the two is visible at a time, decided
                    // by playingId.
                    viewHolder.voice_layout = (RelativeLayout) convertView.findViewById(R.id.voice_layout);
                    viewHolder.voice1 = (ImageView) convertView.findViewById(R.id.voice1);
                    viewHolder.voice2 = (ImageLoading) convertView.findViewById(R.id.voice2);
                    viewHolder.voiceleng = (TextView) convertView.findViewById(R.id.voice_length);
                    viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
                    viewHolder.username = (TextView) convertView.findViewById(R.id.userid);
                    viewHolder.receive_layout = (RelativeLayout) convertView.findViewById(R.id.receive_layout);
                    convertView.setTag(R.layout.item_chat_receive_message_voice, viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(R.layout.item_chat_receive_message_voice);
                }
                break;
            case 5:		//发送语音消息
                if (convertView == null || convertView.getTag(R.layout.item_chat_send_message_voice) == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_send_message_voice, null);
                    viewHolder.voice_layout = (RelativeLayout) convertView.findViewById(R.id.voice_layout);
                    viewHolder.voice1 = (ImageView) convertView.findViewById(R.id.voice1);
                    viewHolder.voice2 = (ImageLoading) convertView.findViewById(R.id.voice2);
                    viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    viewHolder.status = (ImageView) convertView.findViewById(R.id.fail_status);
                    viewHolder.voiceleng = (TextView) convertView.findViewById(R.id.voice_length);
                    viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
                    viewHolder.username = (TextView) convertView.findViewById(R.id.userid);
                    viewHolder.send_layout = (RelativeLayout) convertView.findViewById(R.id.send_layout);
                    convertView.setTag(R.layout.item_chat_send_message_voice, viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(R.layout.item_chat_send_message_voice);
                }
                break;
            case 6:		//接收图文消息
                if (convertView == null || convertView.getTag(R.layout.item_chat_receive_message_rich_text) == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_message_rich_text, null);
                    // Rich-text rows fill tv_title, tv_content and a cover image. The
                    // cententlayout container is what receives taps.
                    viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    viewHolder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
                    viewHolder.username = (TextView) convertView.findViewById(R.id.userid);
                    viewHolder.cententlayout = (RelativeLayout) convertView.findViewById(R.id.cententlayout);
                    viewHolder.receive_layout = (RelativeLayout) convertView.findViewById(R.id.receive_layout);
                    convertView.setTag(R.layout.item_chat_receive_message_rich_text, viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(R.layout.item_chat_receive_message_rich_text);
                }
                break;
            case 7:		//发送图文消息
                if (convertView == null || convertView.getTag(R.layout.item_chat_send_message_rich_text) == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_send_message_rich_text, null);
                    viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    viewHolder.status = (ImageView) convertView.findViewById(R.id.fail_status);
                    viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    viewHolder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
                    viewHolder.username = (TextView) convertView.findViewById(R.id.userid);
                    viewHolder.cententlayout = (RelativeLayout) convertView.findViewById(R.id.cententlayout);
                    viewHolder.send_layout = (RelativeLayout) convertView.findViewById(R.id.send_layout);
                    convertView.setTag(R.layout.item_chat_send_message_rich_text, viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(R.layout.item_chat_send_message_rich_text);
                }
                break;
            case 8: //接收位置信息
                if (convertView == null || convertView.getTag(R.layout.item_chat_receive_message_location) == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_message_location,null);
                    // Location rows show a single text view, filled with the place name further
                    // down.
                    viewHolder.location = (TextView) convertView.findViewById(R.id.locataion);
                    viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
                    viewHolder.username = (TextView) convertView.findViewById(R.id.userid);
                    viewHolder.receive_layout = (RelativeLayout) convertView.findViewById(R.id.receive_layout);
                    convertView.setTag(R.layout.item_chat_receive_message_location, viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(R.layout.item_chat_receive_message_location);
                }
                break;
            case 9:// 发送位置信息
                if (convertView == null || convertView.getTag(R.layout.item_chat_send_message_location) == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_send_message_location,null);
                    viewHolder.location = (TextView) convertView.findViewById(R.id.locataion);
                    viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    viewHolder.status = (ImageView) convertView.findViewById(R.id.fail_status);
                    viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
                    viewHolder.username = (TextView) convertView.findViewById(R.id.userid);
                    viewHolder.send_layout = (RelativeLayout) convertView.findViewById(R.id.send_layout);
                    convertView.setTag(R.layout.item_chat_send_message_location, viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(R.layout.item_chat_send_message_location);
                }
                break;
            case 18://接收报价消息
                // Quotation rows bind four price lines, four thumbnail slots iv_image0 to
                // iv_image3, and iv_image4. iv_image4 is a TextView shown only when there are five
                // or more pictures.
                if (convertView == null || convertView.getTag(R.layout.item_chat_receive_message_quote) == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_message_quote, null);
                    viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
                    viewHolder.username = (TextView) convertView.findViewById(R.id.userid);
                    viewHolder.receive_layout = (RelativeLayout) convertView.findViewById(R.id.receive_layout);
                    viewHolder.cententlayout = (RelativeLayout) convertView.findViewById(R.id.cententlayout);
                    viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                    viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                    viewHolder.tv_freight = (TextView) convertView.findViewById(R.id.tv_freight);
                    viewHolder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    viewHolder.image_layout = (LinearLayout) convertView.findViewById(R.id.image_layout);
                    viewHolder.iv_image0 = (ImageView) convertView.findViewById(R.id.iv_image0);
                    viewHolder.iv_image1 = (ImageView) convertView.findViewById(R.id.iv_image1);
                    viewHolder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
                    viewHolder.iv_image3 = (ImageView) convertView.findViewById(R.id.iv_image3);
                    // Cast to TextView although its name matches the image slots, so it must stay
                    // declared as a TextView in the ViewHolder and in the layout.
                    viewHolder.iv_image4 = (TextView) convertView.findViewById(R.id.iv_image4);
                    convertView.setTag(R.layout.item_chat_receive_message_quote, viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(R.layout.item_chat_receive_message_quote);
                }
                break;
            case 19://发送报价消息
                if (convertView == null || convertView.getTag(R.layout.item_chat_send_message_quote) == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_send_message_quote, null);
                    viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    viewHolder.status = (ImageView) convertView.findViewById(R.id.fail_status);
                    viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
                    viewHolder.username = (TextView) convertView.findViewById(R.id.userid);
                    viewHolder.send_layout = (RelativeLayout) convertView.findViewById(R.id.send_layout);
                    viewHolder.cententlayout = (RelativeLayout) convertView.findViewById(R.id.cententlayout);
                    viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                    viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                    viewHolder.tv_freight = (TextView) convertView.findViewById(R.id.tv_freight);
                    viewHolder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    viewHolder.image_layout = (LinearLayout) convertView.findViewById(R.id.image_layout);
                    viewHolder.iv_image0 = (ImageView) convertView.findViewById(R.id.iv_image0);
                    viewHolder.iv_image1 = (ImageView) convertView.findViewById(R.id.iv_image1);
                    viewHolder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
                    viewHolder.iv_image3 = (ImageView) convertView.findViewById(R.id.iv_image3);
                    viewHolder.iv_image4 = (TextView) convertView.findViewById(R.id.iv_image4);
                    convertView.setTag(R.layout.item_chat_send_message_quote, viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(R.layout.item_chat_send_message_quote);
                }


                break;
            default:
                break;
        }
        //判断消息时间是否在三分钟内
        if(position == 0) {
            // The first row always shows its time, since there is no earlier message to compare
            // with.
            viewHolder.timelayout.setVisibility(View.VISIBLE);
            // Sent messages use their send time and all others their receive time. Both are read
            // as epoch milliseconds by the Date constructor.
            String text = IMMessage.IMDirection.SEND.equals(item.getDirection()) ? DateTools.changeChatTime(new Date(item.getSendTime()))
                                                                         : DateTools.changeChatTime(new Date(item.getReceiveTime()));
            viewHolder.time.setText(text);
        } else {
            // Applies the same send-or-receive rule to this row and to the one above it, so the
            // two times are compared on the same basis for each message.
            long temp = IMMessage.IMDirection.SEND.equals(item.getDirection()) ? item.getSendTime()
                                                                              : item.getReceiveTime();
            long lasttemp =IMMessage.IMDirection.SEND.equals(getItem(position - 1).getDirection()) ? getItem(position - 1).getSendTime()
                                                                                               : getItem(position - 1).getReceiveTime();
            // With 180 * 1000 = 180,000 ms, a message at 10:02:59 after one at 10:00:00 differs by
            // 179,000 and hides its header. One at 10:03:00 differs by exactly 180,000, which is
            // not below the limit, so its header shows. Math.abs makes the order of the two times
            // irrelevant.
            if(Math.abs(temp - lasttemp) < (180 * 1000)) {
                viewHolder.timelayout.setVisibility(View.GONE);
            } else {
                viewHolder.timelayout.setVisibility(View.VISIBLE);
                viewHolder.time.setText(DateTools.changeChatTime(new Date(temp)));
            }
        }

        // Stays null unless the case for this row's code sets it. A null value sends the row to
        // the fallback branch that clears the name and shows the default avatar.
        Userinfo info = null;
        switch (type) {
            case 0:
                // Received rows take the sender's details from the message content. Sent rows
                // instead use the signed-in client's own details.
                IMTextMessage msg = (IMTextMessage) item.getMsgContent();
                info = msg.getInfo();
                // SmileUtils.getSmiledText returns a Spannable from the raw text, and setting it
                // with BufferType.SPANNABLE keeps its spans on the TextView.
                Spannable span = SmileUtils.getSmiledText(context, msg.getContent());
                // 设置内容
                viewHolder.message.setText(span, BufferType.SPANNABLE);
                // Returns false when there is no listener, so the long press is not consumed and
                // the normal touch handling continues.
                viewHolder.message.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        return listener != null && listener.onLongMsg(item, type, position);
                    }
                });
                break;
            case 1:
                IMTextMessage msg1 = (IMTextMessage) item.getMsgContent();
                Spannable span1 = SmileUtils.getSmiledText(context, msg1.getContent());
                // 设置内容
                viewHolder.message.setText(span1, BufferType.SPANNABLE);
                viewHolder.message.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        return listener != null && listener.onLongMsg(item, type, position);
                    }
                });
                // Sent rows show the local account as sender, taken from the IM client and not
                // from the message.
                info = IMHelper.getIMClient().getUserInfo();
                // Status maps to the two indicators: SENT hides both, SENDING shows only the
                // progress bar, FAILED shows only the failure icon, and any other status hides
                // both. The same mapping is repeated for every sent kind below.
                if (item.getSendStatus() == SendStatus.SENT) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                } else if (item.getSendStatus() == SendStatus.SENDING) {
                    viewHolder.pb.setVisibility(View.VISIBLE);
                    viewHolder.status.setVisibility(View.GONE);
                } else if (item.getSendStatus() == SendStatus.FAILED) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                }
                break;
            case 2:

                IMImageMessage msg2 = (IMImageMessage) item.getMsgContent();
                info = msg2.getInfo();
                // Received pictures fall back to the thumbnail URL when the remote URL is empty.
                if (TextUtils.isEmpty(msg2.getRemoteUrl())){
                    ImageLoader.getInstance().displayImage(msg2.getThumbUrl(),
                            viewHolder.imageview, picoptions);
                }else{
                    ImageLoader.getInstance().displayImage(msg2.getRemoteUrl(),
                            viewHolder.imageview, picoptions);
                }
                // Long press and tap both report the same message, code and position, so the
                // listener tells the two apart only by which method is called.
                viewHolder.imageview.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        return listener != null && listener.onLongMsg(item, type, position);
                    }
                });
                viewHolder.imageview.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (listener != null) {
                            listener.onClickMsg(item, type, position);
                        }
                    }
                });
                break;
            case 3:
                IMImageMessage msg3 = (IMImageMessage) item.getMsgContent();
                info = IMHelper.getIMClient().getUserInfo();
                if (item.getSendStatus() == SendStatus.SENT) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                } else if (item.getSendStatus() == SendStatus.SENDING) {
                    viewHolder.pb.setVisibility(View.VISIBLE);
                    viewHolder.status.setVisibility(View.GONE);
                } else if (item.getSendStatus() == SendStatus.FAILED) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                }

                // Sent pictures fall back to the local URL when the remote URL is empty. The image
                // loader is given whichever URL is chosen.
                if (TextUtils.isEmpty(msg3.getRemoteUrl())){
                    ImageLoader.getInstance().displayImage(msg3.getLocalUrl(),
                            viewHolder.imageview, picoptions);
                }else{
                    ImageLoader.getInstance().displayImage(msg3.getRemoteUrl(),
                            viewHolder.imageview, picoptions);
                }
                viewHolder.imageview.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        return listener != null && listener.onLongMsg(item, type, position);
                    }
                });
                viewHolder.imageview.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (listener != null) {
                            listener.onClickMsg(item, type, position);
                        }
                    }
                });
                break;
            case 4:
                // msg4 is final, but the handlers below capture only item, type and position.
                final IMVoiceMessage msg4 = (IMVoiceMessage) item.getMsgContent();
                info = msg4.getInfo();

                viewHolder.voice1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Called without a null check, unlike the text and image handlers.
                        listener.onClickMsg(item, type, position);

                    }
                });

                // Taps on the surrounding layout and on the icon reach the same callback, so the
                // whole bubble acts as one button.
                viewHolder.voice_layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        listener.onClickMsg(item, type, position);
                    }
                });

                // Shows the duration with a trailing double quote. A duration of 12 becomes 12".
                viewHolder.voiceleng.setText(msg4.getDuration() + "\"");
                // The row whose message id equals playingId swaps the static icon for the animated
                // one. Every other voice row is set back to the static icon, so a reused row never
                // keeps a stale animation.
                if (playingId == item.getMessageId()) {
                    viewHolder.voice1.setVisibility(View.GONE);
                    viewHolder.voice2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.voice1.setVisibility(View.VISIBLE);
                    viewHolder.voice2.setVisibility(View.GONE);
                }
                // Long presses on both the icon and the layout are forwarded, matching the two tap
                // handlers above.
                viewHolder.voice1.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        return listener != null && listener.onLongMsg(item, type, position);
                    }
                });
                viewHolder.voice_layout.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        return listener != null && listener.onLongMsg(item, type, position);
                    }
                });
                break;
            case 5:
                final IMVoiceMessage msg5 = (IMVoiceMessage) item.getMsgContent();

                viewHolder.voice1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        listener.onClickMsg(item, type, position);

                    }
                });

                viewHolder.voice_layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        listener.onClickMsg(item, type, position);
                    }
                });

                // Uses the same duration format and playing check as received voice rows.
                viewHolder.voiceleng.setText(msg5.getDuration() + "\"");
                if (playingId == item.getMessageId()) {
                    viewHolder.voice1.setVisibility(View.GONE);
                    viewHolder.voice2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.voice1.setVisibility(View.VISIBLE);
                    viewHolder.voice2.setVisibility(View.GONE);
                }
                viewHolder.voice1.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        return listener != null && listener.onLongMsg(item, type, position);
                    }
                });
                viewHolder.voice_layout.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        return listener != null && listener.onLongMsg(item, type, position);
                    }
                });
                // The sender and status are filled only after the voice handlers are attached. The
                // order does not affect the result, since none of them reads another.
                info = IMHelper.getIMClient().getUserInfo();
                if (item.getSendStatus() == SendStatus.SENT) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                } else if (item.getSendStatus() == SendStatus.SENDING) {
                    viewHolder.pb.setVisibility(View.VISIBLE);
                    viewHolder.status.setVisibility(View.GONE);
                } else if (item.getSendStatus() == SendStatus.FAILED) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                }
                break;
            case 6:
                IMRichTextMessage msg6 = (IMRichTextMessage) item.getMsgContent();
                info = msg6.getInfo();
                // An empty or null title becomes an empty string, so the text from a reused row is
                // always replaced.
                viewHolder.tv_title.setText(TextUtils.isEmpty(msg6.getTitle()) ? "" : msg6.getTitle());
                viewHolder.tv_content.setText(TextUtils.isEmpty(msg6.getContent()) ? "" : msg6.getContent());
                String image6 = msg6.getImageUrl();
                // Made visible on every bind before the load starts, so a row reused from another
                // rich-text message shows the placeholder and then the new image.
                viewHolder.imageview.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(image6, viewHolder.imageview, richoptions);
                // Only the content area is clickable here. Rich-text rows attach no long-press
                // handler.
                viewHolder.cententlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickMsg(item, type, position);
                        }
                    }
                });
                break;
            case 7:
                IMRichTextMessage msg7 = (IMRichTextMessage) item.getMsgContent();
                viewHolder.tv_title.setText(TextUtils.isEmpty(msg7.getTitle()) ? "" : msg7.getTitle());
                viewHolder.tv_content.setText(TextUtils.isEmpty(msg7.getContent()) ? "" : msg7.getContent());
                String image = msg7.getImageUrl();
                viewHolder.imageview.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(image, viewHolder.imageview, richoptions);
                viewHolder.cententlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickMsg(item, type, position);
                        }
                    }
                });
                info = IMHelper.getIMClient().getUserInfo();
                if (item.getSendStatus() == SendStatus.SENT) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                } else if (item.getSendStatus() == SendStatus.SENDING) {
                    viewHolder.pb.setVisibility(View.VISIBLE);
                    viewHolder.status.setVisibility(View.GONE);
                } else if (item.getSendStatus() == SendStatus.FAILED) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                }
                break;
            case 8:
                IMLocationMessage msg8 = (IMLocationMessage) item.getMsgContent();
                info = msg8.getInfo();
                // An empty POI shows the fixed label "当前位置" instead of a place name.
                viewHolder.location.setText(TextUtils.isEmpty(msg8.getPoi()) ? "当前位置" : msg8.getPoi());
                // Both tap and long press sit on the location text itself, not on the bubble
                // layout.
                viewHolder.location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickMsg(item, type, position);
                        }
                    }
                });
                viewHolder.location.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return listener != null && listener.onLongMsg(item, type, position);
                    }
                });
                break;
            case 9:
                IMLocationMessage msg9 = (IMLocationMessage) item.getMsgContent();
                info = IMHelper.getIMClient().getUserInfo();
                viewHolder.location.setText(TextUtils.isEmpty(msg9.getPoi()) ? "当前位置" : msg9.getPoi());
                viewHolder.location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickMsg(item, type, position);
                        }
                    }
                });
                viewHolder.location.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return listener != null && listener.onLongMsg(item, type, position);
                    }
                });
                // Sent location rows keep the sender from the IM client, set before the status
                // mapping.
                if (item.getSendStatus() == SendStatus.SENT) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                } else if (item.getSendStatus() == SendStatus.SENDING) {
                    viewHolder.pb.setVisibility(View.VISIBLE);
                    viewHolder.status.setVisibility(View.GONE);
                } else if (item.getSendStatus() == SendStatus.FAILED) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                }
                break;
            case 18:
                // Quotation content is a serialized string, parsed into a VQuotation before any
                // field is shown.
                IMQuotationMessage msg18 = (IMQuotationMessage) item.getMsgContent();
                info = msg18.getInfo();
                // When UriParseHelper.getData returns null, nothing inside the if block runs. The
                // title, price lines and thumbnails are then not written during this bind, and
                // only the click handler below is attached.
                VQuotation data18 = UriParseHelper.getData(msg18.getContent(), VQuotation.class);
                if(data18 != null) {
                    viewHolder.tv_title.setText(TextUtils.isEmpty(data18.getTitle()) ? "" : data18.getTitle());
                    // A quantity of exactly "0" is shown as "若干". An empty quantity leaves only
                    // the label.
                    String num = data18.getQuantity();
                    if(!TextUtils.isEmpty(num) && "0".equals(num)) {
                        num = "若干";
                    }
                    // The quantity line prefers the old unit when one is present, but the price
                    // line always uses getUnit. For quantity "20", old unit "箱" and unit "kg", it
                    // shows 数量：20箱, while the price reads per kg.
                    if(TextUtils.isEmpty(data18.getOld_unit())) {
                        viewHolder.tv_count.setText(TextUtils.isEmpty(num) ? "数量：" : "数量：" + num + data18.getUnit());
                    } else {
                        viewHolder.tv_count.setText(TextUtils.isEmpty(num) ? "数量：" : "数量：" + num + data18.getOld_unit());
                    }
                    // With price "12.5" and unit "kg" the line reads 单价：￥12.5/kg. An empty price
                    // leaves only the label.
                    viewHolder.tv_unit.setText(TextUtils.isEmpty(data18.getPrice()) ? "单价：" : "单价：￥" + data18.getPrice() + "/" + data18.getUnit());
                    // An empty freight shows only the label. The literal ".0" is shown as ￥0, and
                    // any other value is shown as given.
                    if(TextUtils.isEmpty(data18.getFreight())) {
                        viewHolder.tv_freight.setText("运费：");
                    } else {
                        viewHolder.tv_freight.setText(".0".equals(data18.getFreight()) ? "运费：￥0" : "运费：￥" + data18.getFreight());
                    }
                    // The total is shown as given, prefixed with ￥, or as the bare label when
                    // empty.
                    viewHolder.tv_total.setText(TextUtils.isEmpty(data18.getAmount()) ? "合计：" : "合计：￥" + data18.getAmount());

                    // Up to four pictures fill the slots in order, and the fifth slot is a text
                    // view instead of an image. A null or empty list hides the whole strip.
                    List<String> images = data18.getImages();
                    if (images != null && images.size() != 0) {
                        viewHolder.image_layout.setVisibility(View.VISIBLE);
                        // Five or more pictures make iv_image4 visible. Fewer keep it invisible,
                        // which still reserves its space in the strip.
                        if (images.size() < 5) {
                            viewHolder.iv_image4.setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.iv_image4.setVisibility(View.VISIBLE);
                        }
                        // Slots beyond the picture count are set INVISIBLE rather than GONE, so
                        // the thumbnails keep their positions. With three pictures, slots 0 to 2
                        // load pictures 0 to 2 and slot 3 stays blank.
                        if (1 == images.size()) {
                            viewHolder.iv_image3.setVisibility(View.INVISIBLE);
                            viewHolder.iv_image2.setVisibility(View.INVISIBLE);
                            viewHolder.iv_image1.setVisibility(View.INVISIBLE);
                            viewHolder.iv_image0.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images.get(0), viewHolder.iv_image0, picoptions);
                        } else if (2 == images.size()) {
                            viewHolder.iv_image3.setVisibility(View.INVISIBLE);
                            viewHolder.iv_image2.setVisibility(View.INVISIBLE);
                            viewHolder.iv_image1.setVisibility(View.VISIBLE);
                            viewHolder.iv_image0.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images.get(1), viewHolder.iv_image1, picoptions);
                            ImageLoader.getInstance().displayImage(images.get(0), viewHolder.iv_image0, picoptions);

                        } else if (3 == images.size()) {
                            viewHolder.iv_image3.setVisibility(View.INVISIBLE);
                            viewHolder.iv_image2.setVisibility(View.VISIBLE);
                            viewHolder.iv_image1.setVisibility(View.VISIBLE);
                            viewHolder.iv_image0.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images.get(2), viewHolder.iv_image2, picoptions);
                            ImageLoader.getInstance().displayImage(images.get(1), viewHolder.iv_image1, picoptions);
                            ImageLoader.getInstance().displayImage(images.get(0), viewHolder.iv_image0, picoptions);
                        } else {

                            // Four or more pictures fill all four image slots with the first four
                            // URLs. With six pictures, pictures 4 and 5 are not loaded, and
                            // iv_image4 is shown instead.
                            viewHolder.iv_image3.setVisibility(View.VISIBLE);
                            viewHolder.iv_image2.setVisibility(View.VISIBLE);
                            viewHolder.iv_image1.setVisibility(View.VISIBLE);
                            viewHolder.iv_image0.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images.get(3), viewHolder.iv_image3, picoptions);
                            ImageLoader.getInstance().displayImage(images.get(2), viewHolder.iv_image2, picoptions);
                            ImageLoader.getInstance().displayImage(images.get(1), viewHolder.iv_image1, picoptions);
                            ImageLoader.getInstance().displayImage(images.get(0), viewHolder.iv_image0, picoptions);
                        }
                    } else {
                        // With no pictures the whole strip is GONE, so the row takes no space for
                        // it.
                        viewHolder.image_layout.setVisibility(View.GONE);

                        viewHolder.iv_image3.setVisibility(View.INVISIBLE);
                        viewHolder.iv_image2.setVisibility(View.INVISIBLE);
                        viewHolder.iv_image1.setVisibility(View.INVISIBLE);
                        viewHolder.iv_image0.setVisibility(View.INVISIBLE);
                    }

                }
                // Attached even when parsing failed, so the listener can still receive the
                // message.
                viewHolder.cententlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickMsg(item, type, position);
                        }
                    }
                });
                break;
            case 19:
                IMQuotationMessage msg19 = (IMQuotationMessage) item.getMsgContent();
                // Sent quotations follow the same parse and display rules as received ones.
                VQuotation data19 = UriParseHelper.getData(msg19.getContent(), VQuotation.class);
                if(data19 != null) {
                    viewHolder.tv_title.setText(TextUtils.isEmpty(data19.getTitle()) ? "" : data19.getTitle());
                    String num = data19.getQuantity();
                    if(!TextUtils.isEmpty(num) && "0".equals(num)) {
                        num = "若干";
                    }
                    if(TextUtils.isEmpty(data19.getOld_unit())) {
                        viewHolder.tv_count.setText(TextUtils.isEmpty(num) ? "数量：" : "数量：" + num + data19.getUnit());
                    } else {
                        viewHolder.tv_count.setText(TextUtils.isEmpty(num) ? "数量：" : "数量：" + num + data19.getOld_unit());
                    }
                    viewHolder.tv_unit.setText(TextUtils.isEmpty(data19.getPrice()) ? "单价：" : "单价：￥" + data19.getPrice() + "/" + data19.getUnit());
                    if(TextUtils.isEmpty(data19.getFreight())) {
                        viewHolder.tv_freight.setText("运费：");
                    } else {
                        viewHolder.tv_freight.setText(".0".equals(data19.getFreight()) ? "运费：￥0" : "运费：￥" + data19.getFreight());
                    }
                    viewHolder.tv_total.setText(TextUtils.isEmpty(data19.getAmount()) ? "合计：" : "合计：￥" + data19.getAmount());

                    List<String> images = data19.getImages();
                    if (images != null && images.size() != 0) {
                        viewHolder.image_layout.setVisibility(View.VISIBLE);
                        if (images.size() < 5) {
                            viewHolder.iv_image4.setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.iv_image4.setVisibility(View.VISIBLE);
                        }
                        if (1 == images.size()) {
                            viewHolder.iv_image3.setVisibility(View.INVISIBLE);
                            viewHolder.iv_image2.setVisibility(View.INVISIBLE);
                            viewHolder.iv_image1.setVisibility(View.INVISIBLE);
                            viewHolder.iv_image0.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images.get(0), viewHolder.iv_image0, picoptions);
                        } else if (2 == images.size()) {
                            viewHolder.iv_image3.setVisibility(View.INVISIBLE);
                            viewHolder.iv_image2.setVisibility(View.INVISIBLE);
                            viewHolder.iv_image1.setVisibility(View.VISIBLE);
                            viewHolder.iv_image0.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images.get(1), viewHolder.iv_image1, picoptions);
                            ImageLoader.getInstance().displayImage(images.get(0), viewHolder.iv_image0, picoptions);
                        } else if (3 == images.size()) {
                            viewHolder.iv_image3.setVisibility(View.INVISIBLE);
                            viewHolder.iv_image2.setVisibility(View.VISIBLE);
                            viewHolder.iv_image1.setVisibility(View.VISIBLE);
                            viewHolder.iv_image0.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images.get(2), viewHolder.iv_image2, picoptions);
                            ImageLoader.getInstance().displayImage(images.get(1), viewHolder.iv_image1, picoptions);
                            ImageLoader.getInstance().displayImage(images.get(0), viewHolder.iv_image0, picoptions);
                        } else {
                            viewHolder.iv_image3.setVisibility(View.VISIBLE);
                            viewHolder.iv_image2.setVisibility(View.VISIBLE);
                            viewHolder.iv_image1.setVisibility(View.VISIBLE);
                            viewHolder.iv_image0.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images.get(3), viewHolder.iv_image3, picoptions);
                            ImageLoader.getInstance().displayImage(images.get(2), viewHolder.iv_image2, picoptions);
                            ImageLoader.getInstance().displayImage(images.get(1), viewHolder.iv_image1, picoptions);
                            ImageLoader.getInstance().displayImage(images.get(0), viewHolder.iv_image0, picoptions);
                        }
                    } else {
                        // For sent quotations without pictures, iv_image4 is also set invisible
                        // along with slots 1 to 3, before the strip is hidden.
                        viewHolder.image_layout.setVisibility(View.GONE);
                        viewHolder.iv_image4.setVisibility(View.INVISIBLE);
                        viewHolder.iv_image3.setVisibility(View.INVISIBLE);
                        viewHolder.iv_image2.setVisibility(View.INVISIBLE);
                        viewHolder.iv_image1.setVisibility(View.INVISIBLE);

                    }

                }
                viewHolder.cententlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickMsg(item, type, position);
                        }
                    }
                });
                // Sender details come from the IM client, as for other sent rows.
                info = IMHelper.getIMClient().getUserInfo();
                if (item.getSendStatus() == SendStatus.SENT) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                } else if (item.getSendStatus() == SendStatus.SENDING) {
                    viewHolder.pb.setVisibility(View.VISIBLE);
                    viewHolder.status.setVisibility(View.GONE);
                } else if (item.getSendStatus() == SendStatus.FAILED) {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.pb.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                }
                break;
        }
        // Resolves the displayed name and avatar. If the sender is the signed-in user, the local
        // profile replaces the message's details. Otherwise a non-empty remark name from the local
        // user cache replaces only the name.
        if (info != null) {
            String avater = info.getAvatarUrl();
            String username = info.getUsername();
            final String id = info.getUserid();

            // The comparison uses the local user's getUserId turned into a string, so it only
            // matches when the sender id has the same text form.
            if(String.valueOf(UserInfoHelper.getInstance().getUser().getUserId()).equals(id)) {
                username = UserInfoHelper.getInstance().getUser().getName();
                avater = UserInfoHelper.getInstance().getUser().getAvatar();
            } else if(!TextUtils.isEmpty(id)) {
                // Looks up the user in the client's database cache. A missing user or an empty
                // remark name keeps the name that came with the message.
                IMUser user = IMHelper.getIMClient().getDbCacheManager().getUser(id);
                if(user != null && !TextUtils.isEmpty(user.getRemarkName()))
                    username = user.getRemarkName();
            }
            // An empty avatar URL cancels any pending load for this ImageView before setting the
            // placeholder. Without it, a load started for the row's previous message could finish
            // later and overwrite the placeholder.
            if (TextUtils.isEmpty(avater)) {
                // The cancel call is guarded by isInited, so it is only made once the loader has
                // been initialized.
                if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatar);
                viewHolder.avatar.setImageResource(R.mipmap.t4_1080);
            } else {
                ImageLoader.getInstance().displayImage(avater, viewHolder.avatar, options);
            }
            // Always writes the name, using an empty string when it is missing, so a reused row
            // never keeps another sender's name.
            viewHolder.username.setText(TextUtils.isEmpty(username) ? "" : username);

            // An avatar tap handler is attached only for a non-empty sender id that differs from
            // the local user's getId as a string. The handler passes the captured id to
            // onClickAvatar.
            if (!TextUtils.isEmpty(info.getUserid())
                    && !info.getUserid().equals(
                    String.valueOf(UserInfoHelper.getInstance().getUser().getId()))) {
                viewHolder.avatar.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        listener.onClickAvatar(id);
                    }
                });
            }
        } else {
            // Logs the sender id only when DEBUG_MODE is on, which helps trace rows whose sender
            // details are missing.
            if(Constants.DEBUG_MODE)
                LogUtils.showLog(true, "--> chat adapter info senderId:" + item.getSenderId());
            // Resets both avatar and name, so a reused row shows no details left over from the
            // message it last displayed.
            viewHolder.avatar.setImageResource(R.mipmap.t4_1080);
            viewHolder.username.setText("");
        }

        // Runs after the status mapping, so the resend handler is attached only when the failure
        // icon is visible and a listener exists. The null check covers received rows, which have
        // no status view.
        if (viewHolder.status!=null&& viewHolder.status.getVisibility() == View.VISIBLE&& listener != null) {
            viewHolder.status.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    listener.onReSendMsg(item, type, position);
                }
            });
        }

        // Returns the same view it bound, either the reused convertView or the newly inflated one.
        return convertView;
    }

    /**
     * Answers true when the given name or avatar would change targetUser. That is, targetUser has
     * an empty value where the given one is non-empty, or both are non-empty and differ. For
     * example, a stored name "A" with given name "B" gives true, while a stored name "A" with an
     * empty given name gives false. With no targetUser set, it always answers false.
     */
    private boolean isNeedRefleshInfo(String username, String avater) {

        if (targetUser == null) {
            return false;
        }

        if ((TextUtils.isEmpty(targetUser.getUserName()) && !TextUtils.isEmpty(username))
                || (TextUtils.isEmpty(targetUser.getAvatar()) && !TextUtils.isEmpty(avater))

                || (!TextUtils.isEmpty(targetUser.getUserName()) && !TextUtils.isEmpty(username)
                && !username.equals(targetUser.getUserName()))

                || (!TextUtils.isEmpty(targetUser.getAvatar()) && !TextUtils.isEmpty(avater) && !avater
                .equals(targetUser.getAvatar()))) {
            return true;
        }
        return false;
    }

    /**
     * Removes the first element equal to the item, according to the message's equals, and redraws.
     * A null list is not checked here.
     */
    public void remove(IMMessage item) {
        datas.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Stores the conversation's other user for isNeedRefleshInfo, along with a type value. Neither
     * call redraws the list.
     */
    public void setSingleData(IMUser u, int type){
        this.targetUser = u;
        this.type=type;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Empties the shared list in place, so the caller's list is emptied too. The redraw
        // happens even when the list is null.
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * add item 补充数据
     */
    public void addItem(IMMessage msg) {
        // Appends at the bottom, where the newest message belongs. A null message is ignored
        // without any redraw.
        if (msg != null) {
            if (datas == null) {
                datas = new ArrayList<IMMessage>();
            }
            datas.add(msg);
            notifyDataSetChanged();
        }
    }

    /**
     * add datas 补充数据
     */
    public void addDatas(List<IMMessage> msgs) {
        // Inserts the whole batch at index 0 and keeps its order. For example, [C, D] with [A, B]
        // added becomes [A, B, C, D], the shape needed when an older page of history is loaded
        // above the current one. A null or empty batch changes nothing and does not redraw.
        if (msgs != null && msgs.size() > 0) {
            if (datas == null) {
                datas = new ArrayList<IMMessage>();
            }
            datas.addAll(0, msgs);
            notifyDataSetChanged();
        }
    }

    /**
     * Storing the id alone would not update the rows, so the redraw makes every voice row recheck
     * it. Passing an id that no message has clears the playing state.
     */
    public void setPlayingId(int playingId){
        this.playingId=playingId;
        notifyDataSetChanged();
    }

    /**
     * add datas 补充数据
     */
    public void addDatastoTop(List<IMMessage> msgs) {
        // Behaves the same as addDatas, putting the batch above the existing messages in its given
        // order.
        if (msgs != null && msgs.size() > 0) {
            if (datas == null) {
                datas = new ArrayList<IMMessage>();
            }
            datas.addAll(0, msgs);
            notifyDataSetChanged();
        }
    }

    /**
     * get the oldest item
     */
    public int getoldestMsgid() {
        // The top row's message id, used as the oldest message. Returns -1 for an empty or null
        // list.
        return datas != null && datas.size() > 0 ? datas.get(0).getMessageId() : -1;
    }

    /**
     *get the last item
     */
    public IMMessage getLastMsg() {
        // The bottom row's message, or null when there is none. It uses getCount, which equals
        // datas.size() here.
        return datas != null && datas.size() > 0 ? datas.get(getCount()-1) : null;
    }

    public void updataSendStatus(int msgid, SendStatus status){
        // Ids of zero or below are ignored, as are calls made while the list is null or empty.
        if(msgid <=0||datas== null||datas.size()<=0){
            return;
        }
        // Scans from the top and updates only the first message with this id, then redraws and
        // stops. When nothing matches, the list is not redrawn.
        for(int i=0;i< datas.size();i++){
            IMMessage item = datas.get(i);
            if(item.getMessageId()==msgid){
                item.setSendStatus(status);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Builds a new list on each call with the image messages in display order, so changing it does
     * not affect the adapter. Returns an empty list, never null, when there are none.
     */
    public ArrayList<IMMessage> getAllImageData() {
        ArrayList<IMMessage> temp = new ArrayList<IMMessage>();

        if (datas != null && datas.size() > 0) {
            for (IMMessage item : datas) {
                if (item.getMsgContent() instanceof IMImageMessage) {
                    temp.add(item);
                }
            }
        }
        return temp;
    }

    /**
     * Holds the views for every layout in one class. Each layout fills only the fields it has, and
     * the rest stay null. This is why the received layouts have no pb or status, and why getView
     * checks status for null.
     */
    public static class ViewHolder {
        TextView message, time, username, location, voiceleng, tv_title, tv_content;
        /**
         * The four image slots hold quotation thumbnails. imageview is shared by image messages
         * and rich-text covers.
         */
        ImageView status, imageview, avatar, voice1, iv_image0, iv_image1, iv_image2, iv_image3;
        TextView iv_image4;
        ProgressBar pb;
        RelativeLayout send_layout, receive_layout, cententlayout,voice_layout;
        LinearLayout timelayout,image_layout;
        ImageLoading voice2;

        /**
         * The four price lines of quotation rows: quantity, unit price, freight and total.
         */
        TextView  tv_count, tv_unit, tv_freight, tv_total;
    }

    /**
     * Row event callbacks. type is the view code from getItemViewType, and position is the row
     * index at the time the row was bound.
     */
    public interface onClickMessageListener {

        /**
         * The return value becomes the long-press result, so returning true consumes the press.
         */
        boolean onLongMsg(IMMessage item, int type, int position);

        /**
         * Receives the sender id captured when the row was bound, only for rows whose sender is
         * not the local user.
         */
        void onClickAvatar(String userid);

        /**
         * Called for taps on pictures, voice bubbles, rich-text and quotation content, and
         * location text.
         */
        void onClickMsg(IMMessage item, int type, int position);

        /**
         * Called only from the failure icon, which is visible only for sent messages whose status
         * is FAILED.
         */
        void onReSendMsg(IMMessage item, int type, int position);
    }

}
