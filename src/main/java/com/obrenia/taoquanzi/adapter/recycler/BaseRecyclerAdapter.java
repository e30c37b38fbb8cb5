/*
 * Holds an untyped item list for RecyclerView adapters and gives them shared click wiring, an item
 * count and methods to update the list. Subclasses read items by position from the public data
 * field. setData swaps in a new list and addData appends to the current one, and both then redraw
 * every row through notifyDataSetChanged. One OnItemClickListener gets row clicks and long clicks,
 * but only while a subclass keeps this onBindViewHolder.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List data;
    protected OnItemClickListener mListener;

    public BaseRecyclerAdapter() {
        this.data = new ArrayList();
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // Passes the item at the position captured at bind time, or null when the list is empty.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener
                            .onItemClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, data.size() > 0 ? data.get(position) : null);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns the listener's answer, so the listener decides whether the long press is
                // consumed; with no listener, false lets the press go on to other handlers.
                if (mListener != null) {
                    return mListener
                            .onItemLongClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, data.size() > 0 ? data.get(position) : null);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // data can only be null if the public field is assigned directly, since setData ignores
        // null.
        return data == null ? 0 : data.size();
    }

    public List getData() {
        return data;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addData calls change that list;
     * a null argument is ignored and the old list stays.
     */
    public void setData(List data) {
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    public void addData(List data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }


}
