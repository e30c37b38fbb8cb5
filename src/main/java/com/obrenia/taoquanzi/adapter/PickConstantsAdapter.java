/*
 * Lists contacts for adding to a group, sorted by PinyinComparator and shown under letter headers.
 * Members whose ids are in exitIds appear checked and disabled. Tapping another row's checkbox
 * only reports the change to the listener, whose owner is expected to call checkPich or
 * unCheckPick to update addNumlist. getView rebuilds each checkbox's state from exitIds and
 * addNumlist, so that list is the only record that survives scrolling.
 */
package com.obrenia.taoquanzi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.utils.PinyinComparator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.im.mode.IMUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择联系人加入群组：按name排序分组；已在群里的成员勾选且不可改，新勾选的id收集在addNumlist里
 */
public class PickConstantsAdapter extends BaseAdapter {
    private Context context;
    /**
     * A sorted copy. Sorting keeps entries with the same head next to each other, which the header
     * logic relies on.
     */
    private List<IMUser> datas = new ArrayList<IMUser>();
    /** 已在群里的成员id */
    private List<String> exitIds = new ArrayList<String>();
    /** 新勾选的成员id */
    private List<String> addNumlist = new ArrayList<String>();
    /**
     * May be null, in which case checkbox changes and emptiness updates go unreported.
     */
    private onClickPickListener listener;
    private DisplayImageOptions options;
    @SuppressWarnings("rawtypes")
    private PinyinComparator pinyinComparator = new PinyinComparator();

    public interface onClickPickListener {
        void onPickCheck(String userid, int postion);

        void onPickUnCheck(String userid, int postion);

        /** 新勾选的列表是否为空 */
        void isEmpty(boolean isEmpty);
    }

    public PickConstantsAdapter(Context context, List<IMUser> datas, List<String> exitIds, onClickPickListener listener) {
        this.context = context;
        this.listener = listener;
        if (exitIds != null) {
            this.exitIds.addAll(exitIds);
        }
        if (datas != null) {
            this.datas.addAll(datas);
        }
        Collections.sort(this.datas, pinyinComparator);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.t4_1080)
                .showImageForEmptyUri(R.mipmap.t4_1080)
                .showImageOnFail(R.mipmap.t4_1080)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public IMUser getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag(R.layout.item_pick_constants) == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pick_constants, null);
            viewHolder.head = (TextView) convertView.findViewById(R.id.tv_head);
            viewHolder.username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(R.layout.item_pick_constants, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.item_pick_constants);
        }
        final IMUser item = getItem(position);
        // 同一首字母只在第一行显示分组头
        if (position == getPositionForHead(item.getHead())) {
            viewHolder.head.setVisibility(View.VISIBLE);
            viewHolder.head.setText(item.getHead());
        } else {
            viewHolder.head.setVisibility(View.GONE);
        }
        // Shows the remark name when one is set, and the user name otherwise.
        viewHolder.username.setText(TextUtils.isEmpty(item.getRemarkName()) ? item.getUserName() : item.getRemarkName());
        if (TextUtils.isEmpty(item.getAvatar())) {
            if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatar);
            viewHolder.avatar.setImageResource(R.mipmap.t4_1080);
        } else {
            ImageLoader.getInstance().displayImage(item.getAvatar(), viewHolder.avatar, options);
        }

        final String userid = item.getUserid();
        final boolean exist = exitIds.contains(userid);
        // 先去掉监听再设状态，复用的行不会把上一行的状态报给listener
        viewHolder.checkbox.setOnCheckedChangeListener(null);
        // A member already in the group is always checked, and anyone else is checked only while
        // their id is in addNumlist.
        viewHolder.checkbox.setChecked(exist || addNumlist.contains(userid));
        viewHolder.checkbox.setEnabled(!exist);
        viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A disabled box should not change, but if it does, it is forced back on without
                // reporting anything.
                if (exist) {
                    // 已在群里的成员不能取消
                    if (!isChecked) {
                        buttonView.setChecked(true);
                    }
                    return;
                }
                if (listener == null) {
                    return;
                }
                // position is the row index when the view was bound, captured by the final
                // parameter.
                if (isChecked) {
                    listener.onPickCheck(userid, position);
                } else {
                    listener.onPickUnCheck(userid, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Re-sorts the new data but does not redraw. addNumlist and exitIds are left unchanged.
     */
    public void setData(List<IMUser> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        Collections.sort(datas, pinyinComparator);
    }

    public List<String> getAddNumlist() {
        return addNumlist;
    }

    /**
     * Ignores empty ids and existing members, and never stores the same id twice. It always
     * reports a non-empty selection, but does not redraw.
     */
    public void checkPich(String userid) {
        if (TextUtils.isEmpty(userid) || exitIds.contains(userid)) {
            return;
        }
        if (!addNumlist.contains(userid)) {
            addNumlist.add(userid);
        }
        if (listener != null) {
            listener.isEmpty(false);
        }
    }

    /**
     * Removing an id that is not in the list changes nothing, and emptiness is still reported.
     */
    public void unCheckPick(String userid) {
        addNumlist.remove(userid);
        if (listener != null) {
            listener.isEmpty(addNumlist.isEmpty());
        }
    }

    /**
     * 清空新勾选的成员
     */
    public void reset() {
        // Unlike checkPich and unCheckPick, this redraws, so every visible checkbox is rebuilt as
        // unchecked apart from existing members.
        addNumlist.clear();
        if (listener != null) {
            listener.isEmpty(true);
        }
        notifyDataSetChanged();
    }

    /**
     * 首字母为head的第一行位置，没有时为-1
     */
    public int getPositionForHead(String head) {
        if (TextUtils.isEmpty(head)) {
            return -1;
        }
        // A linear scan run for every row getView binds. It finds the first row because datas is
        // sorted.
        for (int i = 0; i < datas.size(); i++) {
            if (head.equals(datas.get(i).getHead())) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        TextView head;
        TextView username;
        ImageView avatar;
        CheckBox checkbox;
    }
}
