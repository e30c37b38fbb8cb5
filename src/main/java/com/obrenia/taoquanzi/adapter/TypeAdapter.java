/*
 * Backs a popup list of tag names. The adapter keeps its own copy of the Tag list, refresh
 * replaces that copy and redraws, and getView shows each tag's name in an item_type row. Rows are
 * reused through a ViewHolder stored on the row view as a tag keyed by the layout id.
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
import com.obrenia.taoquanzi.http.mode.common.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出列表里的类型（标签名）
 */
public class TypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null. The caller's entries are copied in, so later changes to the caller's list don't
     * show until refresh is called.
     */
    private List<Tag> mData = new ArrayList<>();

    public TypeAdapter(Context context, List<Tag> data) {
        this.context = context;
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void refresh(List<Tag> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Tag getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view that has no holder under this key is not cast; a fresh row is inflated
        // instead, and it gets a new holder.
        if (convertView == null || convertView.getTag(R.layout.item_type) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.layout.item_type, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_type);
        }
        String name = getItem(position).getName();
        // A null or empty name shows as an empty string, which also wipes any text left from a
        // reused row.
        holder.tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
