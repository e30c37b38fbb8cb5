/*
 * Shows VIP privilege rows, each with a message, a jurisdiction and a details text taken from a
 * VipMessage. The adapter holds the caller's list by reference, and setData swaps it and redraws.
 * getView reuses rows through a ViewHolder kept as a keyed tag on the row view.
 */
package com.obrenia.taoquanzi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.VipMessage;

import java.util.List;

/**
 * 会员特权列表：每行是特权名、权限和详情
 */
public class VIPInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list itself, not a copy, so changes the caller makes to it show on the
     * next redraw. It may be null.
     */
    private List<VipMessage> mData;

    public VIPInfoAdapter(Context context, List<VipMessage> data) {
        this.context = context;
        this.mData = data;
    }

    public void setData(List<VipMessage> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public VipMessage getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag(R.layout.item_vip_info) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.layout.item_vip_info, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_vip_info);
        }
        VipMessage item = getItem(position);
        // Each text falls back to an empty string, which also clears text left in a recycled row.
        holder.tvMessage.setText(TextUtils.isEmpty(item.message) ? "" : item.message);
        holder.tvJurisdiction.setText(TextUtils.isEmpty(item.jurisdiction) ? "" : item.jurisdiction);
        holder.tvDetails.setText(TextUtils.isEmpty(item.details) ? "" : item.details);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_message)
        TextView tvMessage;
        @Bind(R.id.tv_jurisdiction)
        TextView tvJurisdiction;
        @Bind(R.id.tv_details)
        TextView tvDetails;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
