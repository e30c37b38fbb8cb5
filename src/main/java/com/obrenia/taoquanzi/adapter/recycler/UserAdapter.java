/*
 * Lists IMUser entries as rows with an avatar and a display name, optionally with a header text
 * above the first row of each group that shares a getHead value. The list passed to the
 * constructor is stored directly, so addData, addDatas, deleteItem and clearData also change the
 * caller's list, and each calls notifyDataSetChanged to redraw every row. Headers rely on rows
 * with equal head values being adjacent, since a header appears only at the first index that holds
 * that value.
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
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.im.mode.IMUser;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends BaseRecyclerAdapter<UserAdapter.ViewHolder> {
    private Context context;
    private boolean isShowHead;
    private DisplayImageOptions options;

    public UserAdapter(Context context, List<IMUser> datas, boolean isShowHead) {
        this.context = context;
        this.data = datas;
        this.isShowHead = isShowHead;
        // The same placeholder is used while loading, for an empty URI and on failure. RGB_565
        // uses two bytes per pixel, and images are drawn with 6-pixel rounded corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.t4_1080)
                .showImageForEmptyUri(R.mipmap.t4_1080)
                .showImageOnFail(R.mipmap.t4_1080)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(6)).build();
    }

    @Override
    public UserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_constants, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        IMUser item = (IMUser) data.get(position);
        if (!isShowHead) {
            holder.tv_head.setVisibility(View.GONE);
        } else {
            String head = getHeadForPosition(position);
            // The header shows only on the first row with this head. Example: heads A, A, B give
            // headers at 0 and 2, because row 1 finds A at index 0 and hides its header. An empty
            // or null head yields -1, so that row gets no header.
            if (position == getPositionForHead(head)) {
                holder.tv_head.setVisibility(View.VISIBLE);
                holder.tv_head.setText(item.getHead());
            } else {
                holder.tv_head.setVisibility(View.GONE);
            }
        }
        // The remark name is shown when it is set; otherwise the user name is shown.
        holder.tv_username.setText(TextUtils.isEmpty(item.getRemarkName()) ? item.getUserName() : item.getRemarkName());
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.iv_avatar, options);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever rows are inserted or removed.
        return position;
    }

    /**
     * Does not notify when the list is already empty or was never set.
     */
    public void clearData() {
        if (data != null && data.size() > 0) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public List<IMUser> getData() {
        return data;
    }

    public void addData(IMUser group) {
        if (group != null) {
            if (data == null)
                data = new ArrayList<>();
            data.add(group);
            notifyDataSetChanged();
        }
    }

    public void addDatas(List<IMUser> users) {
        if (users != null) {
            if (data == null)
                data = new ArrayList<>();
            data.addAll(users);
            notifyDataSetChanged();
        }
    }

    public void deleteItem(IMUser msg) {
        if (msg != null && data != null && data.size() > 0) {
            // Removes the first element equal to msg by equals, and notifies even if nothing
            // matched.
            data.remove(msg);
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_avatar;
        TextView tv_head;
        TextView tv_username;

        public ViewHolder(View view) {
            super(view);
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_head = (TextView) view.findViewById(R.id.tv_head);
        }
    }

    /**
     * Scans from the top and skips users with an empty head. Returns -1 when data is empty, head
     * is empty or nothing matches. It is called for every bound row, so the cost of binding grows
     * with the list size.
     */
    public int getPositionForHead(String head) {
        int index = -1;
        if (data != null && data.size() > 0 && !TextUtils.isEmpty(head)) {
            for (int i=0;i<data.size();i++){
                IMUser item = (IMUser) data.get(i);
                if (TextUtils.isEmpty(item.getHead()))
                    continue;
                if (head.equals(item.getHead())){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public String getHeadForPosition(int position) {
        if (data != null && data.size() > 0) {
            // position must be in range; an out-of-range index throws from the list.
            IMUser item = (IMUser) data.get(position);
            return item.getHead();
        }
        return null;
    }
}
