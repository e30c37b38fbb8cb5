/*
 * Feeds a ListView with quotations under one leading header row. getCount adds one slot for the
 * header, getItemViewType marks position 0 as the header, and getView inflates or reuses a layout
 * for each type and fills it through a shared MyViewHolder. Clicks on the sort, compare and check
 * controls go to listeners registered through the setters. Each row's compare click passes its
 * Quotation, so the caller can change its selection before the button is restyled.
 */
package com.obrenia.taoquanzi.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ListQuoteAdapter extends BaseAdapter {

    /**
     * Backing list; row n of the ListView is data.get(n - 1) because position 0 is the header. It
     * may be null, in which case only the header is shown.
     */
    List<Quotation> data;
    /**
     * Avatar display settings: one placeholder drawable for loading, empty URI and failure, memory
     * and disk caching, RGB_565 decoding at two bytes per pixel instead of four, stretching to the
     * target view's size, and rounded corners of radius 3.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.p7_1080)
            .showImageForEmptyUri(R.mipmap.p7_1080).showImageOnFail(R.mipmap.p7_1080).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(3)).build();

    /**
     * View-type values returned by getItemViewType: the header row gets 2 and every other row gets
     * 3.
     */
    public static final int POSITION_TITLE_TIPS = 2;
    public static final int POSITION_LIST = 3;

    public ListQuoteAdapter(List<Quotation> data) {
        this.data = data;
    }

    /**
     * One extra slot for the header: a list of 4 quotations gives 5 rows, and a null list gives
     * just the header.
     */
    @Override public int getCount() {
        return data == null ? 1 : data.size()+1;
    }

    @Override public int getItemViewType(int position) {
        return  position==0?POSITION_TITLE_TIPS:POSITION_LIST;
    }

    /**
     * Position 0 returns null because the header has no quotation; position 3 maps to data.get(2).
     */
    @Override public Object getItem(int position) {
        return position==0?null:data.get(position - 1);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Listeners for the header's sort and compare controls; both stay null until their setters are
     * called.
     */
    View.OnClickListener mOnSortClickListener;
    View.OnClickListener mCompareClickListener;
    public void setOnSortClickListener(View.OnClickListener onSortClickListener) {
        this.mOnSortClickListener = onSortClickListener;
    }

    public void setOnCompareClickListener(View.OnClickListener onclick) {
        this.mCompareClickListener = onclick;
    }

    /**
     * Per-row listeners that receive the ListView, the clicked button, the adapter position and
     * the row's Quotation.
     */
    OnItemClickListener<Quotation> checkListener;
    OnItemClickListener<Quotation> compareListener;

    public void setCheckListener(OnItemClickListener<Quotation> checkListener) {
        this.checkListener = checkListener;
    }

    public void setCompareListener(OnItemClickListener<Quotation> compareListener) {
        this.compareListener = compareListener;
    }

    /**
     * Branches on the view type, so position 0 gets the header layout and every later position
     * gets a quotation row.
     */
    @Override public View getView(final int position, View convertView, final ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case POSITION_TITLE_TIPS:
                MyViewHolder holder;
                // Holders are stored under a tag keyed by the layout ID. A recycled view inflated
                // from the other row layout has no tag under this key, so a fresh header view is
                // inflated instead of reusing the wrong layout.
                if (convertView != null && convertView.getTag(
                        R.layout.fragment_detail_inquiry_item_position_1_user) != null) {
                    holder = (MyViewHolder) convertView.getTag(
                            R.layout.fragment_detail_inquiry_item_position_1_user);
                } else {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.fragment_detail_inquiry_item_position_1_user, null);

                    holder = new MyViewHolder(convertView);
                    convertView.setTag(R.layout.fragment_detail_inquiry_item_position_1_user, holder);

                }

                holder.compareText.setText("比价单  >");
                holder.compareText.setTextColor(parent.getResources().getColor(R.color.C7));
                // mCompareClickListener is attached only when compareListener is non-null. Both
                // setters must therefore be called before the header is built for the header link
                // to respond.
                if(compareListener != null){
                    holder.compareText.setOnClickListener(mCompareClickListener);
                }

                // A new click listener replaces the previous one each time the header is bound. It
                // does nothing unless mOnSortClickListener is set.
                holder.sort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (mOnSortClickListener != null) {
                            // briefly show the pressed background, then restore it
                            v.setBackgroundResource(R.drawable.button_pop_press);
                            Runnable action = new Runnable() {
                                @Override
                                public void run() {
                                    if (null != v.getContext()) {
                                        v.setBackgroundResource(R.drawable.button_pop_normal);
                                    }
                                }
                            };
                            // Restores the normal background 0x00c8 ms (200) later, after the sort
                            // listener below has run, so the pressed look shows as a short flash.
                            v.postDelayed(action, 0x00c8);
                            mOnSortClickListener.onClick(v);
                        }
                    }
                });

                break;
            case POSITION_LIST:
                MyViewHolder holders;
                if (convertView != null && convertView.getTag(
                        R.layout.item_quotation_comparison) != null) {
                    holders = (MyViewHolder) convertView.getTag(
                            R.layout.item_quotation_comparison);
                } else {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_quotation_comparison, null);

                    holders = new MyViewHolder(convertView);
                    convertView.setTag(R.layout.item_quotation_comparison, holders);
                }

                // position is the adapter position, so the header offset is removed before
                // indexing the list.
                final Quotation obj = data.get(position - 1);
                // Each view is set in both branches because a recycled row may still show the
                // previous quotation's name, badge or avatar.
                if (obj.getUser() != null) {
                    holders.name.setText(obj.getUser().getName());
                    ImageLoader.getInstance().displayImage(obj.getUser().getAvatar(), holders.ivAvatar, options);

                    // The badge shows only when vf equals 1; any other value hides it.
                    if(1 == obj.getUser().vf){
                        holders.iv_vf.setVisibility(View.VISIBLE);
                    }else{
                        holders.iv_vf.setVisibility(View.GONE);
                    }
                }else{

                    holders.iv_vf.setVisibility(View.GONE);
                    holders.name.setText("");
                    // An empty URI makes the image loader show the empty-URI placeholder from
                    // options, replacing any avatar left in the reused view.
                    ImageLoader.getInstance().displayImage("", holders.ivAvatar, options);


                }
                String amount = obj.getAmount();
                String price = obj.getPrice();
                String unit = obj.getUnit();

                // Each missing value falls back to ?: amount "120" yields 总价:120元, and a null or
                // empty amount yields 总价:?元.
                holders.amount.setText("总价:"+(TextUtils.isEmpty(amount)?"?":amount)+"元");
                // Price and unit fall back separately: price "5" with unit "kg" yields 单价:5/kg,
                // while an empty unit yields 单价:5/?.
                holders.price.setText("单价:"+(TextUtils.isEmpty(price)?"?":price)+"/"+(TextUtils.isEmpty(unit)?"?":unit));
                // The background, text and color are set from the selection when binding.
                holders.compare.setBackgroundResource(
                        obj.isSelected() ? R.drawable.rectangle_box_b7b
                                : R.drawable.rectangle_box_b7a);
                holders.compare.setText(obj.isSelected() ? "已添加" : "+ 对比");
                holders.compare.setTextColor(
                        obj.isSelected() ? parent.getResources().getColor(R.color.C3)
                                : parent.getResources().getColor(R.color.C7));
                // The anonymous listener needs a final reference, and holders is assigned in two
                // branches, so it is copied here first.
                final MyViewHolder finalHolder = holders;
                holders.compare.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (compareListener != null) {
                            // The callback runs first, so the button below shows whatever
                            // selection the callback leaves in obj. The button is restyled in
                            // place because nothing in this click rebinds the row.
                            compareListener.onItemClick(parent, v, position, obj);
                            finalHolder.compare.setBackgroundResource(
                                    obj.isSelected() ? R.drawable.rectangle_box_b7b
                                            : R.drawable.rectangle_box_b7a);
                            finalHolder.compare.setText(obj.isSelected() ? "已添加" : "+ 对比");
                            finalHolder.compare.setTextColor(
                                    obj.isSelected() ? parent.getResources().getColor(R.color.C3)
                                            : parent.getResources().getColor(R.color.C7));
                        }
                    }
                });

                // Passes the same adapter position as the compare click, so a listener that
                // indexes data must subtract 1 for the header.
                holders.check.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (checkListener != null) {
                            checkListener.onItemClick(parent, v, position, obj);
                        }
                    }
                });


                break;
        }

        return convertView;
    }

    /**
     * One holder class serves both layouts. Fields for views missing from the inflated layout stay
     * null, so the header branch touches only compareText and sort, and the list branch only the
     * quotation views.
     */
    class MyViewHolder {

        @Bind(R.id.iv_avatar) ImageView ivAvatar;
        @Bind(R.id.iv_vf) ImageView iv_vf;

        @Bind(R.id.avatar) ImageView avatar;
        @Bind(R.id.tv_name) TextView tvName;
        @Bind(R.id.sort) TextView sort;
        @Bind(R.id.name) TextView name;
        @Bind(R.id.grade) ImageView grade;
        @Bind(R.id.price) TextView price;
        @Bind(R.id.unit) TextView unit;
        @Bind(R.id.amount) TextView amount;
        @Bind(R.id.time) TextView time;
        @Bind(R.id.tv_count_quote) TextView tvCountQuote;

        @Bind(R.id.compare) Button compare;
        @Bind(R.id.check) Button check;
        @Bind(R.id.my_quotation) RelativeLayout myQuotation;
        @Bind(R.id.container) View container;

        @Bind(R.id.compare_text) TextView compareText;

        /**
         * Looks each view up directly with findViewById, which returns null when the ID is absent
         * from itemView.
         */
        public MyViewHolder(View itemView) {
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            iv_vf = (ImageView) itemView.findViewById(R.id.iv_vf);

            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            sort = (TextView) itemView.findViewById(R.id.sort);
            name = (TextView) itemView.findViewById(R.id.name);
            grade = (ImageView) itemView.findViewById(R.id.grade);
            price = (TextView) itemView.findViewById(R.id.price);
            unit = (TextView) itemView.findViewById(R.id.unit);
            amount = (TextView) itemView.findViewById(R.id.amount);
            time = (TextView) itemView.findViewById(R.id.time);
            tvCountQuote = (TextView) itemView.findViewById(R.id.tv_count_quote);
            compare = (Button) itemView.findViewById(R.id.compare);
            check = (Button) itemView.findViewById(R.id.check);
            myQuotation = (RelativeLayout) itemView.findViewById(R.id.my_quotation);            container =  itemView.findViewById(R.id.container);
            compareText =  (TextView) itemView.findViewById(R.id.compare_text);

        }

    }
}
