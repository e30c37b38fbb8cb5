/*
 * Shows one row per PointLog from the base class's data list, each holding only its points text.
 * Empty or null points display as an empty string.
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
import com.obrenia.taoquanzi.http.mode.common.PointLog;

/**
 * 金砖记录：每行一条记录的金砖数
 */
public class PointLogsAdapter extends BaseRecyclerAdapter<PointLogsAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_log, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Items in data must be PointLog objects; anything else fails on this cast.
        PointLog obj = (PointLog) data.get(position);
        holder.tvPoints.setText(TextUtils.isEmpty(obj.getPoints()) ? "" : obj.getPoints());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_points)
        TextView tvPoints;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
