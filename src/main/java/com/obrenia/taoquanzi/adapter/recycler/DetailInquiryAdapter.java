/*
 * Feeds a RecyclerView with three kinds of rows: the first embeds the detail view of a
 * FragmentDetailBuyInfo, the second is a header for the quotation list, and later rows show one
 * Quotation each from data. The type field (0, 1 or 2) picks which layouts the header and list
 * rows inflate and how they are filled. Set type, the inquiry and the optional own quotation
 * before the list first binds. Clicks are passed out through the two View listeners and two
 * OnItemClickListener callbacks the host registers. The ViewHolder looks up its views by id
 * itself, so any view missing from the row's layout stays null.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.fragment.FragmentDetailBuyInfo;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class DetailInquiryAdapter extends BaseRecyclerAdapter<DetailInquiryAdapter.ViewHolder> {

    /**
     * Serialized into the detail fragment's arguments when the detail row is created. In type 2
     * its quoted flag decides how the header is filled.
     */
    private Inquiry inquiry;
    public static final int POSITION_DETAIL_INFO = 1;
    public static final int POSITION_TITLE_TIPS = 2;
    public static final int POSITION_LIST = 3;


    /**
     * Selects row layouts and binding. 0 gives bare image rows, 1 the comparison layout with
     * compare and check buttons, and 2 the grid quote layout. onCreateViewHolder and
     * onBindViewHolder both branch on it.
     */
    private int type = 0;

    View.OnClickListener mOnSortClickListener;
    View.OnClickListener mCompareClickListener;

    OnItemClickListener<Quotation> checkListener;
    OnItemClickListener<Quotation> compareListener;

    /**
     * Shown in the header's own-quotation block for type 2 when the inquiry is quoted; null hides
     * that block.
     */
    private Quotation mQuotation;


    private FragmentDetailBuyInfo.onListenerInquiryCommonView commonViewListener;

    public DetailInquiryAdapter(FragmentDetailBuyInfo.onListenerInquiryCommonView commonViewListener) {
        this.commonViewListener = commonViewListener;
    }

    /**
     * Replaces the list wholesale and redraws every row. Each element is cast to Quotation when
     * bound, so the list must hold only Quotation objects.
     */
    public void setData(List quotations) {
        this.data = quotations;
        this.notifyDataSetChanged();
    }

    /**
     * Created on the first detail row and kept for the adapter's life, so the same fragment
     * instance is reused if that row is created again.
     */
    private FragmentDetailBuyInfo info;

    /**
     * Does nothing until the detail row has been created at least once, because info stays null
     * until then.
     */
    public void updateHitsAndCollected() {
        if (null == info)
            return;
        info.updateHitsAndCollected();
    }

    public DetailInquiryAdapter setInquiry(Inquiry inquiry) {
        this.inquiry = inquiry;
        return this;
    }


    public DetailInquiryAdapter setQuotation(Quotation reqQuotation) {
        mQuotation = reqQuotation;
        return this;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows (detail and header) come before the list, so the count is the list size
        // plus two, and null or empty data still yields 2. For example, three quotations give 5
        // rows, with list rows at positions 2 to 4.
        return null == data || data.isEmpty() ? 2 : this.data.size() + 2;
    }

    public int getType() {
        return type;
    }

    public DetailInquiryAdapter setType(int type) {
        this.type = type;
        return this;
    }

    public FragmentDetailBuyInfo getInfo() {
        return info;
    }

    /**
     * @return 1.详情 2 报价标题  3详情中列表
     */
    @Override
    public int getItemViewType(int position) {
        return 0 == position ? POSITION_DETAIL_INFO : (1 == position ? POSITION_TITLE_TIPS : POSITION_LIST);
    }


    /**
     * The detail row builds a LinearLayout carrying the container id and hosts the fragment's view
     * in it, calling onCreateView directly rather than through a fragment transaction. The inquiry
     * is put into the arguments again each time, so setInquiry must be called before this row is
     * created.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case POSITION_DETAIL_INFO: {
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setId(R.id.container);
                if (null == info) {
                    info = FragmentDetailBuyInfo.newInstance();
                }
                info.setCommonViewListener(commonViewListener);
                Bundle data = new Bundle();
                data.putSerializable("inquiry", inquiry);
                info.setArguments(data);
                info.onCreateView(LayoutInflater.from(parent.getContext()), parent, null);
                linearLayout.addView(info.getView());
                view = linearLayout;
                break;
            }
            // For the header row, type 1 inflates the user layout; types 0 and 2 inflate the
            // visitor layout.
            case POSITION_TITLE_TIPS: {
                if (type == 1) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_detail_inquiry_item_position_1_user, null);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_detail_inquiry_item_position_1_visitor, null);
                }

                break;
            }
            // For list rows, type 0 gets a plain ImageView with no child views, so every holder
            // field is null for it.
            case POSITION_LIST: {
                if (type == 0) {
                    view = new ImageView(parent.getContext());
                } else if (1 == type) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation_comparison, null);
                } else if (2 == type) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview_quote, null);
                }
                break;
            }
        }
        // One ViewHolder class serves all row kinds; its constructor resolves whichever ids the
        // chosen layout contains.
        return new ViewHolder(view);
    }

    /**
     * Binds by row kind, taken from getItemViewType. For list rows the Quotation is read from data
     * at position minus 2, matching the two fixed rows counted in getItemCount.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int pos = getItemViewType(position);
        // Reset on every bind because the type 2 list branch makes rows unclickable, and recycled
        // holders would otherwise keep that state.
        holder.itemView.setClickable(true);
        switch (pos) {
            case POSITION_DETAIL_INFO: {


                break;
            }
            // For type 2 with a quoted inquiry, the header count adds the user's own quotation to
            // data. For example, four quotations in data show 5, and null data shows "?".
            case POSITION_TITLE_TIPS: {
                //myQuotation
                if (2 == type && inquiry.isQuoted()) {

                    if (null != data) {
                        holder.tvCountQuote.setText(String.valueOf(data.size() + 1));
                    } else {
                        holder.tvCountQuote.setText("?");
                    }

                    // Without an own quotation the block is hidden, and the break leaves the
                    // switch, skipping the fill below.
                    if (null == mQuotation) {
                        holder.myQuotation.setVisibility(View.GONE);
                        break;
                    }

                    // The avatar and verified badge come from the logged-in user held by
                    // UserInfoHelper; time, name and figures come from mQuotation.
                    holder.myQuotation.setVisibility(View.VISIBLE);

// 加载头像
                    ImageLoader.getInstance().displayImage(UserInfoHelper.getInstance().getUser().getAvatar(), holder.avatar);
                    // A vf value of 1 shows the badge; any other value hides it.
                    if (1 == UserInfoHelper.getInstance().getUser().vf) {
                        holder.iv_vf.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_vf.setVisibility(View.GONE);
                    }

                    ImageLoader.getInstance().displayImage(UserInfoHelper.getInstance().getUser().getAvatar(), holder.avatar);
                    holder.time.setText(DateTools.diffTimeMonth(mQuotation.getCreatedAt()));
                    holder.name.setText(mQuotation.getUser().getName());

                    holder.amount.setText(mQuotation.getAmount());
                    holder.price.setText(mQuotation.getPrice());
                    holder.unit.setText(mQuotation.getUnit());


                    // Reports position 1 and mQuotation, passing the row's parent as the
                    // ViewGroup.
                    holder.check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != checkListener) {
                                checkListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, mQuotation);
                            }
                        }
                    });


                } else if (2 == type || type == 0) {
                    // Type 0, and type 2 without a quote, show only the list size and hide the
                    // own-quotation block; null data shows "?".
                    if (null != data) {
                        holder.tvCountQuote.setText(String.valueOf(data.size()));
                    } else {
                        holder.tvCountQuote.setText("?");
                    }
                    holder.myQuotation.setVisibility(View.GONE);
                } else if (1 == type) {
                    // In the type 1 header, the comparison-list entry gets mCompareClickListener
                    // only when compareListener has also been set.
                    holder.compareText.setText("比价单  >");
                    holder.compareText.setTextColor(holder.itemView.getResources().getColor(R.color.C7));
                    if (null != compareListener) {
                        holder.compareText.setOnClickListener(mCompareClickListener);
                    }
                    holder.sort.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // When a sort listener is set, the button shows its pressed background
                            // for 200 ms, restored by a posted Runnable, and the host callback
                            // runs at once. With no sort listener a click does nothing.
                            if (null != mOnSortClickListener) {
                                v.setBackgroundResource(R.drawable.button_pop_press);
                                Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != v.getContext())
                                            v.setBackgroundResource(R.drawable.button_pop_normal);
                                    }
                                };
                                v.postDelayed(r, 200l);
                                mOnSortClickListener.onClick(v);
                            }
                        }
                    });
                }
                break;
            }
            case POSITION_LIST: {
                if (null != data && !data.isEmpty()) {

                    // Position minus 2 gives the data index, so row 2 is data[0].
                    final Quotation obj = (Quotation) data.get(position - 2);

                    if (2 == type) {
                        // A type 2 row with no user hides the badge, clears the name and becomes
                        // unclickable. The rest of the fill is then skipped by breaking out of the
                        // switch.
                        if (null == obj.getUser()) {
                            holder.iv_vf.setVisibility(View.GONE);

                            holder.tvName.setText("");
                            holder.itemView.setClickable(false);
                            break;
                        }
                        // 加载头像
                        if (!TextUtils.isEmpty(obj.getUser().getAvatar())) {
                            ImageLoader.getInstance().displayImage(obj.getUser().getAvatar(), holder.ivAvatar);
                        }
                        if (1 == obj.getUser().vf) {
                            holder.iv_vf.setVisibility(View.VISIBLE);

                        } else {
                            holder.iv_vf.setVisibility(View.GONE);
                        }
                        holder.tvName.setText(obj.getUser().getName());
                        // Type 2 rows with a user are unclickable too; only the reset at the top
                        // of the bind makes rows clickable for the other types.
                        holder.itemView.setClickable(false);
                    } else if (1 == type) {
                        if (null == obj.getUser()) {
                            holder.iv_vf.setVisibility(View.GONE);

                            holder.name.setText("");
                            // An empty URI together with options makes the loader show the p7_1080
                            // image configured for empty URIs, so a recycled row does not keep the
                            // previous avatar.
                            ImageLoader.getInstance().displayImage("", holder.ivAvatar, options);

                        } else {
                            // 加载Name头像 和 vf标记
                            holder.name.setText(obj.getUser().getName());
                            ImageLoader.getInstance().displayImage(obj.getUser().getAvatar(), holder.ivAvatar, options);

                            if (1 == obj.getUser().vf) {
                                holder.iv_vf.setVisibility(View.VISIBLE);

                            } else {
                                holder.iv_vf.setVisibility(View.GONE);
                            }
                        }


                        // 加载 总价 和 单价
                        String amount = obj.getAmount();
                        String price = obj.getPrice();
                        String unit = obj.getUnit();
                        // Missing figures render as "?". For example, amount "1200", price "30"
                        // and an empty unit give "总价:1200元" and "单价:30/?".
                        holder.amount.setText("总价:" + (TextUtils.isEmpty(amount) ? "?" : amount) + "元");
                        holder.price.setText("单价:" + (TextUtils.isEmpty(price) ? "?" : price) + "/" + (TextUtils.isEmpty(unit) ? "?" : unit));
                        // 加载 比价状态
                        holder.compare.setBackgroundResource(obj.isSelected() ? R.drawable.rectangle_box_b7b : R.drawable.rectangle_box_b7a);
                        holder.compare.setText(obj.isSelected() ? "已添加" : "+ 对比");
                        holder.compare.setTextColor(obj.isSelected() ? holder.itemView.getResources().getColor(R.color.C3) :
                                holder.itemView.getResources().getColor(R.color.C7));
                        holder.compare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != compareListener) {
                                    compareListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                                    // After the compare callback the button is redrawn from
                                    // obj.isSelected(), so it shows whatever selection the
                                    // listener left on the Quotation. The position passed to the
                                    // callback is the one captured at bind time.
                                    holder.compare.setBackgroundResource(obj.isSelected() ? R.drawable.rectangle_box_b7b : R.drawable.rectangle_box_b7a);
                                    holder.compare.setText(obj.isSelected() ? "已添加" : "+ 对比");
                                    holder.compare.setTextColor(obj.isSelected() ? holder.itemView.getResources().getColor(R.color.C3) :
                                            holder.itemView.getResources().getColor(R.color.C7));
                                }
                            }
                        });
                        // 对勾 点击
                        holder.check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reports this row's Quotation along with the position captured at
                                // bind time.
                                if (null != checkListener) {
                                    checkListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                                }
                            }
                        });
                    }
                }
                break;
            }
        }
    }

    /**
     * Host callback for the type 1 header's sort button. It is read at click time, so it can be
     * set after binding.
     */
    public void setOnSortClickListener(View.OnClickListener onSortClickListener) {
        mOnSortClickListener = onSortClickListener;
    }

    /**
     * Click handler for the type 1 header's comparison-list entry. It is attached during bind only
     * when compareListener is non-null, so both must be set before the header binds.
     */
    public void setOnCompareClickListener(View.OnClickListener onclick) {
        mCompareClickListener = onclick;
    }


    /**
     * Receives check clicks from the own-quotation block and from type 1 list rows.
     */
    public void setCheckListener(OnItemClickListener<Quotation> checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Receives compare toggles from type 1 list rows. Whether it is set also decides if the
     * header's comparison entry gets its click handler.
     */
    public void setCompareListener(OnItemClickListener<Quotation> compareListener) {
        this.compareListener = compareListener;

    }

    /**
     * Image options for type 1 list avatars. The p7_1080 image is shown while loading, for an
     * empty URI and on failure. Results are cached in memory and on disk, decoded as RGB_565 and
     * drawn with 3-pixel rounded corners.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p7_1080) // resource or drawable
            .showImageForEmptyUri(R.mipmap.p7_1080) // resource or drawable
            .showImageOnFail(R.mipmap.p7_1080) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(3))
            .build();


    class ViewHolder extends RecyclerView.ViewHolder {

        // 详情列表 头像
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.iv_vf)
        ImageView iv_vf;


        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.sort)
        TextView sort;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.grade)
        ImageView grade;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.unit)
        TextView unit;
        @Bind(R.id.amount)
        TextView amount;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.tv_count_quote)
        TextView tvCountQuote;
        @Bind(R.id.compare)
        Button compare;
        @Bind(R.id.check)
        Button check;
        // 我的报价
        @Bind(R.id.my_quotation)
        RelativeLayout myQuotation;
        // 详情 容器
        @Bind(R.id.container)
        View container;
        // 比价单 入口
        @Bind(R.id.compare_text)
        TextView compareText;

        /**
         * findViewById returns null for ids the inflated layout lacks, so the bind code for each
         * row kind must touch only the fields its own layout provides. For the detail row, the
         * LinearLayout carries the container id itself, so container resolves to itemView.
         */
        ViewHolder(final View itemView) {
            super(itemView);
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
            myQuotation = (RelativeLayout) itemView.findViewById(R.id.my_quotation);
            container = itemView.findViewById(R.id.container);
            compareText = (TextView) itemView.findViewById(R.id.compare_text);
        }
    }

}
