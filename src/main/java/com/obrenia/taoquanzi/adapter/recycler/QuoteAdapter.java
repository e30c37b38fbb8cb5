/*
 * Lists quotations as item_list_quote rows, each showing seller name, price, unit and a total
 * prefixed with the yuan sign, plus check and compare buttons. Click listeners are supplied
 * through setCheckListener and attached during binding. Rows bound before that call get them only
 * when they are rebound. For a non-null entry, each text field is cleared when its value is empty,
 * so a recycled row does not keep an earlier entry's text.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class QuoteAdapter extends BaseRecyclerAdapter<QuoteAdapter.ViewHolder> {
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.t5_1080)
            .showImageForEmptyUri(R.mipmap.t5_1080)
            .showImageOnFail(R.mipmap.t5_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(3))
            .build();

    /**
     * Both listeners start null, and a null listener leaves the matching button's listener as it
     * was.
     */
    private View.OnClickListener listenerCheck;

    private View.OnClickListener listenerCompare;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_quote, null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reports no items when data is null, so nothing is bound before data is set.
        return data == null ? 0 : data.size();
    }

    /**
     * One listener instance serves every row and receives only the clicked button, since no
     * position is attached to it here.
     */
    public void setCheckListener(View.OnClickListener listenerCheck, View.OnClickListener listenerCompare) {
        this.listenerCheck = listenerCheck;
        this.listenerCompare = listenerCompare;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Keeps whatever binding BaseRecyclerAdapter does, before the row fields are filled.
        super.onBindViewHolder(holder, position);
        // A null entry leaves the row exactly as it was last bound.
        Quotation item = (Quotation) data.get(position);
        if (null != item) {
            // A missing user leaves the name blank.
            if (null != item.getUser() && !TextUtils.isEmpty(item.getUser().getName())) {
                holder.tvName.setText(item.getUser().getName());
            } else {
                holder.tvName.setText("");
            }
            if (!TextUtils.isEmpty(item.getPrice())) {
                holder.tvPrice.setText(item.getPrice());
            } else {
                holder.tvPrice.setText("");
            }
            if (!TextUtils.isEmpty(item.getUnit())) {
                holder.tvUnit.setText(item.getUnit());
            } else {
                holder.tvUnit.setText("");
            }
            // The total is the yuan sign followed by the raw amount text, for example 350 becomes
            // ￥350.
            if (!TextUtils.isEmpty(item.getAmount())) {
                holder.tvTotal.setText("￥" + item.getAmount());
            } else {
                holder.tvTotal.setText("");
            }
            if (null != listenerCheck) {
                holder.btnCheck.setOnClickListener(listenerCheck);
            }
            if (null != listenerCompare) {
                holder.btnCompare.setOnClickListener(listenerCompare);
            }
        }
    }

    /**
     * Static, unlike the other holders in this package, so it holds no reference to its adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.iv_lelvel)
        ImageView ivLelvel;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_unit)
        TextView tvUnit;
        @Bind(R.id.tv_total)
        TextView tvTotal;
        @Bind(R.id.btn_compare)
        Button btnCompare;
        @Bind(R.id.btn_check)
        Button btnCheck;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
