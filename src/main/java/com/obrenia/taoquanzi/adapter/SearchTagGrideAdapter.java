/*
 * Backs a grid of search words, such as hot or history terms. Each cell is an item_search_tag view
 * whose text is one string from a list the adapter owns. Tapping the text view, not the whole
 * cell, passes that word to the listener given at construction.
 */
package com.obrenia.taoquanzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的热词/历史词格子，点一个词交给onClickListener
 */
public class SearchTagGrideAdapter extends BaseAdapter {
    private Context context;
    private List<String> datas = new ArrayList<>();
    private onClickListener listener;

    public interface onClickListener {
        void onClickHotWord(String content);
    }

    public SearchTagGrideAdapter(Context context, List<String> datas, onClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Goes through setDatas, so a null list gives an empty grid.
        setDatas(datas);
    }

    /**
     * Copies the words in, and null clears the grid. It does not call notifyDataSetChanged, so a
     * caller replacing the words of a shown grid must notify afterwards.
     */
    public void setDatas(List<String> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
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
        if (convertView == null || convertView.getTag(R.layout.item_search_tag) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_tag, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.layout.item_search_tag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_search_tag);
        }
        final String item = getItem(position);
        holder.tvTag.setText(item);
        // A new click listener is set on every bind, so a recycled cell reports the word it shows
        // now, not the one it first showed.
        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickHotWord(item);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_tag)
        TextView tvTag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
