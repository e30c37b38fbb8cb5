/*
 * Lists push notifications for one category, which is fixed by the type string passed to the
 * constructor ("sys", "trade", "member" or "content"). getItemViewType combines that category with
 * each Push's child type and action to produce an integer code. onCreateViewHolder uses the code
 * to pick one of three layouts, and onBindViewHolder uses it to decide which buttons appear and
 * what they call. User actions go out through onClickNotifyDetailListener. Callers report results
 * back through dealDataStatus, remove or the add methods, and each of these redraws the whole
 * list. The datas list is the state they all share, and it may start out null.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Push;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class NotifyListAdapter extends RecyclerView.Adapter<NotifyListAdapter.ViewHolder> {
    private Object lastItem;
    /**
     * Used to resolve color resources while binding the agree and reject buttons.
     */
    private Context context;

    /**
     * Avatar options for the "member" category. The four sets differ only in the placeholder
     * drawable; images are cached both in memory and on disk.
     */
    private DisplayImageOptions hyoptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.hyxx) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.hyxx)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.hyxx)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的缩放方式
            .displayer(new RoundedBitmapDisplayer(6))//圆角显示
            .build();

    /**
     * Avatar options for the "trade" category.
     */
    private DisplayImageOptions avoptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.jyxx) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.jyxx)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.jyxx)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的缩放方式
            .displayer(new RoundedBitmapDisplayer(6))//圆角显示
            .build();

    /**
     * Avatar options for the "sys" category.
     */
    private DisplayImageOptions xtoptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.xt) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.xt)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.xt)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的缩放方式
            .displayer(new RoundedBitmapDisplayer(6))//圆角显示
            .build();

    /**
     * Avatar options for the "content" category.
     */
    private DisplayImageOptions ploptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.t5_1080) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.t5_1080)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.t5_1080)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的缩放方式
            .displayer(new RoundedBitmapDisplayer(6))//圆角显示
            .build();
    /**
     * Backing list, held by reference from the constructor or setData. It may be null, which
     * getItemCount treats as empty.
     */
    private List<Push> datas;
    /**
     * Category string; it picks the avatar option set and decides which child types
     * getItemViewType recognises.
     */
    private String type;
    private onClickNotifyDetailListener mListener;

    /**
     * The list is stored as given, not copied, so changes the caller makes to it show up after the
     * next notify call.
     */
    public NotifyListAdapter(Context context, List<Push> datas, String type, onClickNotifyDetailListener listener) {
        this.context = context;
        this.datas = datas;
        this.type = type;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Codes 1 and 4 (friend and group applications) get the layout with agree and reject
        // buttons, and codes 10 to 13 get the layout with a detail button. Every other code,
        // including 0, uses the plain layout.
        if (1 == viewType || 4 == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_receive_notify_text_btn, null);

        } else if (10 == viewType || 11 == viewType || 12 == viewType || 13 == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_receive_notify_text, null);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_receive_notify, null);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Push obj = datas.get(position);
        // A null or empty title or content becomes "", so a recycled row does not keep text from
        // an earlier row.
        holder.tv_title.setText(TextUtils.isEmpty(obj.getTitle()) ? "" : obj.getTitle());
        holder.tv_content.setText(TextUtils.isEmpty(obj.getContent()) ? "" : obj.getContent());
        if (obj.getCreatedAt() != null){
            // The first row always shows its time header because there is no earlier row to
            // compare it with.
            if (position == 0){
                holder.time_layout.setVisibility(View.VISIBLE);
                holder.time.setText(DateTools.changeChatTime(obj.getCreatedAt()));
            }else {
                // Example: if the previous row is at 10:00:00 and this one at 10:02:30, they
                // differ by 150000 ms, which is under the 180000 ms (three minute) limit, so the
                // header is hidden. At 10:03:00 the gap equals 180000 and the header shows.
                // Math.abs makes the rule work whether the list runs newest-first or oldest-first.
                long temp = obj.getCreatedAt().getTime();
                // A null createdAt on the previous row counts as far apart, so the time is shown.
                long lasttemp = datas.get(position - 1).getCreatedAt() == null ? 0 : datas.get(position - 1).getCreatedAt().getTime();
                // 与上一条相隔不足3分钟时不重复显示时间
                if (Math.abs(temp - lasttemp) < 180000) {
                    holder.time_layout.setVisibility(View.GONE);

                } else {
                    holder.time_layout.setVisibility(View.VISIBLE);
                    holder.time.setText(DateTools.changeChatTime(obj.getCreatedAt()));
                }
            }
        }else
            holder.time_layout.setVisibility(View.GONE);


        // The name is hidden when it is empty, and the "sys" branch below hides it in every case.
        if (TextUtils.isEmpty(obj.getName())) {
            holder.username.setVisibility(View.GONE);
        } else {
            holder.username.setVisibility(View.VISIBLE);
            holder.username.setText(obj.getName());
        }
        // Each category loads obj.getImage() with its own option set, so a null or failing image
        // shows that category's placeholder.
        if ("sys".equals(type)) {
            holder.username.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(obj.getImage(), holder.avatar, xtoptions);
        } else if ("trade".equals(type)) {
            ImageLoader.getInstance().displayImage(obj.getImage(), holder.avatar, avoptions);
        } else if ("member".equals(type)) {
            ImageLoader.getInstance().displayImage(obj.getImage(), holder.avatar, hyoptions);
        } else if ("content".equals(type)) {
            ImageLoader.getInstance().displayImage(obj.getImage(), holder.avatar, ploptions);
        }
        // The bottom spacer appears only under the last row.
        if (position == datas.size() - 1) {
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }
        // From here on, this int view code shadows the String field of the same name. The
        // listeners capture it and pass it back to the callbacks.
        final int type = getItemViewType(position);
        // The content click listener is only set for these child types and is cleared for others,
        // so a recycled holder does not keep a listener from an earlier row.
        if ("friend_notice".equals(obj.getChildType()) || "group_notice".equals(obj.getChildType())|| "comment".equals(obj.getChildType())) {
            holder.btn_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onClickDetail(position, type, obj);
                }
            });
        } else if (holder.btn_content != null) {
            holder.btn_content.setOnClickListener(null);
        }
        // For application rows, the Push status decides the buttons: 0 is pending with both
        // buttons active, 1 is shown as agreed and 2 as rejected. Each branch also sets or clears
        // the click listeners because holders are reused.
        if (1 == type || 4 == type) {
            switch (obj.getStatus()) {
                case 0:
                    holder.btn_agree.setVisibility(View.VISIBLE);
                    holder.btn_reject.setVisibility(View.VISIBLE);
                    holder.btn_agree.setText("同意");
                    holder.btn_reject.setText("拒绝");
                    holder.btn_agree.setBackgroundResource(R.drawable.circular_box_c9_c9);
                    holder.btn_agree.setTextColor(context.getResources().getColor(R.color.C000));
                    holder.btn_reject.setTextColor(context.getResources().getColor(R.color.C9));
                    holder.btn_reject.setBackgroundResource(R.drawable.circular_box_c000_c9);
                    // For a pending friend application (code 1), the row is shown as agreed, with
                    // no buttons offered, if the IM client's local cache already holds a user with
                    // this Push's id.
                    if (1 == type && IMHelper.getIMClient().getDbCacheManager().isExistUser(obj.getId())) {
                        holder.btn_reject.setVisibility(View.GONE);
                        holder.btn_agree.setVisibility(View.VISIBLE);
                        holder.btn_agree.setText("已同意");
                        holder.btn_agree.setBackgroundResource(R.color.C000);
                        holder.btn_agree.setTextColor(context.getResources().getColor(R.color.C6));
                        holder.btn_agree.setOnClickListener(null);
                        holder.btn_reject.setOnClickListener(null);
                    } else {
                        // The same pair of listeners serves both codes; the captured type chooses
                        // the friend or the group callback.
                        holder.btn_agree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == type)
                                    mListener.onAgreeBeFriend(position, obj);
                                else
                                    mListener.onAgreeJoinGroup(position, obj);
                            }
                        });
                        holder.btn_reject.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == type)
                                    mListener.onRejectBeFriend(position, obj);
                                else
                                    mListener.onRejectJoinGroup(position, obj);
                            }
                        });
                    }
                    break;
                case 1:
                    holder.btn_reject.setVisibility(View.GONE);
                    holder.btn_agree.setVisibility(View.VISIBLE);
                    holder.btn_agree.setText("已同意");
                    holder.btn_agree.setBackgroundResource(R.color.C000);
                    holder.btn_agree.setTextColor(context.getResources().getColor(R.color.C6));
                    holder.btn_agree.setOnClickListener(null);
                    holder.btn_reject.setOnClickListener(null);
                    break;
                case 2:
                    holder.btn_reject.setVisibility(View.GONE);
                    holder.btn_agree.setVisibility(View.VISIBLE);
                    holder.btn_agree.setText("已拒绝");
                    holder.btn_agree.setBackgroundResource(R.color.C000);
                    holder.btn_agree.setTextColor(context.getResources().getColor(R.color.C6));
                    holder.btn_agree.setOnClickListener(null);
                    holder.btn_reject.setOnClickListener(null);
                    break;
            }
        } else if (10 == type || 11 == type || 12 == type || 13 == type) {
            // Only quotation notices (code 12) make the avatar clickable.
            if (12 == type)
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null)
                            mListener.onClickAvtatar(position, type,obj);
                    }
                });
            // getRead returns a Boolean, so it is checked for null before unboxing; read and
            // unread rows get different detail-button backgrounds.
            if (null != obj.getRead() && obj.getRead()) {
                holder.btn_detail.setBackgroundResource(R.drawable.circular_box_c6_c6);
            } else {
                holder.btn_detail.setBackgroundResource(R.drawable.circular_box_c9_c9);
            }
            // On a tap, the row is marked read, the list is redrawn so the background changes, the
            // Push is saved through PushDataManager, and only then is the listener told. All of
            // this is skipped when no listener is set.
            holder.btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        obj.setRead(true);
                        notifyDataSetChanged();
                        PushDataManager.getInstance().savePushByType(obj);
                        mListener.onClickDetail(position, type, obj);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return null == datas ? 0 : datas.size();
    }

    /**
     * Codes: friend notice apply 1, agree 2, reject 3; group notice apply 4, agree 5, reject 6,
     * "invaite" 7, kick 8; grade notice 9; purchase 10; order 11; quotation 12; subscribes 13;
     * comment 14. A child type outside its category, or an action not listed, falls through to 0.
     * Example: type "sys" with child type "group_notice" and action "kick" gives 8, which uses the
     * plain layout.
     */
    @Override
    public int getItemViewType(int position) {
        Push item = datas.get(position);
        if ("sys".equals(type)) {
            if ("friend_notice".equals(item.getChildType())) {
                switch (item.getAction()) {
                    case "apply":
                        return 1;
                    case "agree":
                        return 2;
                    case "reject":
                        return 3;
                }
            } else if ("group_notice".equals(item.getChildType())) {
                switch (item.getAction()) {
                    case "apply":
                        return 4;
                    case "agree":
                        return 5;
                    case "reject":
                        return 6;
                    case "invaite":
                        return 7;
                    case "kick":
                        return 8;
                }
            } else if ("purchase_notice".equals(item.getChildType())) {
                return 10;
            }
        } else if ("trade".equals(type)) {
            if ("order_notice".equals(item.getChildType())) {
                return 11;
            }
        } else if ("member".equals(type)) {
            if ("quotation_notice".equals(item.getChildType())) {
                return 12;
            }else if ("subscribes_notice".equals(item.getChildType())) {
                return 13;
            }else if ("grade_notice".equals(item.getChildType())) {
                return 9;
            }
        }else if ("content".equals(type)) {
            if ("comment".equals(item.getChildType())) {
                return 14;
            }
        }
        return 0;

    }

    /**
     * Looks up the row's views once. A view id that the inflated layout lacks leaves that field
     * null, since findViewById returns null for it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View bottomView;
        ImageView avatar;
        LinearLayout time_layout, btn_content;
        TextView username, time, tv_content, btn_detail, btn_reject, btn_agree, tv_title;

        public ViewHolder(View view) {
            super(view);
            bottomView = view.findViewById(R.id.bottomView);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            time = (TextView) view.findViewById(R.id.time);
            time_layout = (LinearLayout) view.findViewById(R.id.time_layout);
            btn_content = (LinearLayout) view.findViewById(R.id.btn_content);
            username = (TextView) view.findViewById(R.id.userid);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            btn_detail = (TextView) view.findViewById(R.id.btn_detail);
            btn_reject = (TextView) view.findViewById(R.id.btn_reject);
            btn_agree = (TextView) view.findViewById(R.id.btn_agree);
        }

    }

    /**
     * Matches by equals; if the item is not in the list, nothing changes and nothing is redrawn.
     */
    public void remove(Push item) {
        if (datas.contains(item)) {
            datas.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Puts a new Push at the top and creates the list if it is null. A Push already present (by
     * equals) is not added again.
     */
    public void addNewestData(Push data) {
        if (null != data) {
            if (null == datas)
                datas = new ArrayList<>();
            if (!datas.contains(data)) {
                datas.add(0,data);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends the given items to the end without checking for duplicates; null or empty input
     * changes nothing.
     */
    public void addDatas(List<Push> datas) {
        if (null != datas && datas.size() != 0) {
            if (null == this.datas)
                this.datas = new ArrayList<>();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the status that onBindViewHolder reads for application rows (0, 1 or 2 as handled
     * there), then redraws the list.
     */
    public void dealDataStatus(int status, int position) {
        datas.get(position).setStatus(status);
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list by reference and redraws.
     */
    public void setData(ArrayList<Push> data) {
        datas = data;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list holding the same Push objects, so adding to or removing from it leaves
     * the adapter's list unchanged. The result is never null.
     */
    public ArrayList<Push> getData() {
        ArrayList<Push> datas = new ArrayList<>();
        if (null != this.datas && this.datas.size() > 0)
            datas.addAll(this.datas);
        return datas;
    }

    /**
     * Callbacks for row actions. The position is the adapter position at bind time, and the type
     * is the code from getItemViewType.
     */
    public interface onClickNotifyDetailListener {
        void onClickDetail(int position, int type, Push item);

        void onAgreeBeFriend(int position, Push item);

        void onAgreeJoinGroup(int position, Push item);

        void onRejectBeFriend(int position, Push item);

        void onRejectJoinGroup(int position, Push item);

        boolean onLongClickDetail(int position, int type, Push item);

        void onClickAvtatar(int position, int type, Push item);
    }
    /**
     * Returns the last Push, or null when the list is null or empty.
     */
    public Push getLastItem() {
        return null == datas ? null : datas.size() > 0 ? datas.get(datas.size() - 1) : null;
    }

    /**
     * Empties the list in place, so the same list object stays in use; a null list is left alone.
     */
    public void deleteAll() {
        if (null != datas) {
            datas.clear();
            notifyDataSetChanged();
        }
    }
}
