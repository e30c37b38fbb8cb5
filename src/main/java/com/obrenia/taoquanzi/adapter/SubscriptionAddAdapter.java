/*
 * Binds tag rows for a RecyclerView from the data list held by BaseRecyclerAdapter. Each row shows
 * a Tag name and a subscribe button whose selected state and label follow the tag's isSubscribe
 * flag.
 */
package com.obrenia.taoquanzi.adapter;

import android.support.v7.widget.RecyclerView;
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
 * 可订阅的标签：每行显示标签名和是否已订阅，点整行交给setOnItemClickListener的监听
 */
public class SubscriptionAddAdapter extends BaseRecyclerAdapter<SubscriptionAddAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription_add, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Each entry is cast to Tag, so the list must hold only Tag objects.
        Tag obj = (Tag) data.get(position);
        holder.tvName.setText(obj.getName());
        // Comparing with Boolean.TRUE treats a null flag as not subscribed, so an unknown state
        // shows 订阅 and the button unselected.
        boolean subscribed = Boolean.TRUE.equals(obj.isSubscribe);
        holder.btnSubscribe.setSelected(subscribed);
        holder.btnSubscribe.setText(subscribed ? "已订阅" : "订阅");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.btn_subscribe)
        TextView btnSubscribe;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
