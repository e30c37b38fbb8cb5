/*
 * Drives a RecyclerView with two fixed rows and a Purchases list. The first row hosts a
 * product-detail fragment. The second is a title showing the purchase count and, for type 2, the
 * viewer's own purchase. The rest list Purchases from the inherited data. getItemCount adds the
 * two fixed rows to the data size, getItemViewType maps each position to one of the three
 * POSITION_ constants, and onCreateViewHolder and onBindViewHolder switch on that value. The type
 * field picks the layouts and binding rules, so it should be set, along with product, purchase and
 * listeners, before rows are created; holders made earlier keep the layout they were inflated
 * with.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.fragment.FragmentProductDetailInfo;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import java.util.Date;

public class DetailProductAdapter extends BaseRecyclerAdapter<DetailProductAdapter.ViewHolder> {
    /**
     * Stays 0 until set. Only 1 (own post) and 2 (someone else's post) are tested below, for both
     * layout choice and binding.
     */
    private int type = 0;
    /**
     * Created on the first detail row and reused by every later detail holder; destroy only tears
     * down its view, not this reference.
     */
    private FragmentProductDetailInfo info;
    private FragmentProductDetailInfo.onClickListenerProductCommonView commonListener;

    public void setCommonListener(FragmentProductDetailInfo.onClickListenerProductCommonView commonListener) {
        this.commonListener = commonListener;
    }

    /**
     * Chainable setter. The product goes to the detail fragment's arguments and is the fallback
     * source of the unit text.
     */
    public DetailProductAdapter setProduct(Product product) {
        this.product = product;
        return this;
    }

    /**
     * When non-null, mydata adds one to the title count and, for type 2, fills and shows the
     * myPurchase block.
     */
    public DetailProductAdapter setPurchase(Purchases purchase) {
        this.mydata = purchase;
        return this;
    }

    private Purchases mydata;
    private Product product;

    @Override
    public int getItemCount() {
        // Two fixed rows always come first, so a null or empty list still shows the detail and
        // title rows. For example, three purchases give 5 rows, with positions 2 to 4 mapping to
        // data indices 0 to 2.
        if (data == null || data.isEmpty()) return 2;
        else return data.size() + 2;
    }

    public int getType() {
        return type;
    }

    public DetailProductAdapter setType(int type) {
        this.type = type;
        return this;
    }


    public FragmentProductDetailInfo getInfo() {
        return info;
    }

    /**
     * Position 0 is always the detail row and 1 the title. Every later position is a list row,
     * which only exists when data is non-empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return 1;
        } else if (1 == position) {
            return 2;
        } else {
            return 3;
        }
    }


    /**
     * Calls only the fragment's view teardown; a later detail row would reuse the same fragment
     * instance.
     */
    public void destroy() {
        if (info != null) {
            info.onDestroyView();
        }
    }

    /**
     * These are view-type values returned by getItemViewType, not adapter positions. For example,
     * the title sits at position 1 but has view type 2.
     */
    public static final int POSITION_DETAIL_INFO = 1;
    public static final int POSITION_TITLE_TIPS = 2;
    public static final int POSITION_LIST = 3;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = null;
        switch (viewType) {
            case POSITION_DETAIL_INFO://产品详情信息
                // The detail row is a plain LinearLayout with id R.id.container, and the
                // fragment's view is added into it.
                root = new LinearLayout(parent.getContext());
                ((LinearLayout) root).setId(R.id.container);
                if (info == null) {
                    info = FragmentProductDetailInfo.newInstance();
                }
                // The listener and a fresh arguments Bundle are set each time a detail holder is
                // created, so the fragment sees the current product. onCreateView is called
                // directly with the RecyclerView as its parent.
                info.setCommonListener(commonListener);
                Bundle args = new Bundle();
                args.putSerializable("product", product);
                info.setArguments(args);
                info.onCreateView(LayoutInflater.from(parent.getContext()), parent, null);
                ((LinearLayout) root).addView(info.getView());
                break;
            case POSITION_TITLE_TIPS://title
                // Any type other than 1, including the default 0, gets the visitor title layout.
                if (type == 1)
                    root = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_detail_product_item_position_1_user, null);
                else//游客登陆
                    root = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_detail_product_item_position_1_visitor, null);
                break;
            case POSITION_LIST://列表
                // Types other than 1 and 2 leave root unset here.
                if (1 == type)//自己发布
                    root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_user, null);
                else if (2 == type)//别人发布
                    root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_visitor, null);
                break;
        }
        ViewHolder viewHolder = new ViewHolder(root);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Clickable is reset to true on every bind because type 2 list rows turn it off, and
        // holders are recycled across positions.
        int viewtype = getItemViewType(position);
        holder.itemView.setClickable(true);
        switch (viewtype) {
            case POSITION_DETAIL_INFO:
                break;
            case POSITION_TITLE_TIPS:
                // The count includes the viewer's own purchase. For example, four others plus
                // mydata shows "5". A null list shows "?", and an empty one shows "0" or "1".
                if (data != null) {
                    if (mydata != null)
                        holder.tvListSize.setText(String.valueOf(data.size() + 1));
                    else
                        holder.tvListSize.setText(String.valueOf(data.size()));
                } else holder.tvListSize.setText("?");
                // For type 2, the block is hidden when no own purchase is set. Otherwise quantity
                // and unit are copied in, with the product's unit as a fallback; an empty value
                // leaves the view's current text untouched.
                if (2 == type) {//别人发布
                    if (mydata == null) {
                        holder.myPurchase.setVisibility(View.GONE);
                    } else {
                        holder.myPurchase.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mydata.getQuantity())) {
                            holder.tvCount.setText(mydata.getQuantity());
                        }
                        if (!TextUtils.isEmpty(mydata.getUnit())) {
                            holder.tvUnit.setText(mydata.getUnit());
                        } else if (!TextUtils.isEmpty(product.getUnit())) {
                            holder.tvUnit.setText(product.getUnit());
                        }
                        // Captures this bind's position and mydata and is replaced on every
                        // rebind. It passes the item's parent, the RecyclerView, as the first
                        // argument, and does nothing while checkListener is null.
                        holder.myPurchase.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkListener != null) {
                                    checkListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, mydata);
                                }
                            }
                        });
                    }
                } else if (1 == type) {//自己博客
                }
                break;
            case POSITION_LIST:
                // Keeps the list branch from reading an absent or empty list.
                if (data == null || data.isEmpty()) return;
                // Subtracting the two fixed rows gives the data index; the cast assumes the list
                // holds Purchases.
                final Purchases obj = (Purchases) data.get(position - 2);
                if (1 == type) {//自己博客
                    // Rows without a user show an empty name but are otherwise bound normally.
                    if (obj.getUser() == null) holder.tvName.setText("");
                    if (obj != null) {
                        if (obj.getUser() != null) holder.tvName.setText(obj.getUser().getName());
                    }
                    //数量
                    if (!TextUtils.isEmpty(obj.getQuantity())) {
                        holder.tvCount.setText(obj.getQuantity());
                    } else {
                        holder.tvCount.setText("");
                    }
                    //单位
                    if (!TextUtils.isEmpty(obj.getUnit())) {
                        holder.tvUnit.setText(obj.getUnit());
                    } else {
                        holder.tvUnit.setText("");
                    }
                    // The time text comes from DateTools.diffTimeMonth on updatedAt, or stays
                    // blank when that date is null.
                    Date date = obj.getUpdatedAt();
                    if (date != null) {
                        holder.tvTime.setText(DateTools.diffTimeMonth(date));
                    } else {
                        holder.tvTime.setText("");
                    }
                    // Hands the row's Purchases and its adapter position to checkListener, so
                    // setCheckListener must be called before a type 1 row's button can be tapped.
                    holder.btnCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                        }
                    });
                    holder.itemView.setClickable(true);
                } else if (2 == type) {//别人博客
                    // Rows for someone else's post get no button listener, and fall back to the
                    // product's unit when the purchase has none.
                    if (obj.getUser() != null) holder.tvName.setText(obj.getUser().getName());
                    else holder.tvName.setText("");
                    //数量
                    if (!TextUtils.isEmpty(obj.getQuantity())) {
                        holder.tvCount.setText(obj.getQuantity());
                    } else {
                        holder.tvCount.setText("");
                    }
                    //单位
                    if (!TextUtils.isEmpty(obj.getUnit())) {
                        holder.tvUnit.setText(obj.getUnit());
                    } else if (!TextUtils.isEmpty(product.getUnit())) {
                        holder.tvUnit.setText(product.getUnit());
                    } else {
                        holder.tvUnit.setText("");
                    }
                    Date date = obj.getUpdatedAt();
                    if (date != null) {
                        holder.tvTime.setText(DateTools.diffTimeMonth(date));
                    } else {
                        holder.tvTime.setText("");
                    }
                    // The reset at the top of this method makes the row clickable again when the
                    // holder is reused for another position.
                    holder.itemView.setClickable(false);
                }
                break;
        }

    }

    /**
     * Shared by the title's myPurchase block and each type 1 row's check button; both report the
     * position and the Purchases they were bound with.
     */
    OnItemClickListener<Purchases> checkListener;

    public void setCheckListener(OnItemClickListener<Purchases> checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * One holder class serves all three row kinds. Fields are found with findViewById, so any id
     * missing from the inflated layout leaves its field null; the detail row, for example, has
     * none of these ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //        title
        @Bind(R.id.tv_list_size)
        TextView tvListSize;
        //list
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
        //        myPurchase
        @Bind(R.id.my_purchase)
        RelativeLayout myPurchase;

        ViewHolder(View itemView) {
            super(itemView);
            //title
            tvListSize = (TextView) itemView.findViewById(R.id.tv_list_size);
            //list
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvUnit = (TextView) itemView.findViewById(R.id.tv_unit);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            btnCheck = (Button) itemView.findViewById(R.id.btn_check);
            //myPurchase
            myPurchase = (RelativeLayout) itemView.findViewById(R.id.my_purchase);
        }
    }

}
