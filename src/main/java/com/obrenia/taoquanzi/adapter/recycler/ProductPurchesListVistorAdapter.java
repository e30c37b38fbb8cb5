/*
 * Feeds a list widget through Android's BaseAdapter with one row per Purchases entry, showing
 * buyer name, quantity, unit and a time text worked out from the update date. The list is held by
 * reference. setData swaps it and calls notifyDataSetChanged, so the widget asks getCount and
 * getView again. getView reuses a row view when it carries a ViewHolder under the layout-id tag
 * and inflates a new one otherwise, so the four findViewById lookups run once per row view rather
 * than once per bind.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.utils.DateTools;

import java.util.Date;
import java.util.List;

public class ProductPurchesListVistorAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports 0, so the widget has no row to ask getView for and
     * getItem's null result is not dereferenced.
     */
    private List<Purchases> datas;
    private Context mContent;

    public ProductPurchesListVistorAdapter(List<Purchases> datas, Context mContent) {
        this.datas = datas;
        this.mContent = mContent;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Purchases getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so id 3 always means whatever entry currently sits at
        // index 3, even after setData.
        return position;
    }

    public void setData(List<Purchases> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Purchases obj = getItem(position);
        ViewHolder holder = null;
        // The holder is stored under the layout resource id as the tag key, not the plain tag. A
        // recycled view lacking that key, for example one built from another layout, is inflated
        // afresh.
        if(convertView == null || convertView.getTag(R.layout.item_purchase_visitor) == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContent).inflate(R.layout.item_purchase_visitor, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(R.layout.item_purchase_visitor, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_purchase_visitor);
        }
        // A null user, an empty quantity or unit, and a null date each skip their own setText
        // call.
        if(null != obj.getUser()){
            holder.tvName.setText(obj.getUser().getName());
        }
        if(!TextUtils.isEmpty(obj.getQuantity())){
            holder.tvCount.setText(obj.getQuantity());
        }
        if(!TextUtils.isEmpty(obj.getUnit())){
            holder.tvUnit.setText(obj.getUnit());
        }
        Date updatedAt = obj.getUpdatedAt();
        if(null != updatedAt){
            holder.tvTime.setText(DateTools.diffTimeMonth(updatedAt));
        }
        return convertView;
    }

    /**
     * Caches the four TextViews of one row so later binds skip the findViewById lookups.
     */
    public static class ViewHolder{
        TextView tvName;
        TextView tvCount;
        TextView tvUnit;
        TextView tvTime;
    }
}
