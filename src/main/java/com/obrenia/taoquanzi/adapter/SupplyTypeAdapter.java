/*
 * Lists supply types and tags in a RecyclerView, taking rows from the BaseRecyclerAdapter data
 * list. Each row shows the title that getTitle picks for the Tag at that position, so top-level
 * types and their child tags can share one adapter.
 */
package com.obrenia.taoquanzi.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.http.mode.common.Tag;

/**
 * 供应类型：第一级的类型（带子标签tags）显示type，第二级的标签显示name
 */
public class SupplyTypeAdapter extends BaseRecyclerAdapter<SupplyTypeAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supply_type, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Each entry is cast to Tag, so the list must hold only Tag objects.
        Tag obj = (Tag) data.get(position);
        holder.tvName.setText(getTitle(obj));
    }

    /**
     * A Tag with a tags list, or with no name, shows its type, or a blank if the type is empty;
     * otherwise it shows its name. Example: tags non-null, type X and name Y give X, while tags
     * null and name Y give Y.
     */
    static String getTitle(Tag obj) {
        if (obj.tags != null || TextUtils.isEmpty(obj.name)) {
            return TextUtils.isEmpty(obj.type) ? "" : obj.type;
        }
        return obj.name;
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
