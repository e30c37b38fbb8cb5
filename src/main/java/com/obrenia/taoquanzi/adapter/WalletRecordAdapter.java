/*
 * Shows wallet records in a RecyclerView. onCreateViewHolder inflates an item_wallet_record row,
 * and onBindViewHolder reads the BillRecord at the given position from the inherited data list and
 * writes its description, cash-flow amount and time into that row.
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
import com.obrenia.taoquanzi.http.mode.common.BillRecord;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 钱包收支记录：说明、金额和发生时间
 */
public class WalletRecordAdapter extends BaseRecyclerAdapter<WalletRecordAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_record, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Each entry of the inherited list is cast here, so the list must hold BillRecord objects;
        // any other type throws ClassCastException.
        BillRecord obj = (BillRecord) data.get(position);
        holder.tvDescription.setText(TextUtils.isEmpty(obj.description) ? "" : obj.description);
        holder.tvAmount.setText(TextUtils.isEmpty(obj.cashFlowAmount) ? "" : obj.cashFlowAmount);
        // A null time shows blank. Otherwise it is printed as year-month-day followed by 24-hour
        // time to the minute, with zero-padded fields.
        holder.tvTime.setText(obj.cashFlowTime == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(obj.cashFlowTime));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_description)
        TextView tvDescription;
        @Bind(R.id.tv_amount)
        TextView tvAmount;
        @Bind(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
