/*
 * Lists provinces for a single choice, with a leading "全国" (nationwide) row, and marks the chosen
 * region with a check image. Row 0 stands for no region and maps to a null selection, and row n
 * shows mData entry n-1. A tap stores the choice in currentLocal and reports it to the listener,
 * and each drawn row is compared with currentLocal by region code.
 */
package com.obrenia.taoquanzi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.LocalRegions;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区
 */
public class CompanyAreaAdapter extends BaseAdapter {
    private onClickCompanyAreaListener listener;
    private final Context context;
    private final List<LocalRegions> mData;
    private LocalRegions currentLocal;

    /**
     * The given list is copied, so later changes to the caller's list do not reach the adapter;
     * data must not be null.
     */
    public CompanyAreaAdapter(Context context, List<LocalRegions> data,LocalRegions currentLocal,onClickCompanyAreaListener listener) {
        this.context = context;
        this.listener=listener;
        this.currentLocal=currentLocal;
        this.mData = new ArrayList<>();
        mData.addAll(data);
    }

    public interface onClickCompanyAreaListener{
        void onClickArea(int position,LocalRegions item);
    }

    @Override
    public int getCount() {
        // mData is always assigned, so this is the region count plus one for the leading row; e.g.
        // three regions give four rows.
        return mData == null ? 1 : mData.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 has no region behind it, so it yields null.
        return position==0?null:mData.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag(R.layout.item_single_select) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_select, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(R.layout.item_single_select, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_single_select);
        }

        if (position==0){
            holder.tvName.setText("全国");
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null) {
                        // currentLocal changes only when a listener is set, and no redraw happens
                        // here, so the marks on other rows change when the list is next drawn.
                        currentLocal=null;
                        listener.onClickArea(position,null);
                    }
                }
            });
            // Row 0 is marked exactly when no region is chosen.
            if (currentLocal==null){
                holder.iv_select.setImageResource(R.mipmap.xzq2_1080);
            }else{
                holder.iv_select.setImageResource(R.mipmap.xzq_1080);
            }
        }else {
            final LocalRegions item = mData.get(position-1);
            holder.tvName.setText(TextUtils.isEmpty(item.getProvince())?"":item.getProvince());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        currentLocal=item;
                        listener.onClickArea(position,item);
                    }
                }
            });

            // Regions are matched by code with equals, so any chosen region must have a non-null
            // code.
            if (currentLocal != null && currentLocal.getCode().equals(item.getCode())){
                holder.iv_select.setImageResource(R.mipmap.xzq2_1080);
            }else{
                holder.iv_select.setImageResource(R.mipmap.xzq_1080);
            }
        }

        return convertView;
    }

    /**
     * Replaces all regions in the adapter's own list and redraws; currentLocal is kept, so an
     * earlier choice stays marked if its code is still present.
     */
    public void refresh(List<LocalRegions> data) {
        this.mData.clear();
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @Bind(R.id.layout)
        RelativeLayout layout;
        @Bind(R.id.tv_value)
        TextView tvName;
        @Bind(R.id.iv_select)
        ImageView iv_select;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
