/*
 * List adapter for choosing a region one level at a time. The region list is copied into mData and
 * replaced by refresh. getView shows each entry through getName, which picks the most specific
 * non-empty name.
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
import com.obrenia.taoquanzi.http.mode.common.LocalRegions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区逐级选择：每行显示该地区最下一级的名称（区县、城市或省）
 */
public class AreaAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Holds a copy of the caller's list, so later changes to that list have no effect until
     * refresh is called.
     */
    private final List<LocalRegions> mData = new ArrayList<>();

    public AreaAdapter(Context context, List<LocalRegions> data) {
        this.context = context;
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LocalRegions getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored under the layout id as its tag key, so a recycled view that lacks
        // that tag is inflated again instead of being cast.
        if (convertView == null || convertView.getTag(R.layout.item_area) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.layout.item_area, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_area);
        }
        holder.tvName.setText(getName(getItem(position)));
        return convertView;
    }

    /**
     * 地区名：有区县取区县，否则城市，否则省
     */
    static String getName(LocalRegions item) {
        if (!TextUtils.isEmpty(item.getDistrict())) {
            return item.getDistrict();
        }
        if (!TextUtils.isEmpty(item.getCity())) {
            return item.getCity();
        }
        return TextUtils.isEmpty(item.getProvince()) ? "" : item.getProvince();
    }

    /**
     * Replaces the whole list (null becomes empty) and redraws the list.
     */
    public void refresh(List<LocalRegions> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
