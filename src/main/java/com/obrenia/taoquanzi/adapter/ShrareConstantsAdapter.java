/*
 * Lists IMUser contacts sorted by PinyinComparator, each row showing a display name and a rounded
 * avatar, with a letter header above the first contact of each head. When showGroups is set, an
 * extra row 0 with no IMUser is put in front as the entry to a group list, so positions are one
 * ahead of data indices. Two view types keep the entry row and contact rows from being recycled
 * into each other. setData copies, sorts and notifies in one step, and the header logic in getView
 * relies on that sort.
 */
package com.obrenia.taoquanzi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
 * 分享/转发/转让群主时选择联系人；showGroups为true时第0行是进入群组列表的入口（getItem为null）
 */
public class ShrareConstantsAdapter extends BaseAdapter {
    private Context context;
    private List<IMUser> datas = new ArrayList<IMUser>();
    /**
     * Set only in the constructor. It decides whether position 0 is the group entry row.
     */
    private boolean showGroups;
    private DisplayImageOptions options;
    @SuppressWarnings("rawtypes")
    private PinyinComparator pinyinComparator = new PinyinComparator();

    public ShrareConstantsAdapter(Context context, List<IMUser> datas, boolean showGroups) {
        this.context = context;
        this.showGroups = showGroups;
        // Runs before options is built, which is fine because setData only fills and sorts the
        // list. No list view is observing yet, so the notify has no effect here.
        setData(datas);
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

    public void setData(List<IMUser> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        // Sorting is what makes contacts with equal heads adjacent, and the header check in
        // getView depends on that.
        Collections.sort(datas, pinyinComparator);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with 3 contacts and showGroups true the count is 4, that is the entry row plus
        // the 3 contacts.
        return showGroups ? datas.size() + 1 : datas.size();
    }

    @Override
    public IMUser getItem(int position) {
        if (showGroups) {
            // Row 0 returns null for the entry row, and row 2 maps to data index 1.
            return position == 0 ? null : datas.get(position - 1);
        }
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types cover the entry row and contact rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the group entry and type 1 a contact row. The list passes back only views of
        // the same type as convertView.
        return getItem(position) == null ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final IMUser item = getItem(position);
        if (item == null) {
            // The entry row has fixed text, so a recycled type-0 view is returned unchanged.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_share_groups_entry, null);
                ((TextView) convertView.findViewById(R.id.tv_username)).setText("选择一个群");
            }
            return convertView;
        }
        ViewHolder viewHolder;
        // The keyed tag check ensures a view without a contact holder is inflated fresh instead of
        // being cast.
        if (convertView == null || convertView.getTag(R.layout.item_constants) == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_constants, null);
            viewHolder.head = (TextView) convertView.findViewById(R.id.tv_head);
            viewHolder.username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            convertView.setTag(R.layout.item_constants, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.item_constants);
        }
        // 同一首字母只在第一行显示分组头
        int index = showGroups ? position - 1 : position;
        // Example: heads A, A, B at data indices 0, 1 and 2 show a header on 0 and 2 only. The
        // comparison uses data indices, so the entry row never takes part. An empty head never
        // shows a header.
        if (!TextUtils.isEmpty(item.getHead()) && (index == 0 || !item.getHead().equals(datas.get(index - 1).getHead()))) {
            viewHolder.head.setVisibility(View.VISIBLE);
            viewHolder.head.setText(item.getHead());
        } else {
            viewHolder.head.setVisibility(View.GONE);
        }
        // The remark name is shown when set; otherwise the user name is shown.
        viewHolder.username.setText(TextUtils.isEmpty(item.getRemarkName()) ? item.getUserName() : item.getRemarkName());
        if (TextUtils.isEmpty(item.getAvatar())) {
            // Cancelling a pending load on this reused ImageView stops an earlier contact's avatar
            // from landing over the placeholder. The isInited guard avoids calling into an
            // unconfigured loader.
            if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatar);
            viewHolder.avatar.setImageResource(R.mipmap.t4_1080);
        } else {
            ImageLoader.getInstance().displayImage(item.getAvatar(), viewHolder.avatar, options);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView head;
        TextView username;
        ImageView avatar;
    }
}
