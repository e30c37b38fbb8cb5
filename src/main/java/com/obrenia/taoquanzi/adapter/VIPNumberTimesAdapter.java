/*
 * Lists VIP duration plans as a single-choice list. selectIndex is the one piece of shared state:
 * getView draws the check image from it, a row click sets it, redraws all rows and reports the
 * VipPrice to the listener, and getSelectItem reads it back. setData resets it to the first row.
 * Every row also shows the same mobile text passed to the constructor.
 */
package com.obrenia.taoquanzi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.VipPrice;

import java.util.List;

/**
 * 会员时长选项：单选，默认选第一项；点一行就选中它并通知onClickVipTimeListener
 */
public class VIPNumberTimesAdapter extends BaseAdapter {
    private Context context;
    private String mobile;
    private List<VipPrice> mData;
    /**
     * Position of the chosen row. It starts at 0, so the first plan is chosen until the user taps
     * another.
     */
    private int selectIndex = 0;
    private onClickVipTimeListener listener;

    public interface onClickVipTimeListener {
        void onClickTime(VipPrice data, int position);
    }

    public VIPNumberTimesAdapter(Context context, String mobile, List<VipPrice> data, onClickVipTimeListener listener) {
        this.context = context;
        this.mobile = mobile;
        this.mData = data;
        this.listener = listener;
    }

    /**
     * 换数据后回到第一项
     */
    public void setData(List<VipPrice> data) {
        this.mData = data;
        // Without this reset, an old index could point past the end of a shorter new list, and
        // then no row would show as chosen.
        selectIndex = 0;
        notifyDataSetChanged();
    }

    /**
     * 选中的时长，没有数据时为null
     */
    public VipPrice getSelectItem() {
        // Guards against a null list and an index out of range, returning null instead of
        // throwing. For example, selectIndex 0 with an empty list gives null.
        if (mData == null || selectIndex < 0 || selectIndex >= mData.size()) {
            return null;
        }
        return mData.get(selectIndex);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public VipPrice getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag(R.layout.item_vip_times) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_times, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.layout.item_vip_times, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_vip_times);
        }
        final VipPrice item = getItem(position);
        holder.tvMobile.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
        // Date and time are joined with no separator, and an empty part is dropped. For example,
        // date "12" with an empty time shows just "12".
        holder.tvTime.setText((TextUtils.isEmpty(item.date) ? "" : item.date) + (TextUtils.isEmpty(item.time) ? "" : item.time));
        // An empty amount leaves the field blank rather than showing the currency sign alone.
        holder.tvAmount.setText(TextUtils.isEmpty(item.amount) ? "" : "￥" + item.amount);
        holder.ivSelect.setImageResource(position == selectIndex ? R.mipmap.xzq2_1080 : R.mipmap.xzq_1080);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler captures this row's position and item. The choice is stored before
                // the redraw is requested, so every row's check image is drawn from the new index,
                // and only then is the listener told.
                selectIndex = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onClickTime(item, position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_mobile)
        TextView tvMobile;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_amount)
        TextView tvAmount;
        @Bind(R.id.iv_select)
        ImageView ivSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
