/*
 * Shows a list of bank accounts in a RecyclerView, one item_account row per Account in the base
 * class's data list, and passes taps on each row's controls to listeners the caller sets.
 * onBindViewHolder fills in the bank, card number and name texts and the default marker, then
 * onBindListener attaches a click handler to each control. The radio image and its label both go
 * to the default listener, and the edit and delete buttons go to their own listeners. The row body
 * goes to the base class's item listener; each call passes the RecyclerView, the tapped view, the
 * position and the Account.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Account;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

public class AccountAdapter extends BaseRecyclerAdapter<AccountAdapter.ViewHolder> {

    /**
     * Any of these three may be null, and taps on its controls are then ignored.
     */
    OnItemClickListener<Account> mOnDeleteListener;
    OnItemClickListener<Account> mOnEditClickListener;
    OnItemClickListener<Account> mOnDefaultClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view, so the row is not attached here; RecyclerView adds it to
        // itself later.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_account, null);
        return new ViewHolder(view);
    }

    /**
     * Replaces the base implementation without calling it, so the whole-row click and long-click
     * handlers are never set; row taps are only caught through btnLayout.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The cast is needed because the base list is raw; an entry that is not an Account would
        // throw ClassCastException here.
        final Account obj = (Account) data.get(position);
        holder.tvBank.setText(obj.bank);
        holder.tvCardNumber.setText(obj.card);
        holder.tvName.setText(obj.name);
        // Set on every bind because holders are reused, so a row recycled from the default account
        // does not keep its selected look.
        holder.btnRadio.setSelected(obj.isDefault);
        onBindListener(holder, position, obj);
    }

    /**
     * Handlers are replaced on each bind and capture this position and obj, so a tap reports the
     * item most recently bound to the holder.
     */
    private void onBindListener(final ViewHolder holder, final int position, final Account obj) {
        holder.btnRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDefaultClickListener != null) {
                    // While the row is attached, its parent is the RecyclerView, which is what the
                    // cast to ViewGroup relies on.
                    mOnDefaultClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.btnRadio, position, obj);
                }
            }
        });
        holder.tvRaido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDefaultClickListener != null) {
                    mOnDefaultClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.tvRaido, position, obj);
                }
            }
        });
        // Row taps use mListener from BaseRecyclerAdapter, which is set through
        // setOnItemClickListener, not one of this class's three listeners.
        holder.btnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.btnLayout, position, obj);
                }
            }
        });
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEditClickListener != null) {
                    mOnEditClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.btnEdit, position, obj);
                }
            }
        });
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.btnDel, position, obj);
                }
            }
        });
    }


    public void setOnDeleteListener(OnItemClickListener<Account> itemClickListener) {
        this.mOnDeleteListener = itemClickListener;
    }

    public void setOnEditClickListener(OnItemClickListener<Account> itemClickListener) {
        this.mOnEditClickListener = itemClickListener;
    }

    public void setOnDefaultClickListener(OnItemClickListener<Account> itemClickListener) {
        this.mOnDefaultClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_card_number)
        TextView tvCardNumber;
        @Bind(R.id.tv_bank)
        TextView tvBank;
        @Bind(R.id.btn_layout)
        LinearLayout btnLayout;
        @Bind(R.id.btn_radio)
        ImageView btnRadio;
        @Bind(R.id.tv_raido)
        TextView tvRaido;
        @Bind(R.id.btn_edit)
        TextView btnEdit;
        @Bind(R.id.btn_del)
        TextView btnDel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
