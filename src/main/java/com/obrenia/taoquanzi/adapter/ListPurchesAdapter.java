/*
 * Shows purchases as list rows with the buyer's name, quantity, unit, time since the last update
 * and a check button. Each row's views are kept in a MyViewHolder stored as a tag on the row. A
 * tap on the check button is passed to checkListener with the parent, the button, the position and
 * that row's purchase. setCheckListener has to be called before any button is tapped, because the
 * click handler calls checkListener directly.
 */
package com.obrenia.taoquanzi.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;
import java.util.List;

public class ListPurchesAdapter extends BaseAdapter {
    List<Purchases> data;
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p7_1080)
            .showImageForEmptyUri(R.mipmap.p7_1080)
            .showImageOnFail(R.mipmap.p7_1080).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(3)).build();
    OnItemClickListener<Purchases> checkListener;

    public ListPurchesAdapter(List<Purchases> data) {
        super();
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setCheckListener(OnItemClickListener<Purchases> checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MyViewHolder holder;
        // The holder is tagged under the item_purchase_user layout id, so any view lacking that
        // tag is inflated anew rather than cast.
        if (convertView != null
                && convertView.getTag(R.layout.item_purchase_user) != null) {
            holder = (MyViewHolder) convertView
                    .getTag(R.layout.item_purchase_user);
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_purchase_user, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(R.layout.item_purchase_user, holder);
        }
        // Every field is set on each bind, even to empty text, because a recycled row still shows
        // the previous purchase's values.
        final Purchases obj = data.get(position);
        if (obj.getUser() != null) {
            holder.tvName.setText(obj.getUser().getName());
        } else {
            holder.tvName.setText("");
        }
        // Quantity, unit and time are cleared when the new value is empty or null, like the name.
        if (!TextUtils.isEmpty(obj.getQuantity())) {
            holder.tvCount.setText(obj.getQuantity());
        } else {
            holder.tvCount.setText("");
        }
        if (!TextUtils.isEmpty(obj.getUnit())) {
            holder.tvUnit.setText(obj.getUnit());
        } else {
            holder.tvUnit.setText("");
        }
        Date d = obj.getUpdatedAt();
        if (d != null) {
            // The update time is shown through DateTools.diffTimeMonth rather than as a raw date.
            holder.tvTime.setText(DateTools.diffTimeMonth(d));
        } else {
            holder.tvTime.setText("");
        }
        // A fresh listener is set on each bind, so the click reports this row's position and
        // purchase and not those of the row the view showed before.
        holder.btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkListener.onItemClick(parent, view, position, obj);
            }
        });

        return convertView;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_count)
        TextView tvCount;
        @Bind(R.id.tv_unit)
        TextView tvUnit;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.btn_check)
        Button btnCheck;


        MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvUnit = (TextView) itemView.findViewById(R.id.tv_unit);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            btnCheck = (Button) itemView.findViewById(R.id.btn_check);
        }
    }

}
