/*
 * Shows each Tag in the base class's data as one row holding its name, inflated from the
 * item_supply_type layout. A null or empty name shows as blank.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Tag;

/**
 * 订阅的大类：每行一个标签名
 */
public class SubscribeTypeAdapter extends BaseRecyclerAdapter<SubscribeTypeAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supply_type, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // data must hold only Tag objects; another type fails on this cast.
        Tag obj = (Tag) data.get(position);
        holder.tvName.setText(TextUtils.isEmpty(obj.getName()) ? "" : obj.getName());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
