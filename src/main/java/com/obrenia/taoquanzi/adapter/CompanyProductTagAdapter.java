/*
 * Lists product tags for a single choice, with a leading "不限" (no limit) row, and marks the chosen
 * tag with a check image. Row 0 stands for no tag and maps to a null selection, and row n shows
 * mData entry n-1. A tap stores the choice in currentTag and reports it to the listener, and each
 * drawn row is compared with currentTag by tag id.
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
import com.obrenia.taoquanzi.http.mode.common.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择产品标签
 */
public class CompanyProductTagAdapter extends BaseAdapter {
    private onClickCompanyProductTagListener listener;
    private final Context context;
    private final List<Tag> mData;
    private Tag currentTag;

    /**
     * The given list is copied, so later changes to the caller's list do not reach the adapter;
     * data must not be null.
     */
    public CompanyProductTagAdapter(Context context, List<Tag> data, Tag currentTag, onClickCompanyProductTagListener listener) {
        this.context = context;
        this.listener=listener;
        this.currentTag=currentTag;
        this.mData = new ArrayList<>();
        mData.addAll(data);
    }

    public interface onClickCompanyProductTagListener{
        void onClickProductTag(int position,Tag item);
    }

    @Override
    public int getCount() {
        // mData is always assigned, so this is the tag count plus one for the leading row; e.g.
        // two tags give three rows.
        return mData == null ? 1 : mData.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 has no tag behind it, so it yields null.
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
            holder.tvName.setText("不限");
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null) {
                        // currentTag changes only when a listener is set, and no redraw happens
                        // here, so the marks on other rows change when the list is next drawn.
                        currentTag=null;
                        listener.onClickProductTag(position, null);
                    }
                }
            });
            // Row 0 is marked exactly when no tag is chosen.
            if (currentTag==null){
                holder.iv_select.setImageResource(R.mipmap.xzq2_1080);
            }else{
                holder.iv_select.setImageResource(R.mipmap.xzq_1080);
            }
        }else {
            final Tag item = mData.get(position-1);
            holder.tvName.setText(TextUtils.isEmpty(item.getName())?"":item.getName());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        currentTag=item;
                        listener.onClickProductTag(position,item);
                    }
                }
            });

            // Tags are matched by id with equals, so any chosen tag must have a non-null id.
            if (currentTag != null && currentTag.getId().equals(item.getId())){
                holder.iv_select.setImageResource(R.mipmap.xzq2_1080);
            }else{
                holder.iv_select.setImageResource(R.mipmap.xzq_1080);
            }
        }

        return convertView;
    }

    /**
     * Replaces all tags in the adapter's own list and redraws; currentTag is kept, so an earlier
     * choice stays marked if its id is still present.
     */
    public void refresh(List<Tag> data) {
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
