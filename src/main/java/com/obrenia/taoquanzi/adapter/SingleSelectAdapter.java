/*
 * Shows a single-choice list of strings. The row at selectIndex gets the checked mark xzq2_1080
 * and every other row the unchecked xzq_1080. The adapter owns a copy of its strings, taken at
 * construction from the list or, when that is null, from the array. Selection is only a position:
 * setSelectIndex redraws the list, and a value outside 0 to count-1, such as -1, leaves every row
 * unchecked.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表：数据取datas，为null时取arrays；selectIndex那一行打勾
 */
public class SingleSelectAdapter extends BaseAdapter {
    private Context context;
    private List<String> datas = new ArrayList<>();
    /** 选中的位置，-1表示没有选中 */
    private int selectIndex;

    public SingleSelectAdapter(Context context, List<String> datas, String[] arrays, int selectIndex) {
        this.context = context;
        this.selectIndex = selectIndex;
        // The list wins over the array when both are given. With both null the adapter starts
        // empty.
        if (datas != null) {
            this.datas.addAll(datas);
        } else if (arrays != null) {
            for (String item : arrays) {
                this.datas.add(item);
            }
        }
    }

    /**
     * Replacing the strings keeps selectIndex as it is, so it then marks whatever string sits at
     * that position.
     */
    public void setDatas(List<String> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws so that the old checked row is cleared and the new one is marked.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Checking the keyed tag, and not only null, means a view without a holder under this key
        // is inflated fresh instead of being cast.
        if (convertView == null || convertView.getTag(R.layout.item_single_select) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.layout.item_single_select, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_single_select);
        }
        String text = getItem(position);
        // A null or empty string shows as a blank label.
        holder.tvName.setText(TextUtils.isEmpty(text) ? "" : text);
        // The match is by position only. For example, selectIndex 2 checks the third row even if
        // other rows hold the same text.
        if (position == selectIndex) {
            holder.iv_select.setImageResource(R.mipmap.xzq2_1080);
        } else {
            holder.iv_select.setImageResource(R.mipmap.xzq_1080);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_value)
        TextView tvName;
        @Bind(R.id.iv_select)
        ImageView iv_select;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
