/*
 * Grid adapter for the user's own channels that supports a tap-to-move animation. The caller first
 * calls setRemove(position) to hide the tapped cell, and later calls remove() once the animation
 * ends. For an incoming channel, the caller calls setVisible(false) before addItem so the new last
 * cell starts hidden, then setVisible(true) followed by a refresh to show it.
 */
package com.obrenia.taoquanzi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.widget.ItemChannelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的频道格子：点击移出的频道先标记(setRemove)，动画结束后remove；移入的频道加在末尾，动画结束前不显示(setVisible(false))
 */
public class DragChannelAdapter extends BaseAdapter {
    private ArrayList<Tag> channelList = new ArrayList<>();
    /**
     * 末尾新加的频道是否显示
     */
    private boolean isVisible = true;
    /**
     * 待移除的位置，-1表示没有
     */
    private int remove_position = -1;

    public DragChannelAdapter(List<Tag> channelList) {
        setListDate(channelList);
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Tag getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so an INVISIBLE state
        // never carries over to another cell.
        ItemChannelView view = (ItemChannelView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, null);
        Tag channel = getItem(position);
        view.setChannelText(channel.getName());
        // 移动中的频道：目标格子里末尾的新项和源格子里被点的项都先不显示
        if ((!isVisible && position == channelList.size() - 1) || position == remove_position) {
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Swaps in a copy of the list without calling notifyDataSetChanged. A null list gives an empty
     * grid.
     */
    public void setListDate(List<Tag> list) {
        channelList = new ArrayList<>();
        if (list != null) {
            channelList.addAll(list);
        }
    }

    public ArrayList<Tag> getChannelList() {
        return channelList;
    }

    public void addItem(Tag channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * Ignores an out-of-range or unset position but always resets the marker to -1 and redraws.
     */
    public void remove() {
        if (remove_position >= 0 && remove_position < channelList.size()) {
            channelList.remove(remove_position);
        }
        remove_position = -1;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw by itself. The next notify, such as the one inside addItem, applies the
     * change.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
