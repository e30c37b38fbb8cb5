/*
 * Feeds a RecyclerView that shows one product's detail page as a fixed header followed by reviews.
 * In order, the rows are the product body (an embedded fragment), a purchase block whose form
 * depends on whether the current user owns the product, a bar of collect, report, delete and
 * liuyan actions, a divider, an optional row of like avatars, and then one row per review from the
 * inherited data list. Callers set the product, purchases, likes and listeners first. getItemCount
 * and getItemViewType then map positions to row types, and onBindViewHolder fills each row from
 * that shared state. Clicks go out through the listener interfaces, and onAgree edits the likes
 * list in place and redraws every row.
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
import com.obrenia.taoquanzi.adapter.ItemLikesAvatarAdapter;
import com.obrenia.taoquanzi.adapter.ListPurchesAdapter;
import com.obrenia.taoquanzi.adapter.PurchesGridviewAdapter;
import com.obrenia.taoquanzi.fragment.FragmentProductDetailBody;
import com.obrenia.taoquanzi.http.mode.common.Likes;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.common.Review;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.ColorPhrase;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.ExpandListview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailNewAdapter extends BaseRecyclerAdapter<ProductDetailNewAdapter.ViewHolder> {

    /**
     * These are view-type codes. getItemViewType also compares positions 1 to 4 against the first
     * four values as plain numbers, so changing them would change the row order.
     */
    public static final int POSITION_DETAIL = 1; // 详情
    public static final int POSITION_PURCHES_LSIT = 2; // 采购
    public static final int POSITION_PURCHES_DETAIL = 3; // 采购详情
    public static final int POSITION_COMMON_VIEW = 4; // 通用操作栏
    public static final int POSITION_DIVERS = 5; // 分割
    public static final int POSITION_lIKES = 6;//like
    public static final int POSITION_REVICES = 7;//reviews
    private OnClickProductListener productListener;
    /**
     * Starts as an empty list, so getItemCount, getItemViewType and onAgree can run before
     * setLikes is called.
     */
    private List<Likes> likes = new ArrayList<>();
    private Product product;
    private onClickProductLiuyanListener liuyuanListener;
    private List<Purchases> mPurchases;
    private Purchases myPurchas;
    /**
     * A single fragment instance is kept per adapter. It is reused each time a detail row is
     * created and is torn down only through destroy.
     */
    private FragmentProductDetailBody info;
    private onClickListenerProductCommonView commonListener;
    /**
     * 1 means the current user owns the product and 0 means they do not. getItemViewType tests for
     * 0 and treats any other value as owner, while onBindViewHolder tests for exactly 1.
     */
    private int mType;
    private OnItemClickListener<Purchases> checkListener;
    /**
     * Holds the adapter built on the most recent bind of the purchase-list row; each bind replaces
     * it.
     */
    ListPurchesAdapter listPurchesAdapter;

    public ProductDetailNewAdapter(onClickListenerProductCommonView commonListener) {
        this.commonListener = commonListener;
    }

    /**
     * Used for review avatars. The same placeholder covers loading, an empty URI and a failed
     * load. Images are cached in memory and on disk, decoded as RGB_565 and drawn with a corner
     * radius of 3.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p7_1080)
            .showImageForEmptyUri(R.mipmap.p7_1080)
            .showImageOnFail(R.mipmap.p7_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(3))
            .build();

    public void setCheckListener(OnItemClickListener<Purchases> checkListener) {
        this.checkListener = checkListener;
    }

    public void setProductListener(OnClickProductListener productListener) {
        this.productListener = productListener;
    }

    public void setLiuyuanListener(onClickProductLiuyanListener liuyuanListener) {
        this.liuyuanListener = liuyuanListener;
    }

    /**
     * Decides ownership by comparing the logged-in user's id with the product owner's id. Both
     * getUser() results must therefore be non-null here, or the getId() call throws.
     */
    public void setProduct(Product product) {
        this.product = product;
        if (UserInfoHelper.getInstance().getUser().getId().equals(product.getUser().getId())) {
            mType = 1;
        } else {
            mType = 0;
        }
    }

    /**
     * Lets the caller set the mode directly instead of comparing user ids.
     */
    public void setProduct(Product product, int type) {
        this.product = product;
        this.mType = type;

    }

    /**
     * Only stores the lists. The purchase rows change only after the caller notifies the adapter.
     */
    public void setMyPurchase(List<Purchases> mPurchases, Purchases myPurchas) {
        this.myPurchas = myPurchas;
        this.mPurchases = mPurchases;
    }


    /**
     * Stores the caller's list itself, not a copy, so onAgree's add and remove also change the
     * caller's list.
     */
    public void setLikes(List<Likes> likes) {
        this.likes = likes;
    }

    /**
     * Four fixed rows (body, purchase block, action bar, divider) come before the reviews, plus
     * one for the likes row when there are likes. For example, 3 reviews and 2 likes give 3+5 = 8
     * rows, and 3 reviews with no likes give 7. With no reviews the count is 3 without likes and 5
     * with them.
     */
    @Override
    public int getItemCount() {
        int i = 0;
        if (data != null && data.size() > 0) {
            if (likes == null || likes.isEmpty()) {
                i = data.size() + 4;
            } else {
                i = data.size() + 5;
            }
        } else {
            if (likes == null || likes.size() <= 0) {
                i = 3;
            } else {
                i = 5;
            }
        }
        return i;
    }

    public FragmentProductDetailBody getInfo() {
        return info;
    }


    /**
     * Maps positions for a non-owner as 0 body, 1 purchase detail, 2 action bar, 3 divider, 4
     * likes (or the first review when likes is empty), and 5 onward reviews. An owner gets the
     * same map except that position 1 is the received-purchases list.
     */
    @Override
    public int getItemViewType(int position) {
        int type = POSITION_DETAIL;
        if (mType == 0) {
            // 非本人
            if (position == 0) {
                type = POSITION_DETAIL;
            } else if (POSITION_DETAIL == position) {
                type = POSITION_PURCHES_DETAIL;
            } else if (POSITION_PURCHES_LSIT == position) {
                type = POSITION_COMMON_VIEW;
            } else if (POSITION_PURCHES_DETAIL == position) {
                type = POSITION_DIVERS;
            } else if (POSITION_COMMON_VIEW == position) {
                if (likes == null || likes.isEmpty()) {
                    type = POSITION_REVICES;// item review
                } else {
                    // item 点赞
                    type = POSITION_lIKES;
                }
            } else {
                type = POSITION_REVICES;
            }

        } else {
            // 本人
            if (position == 0) {
                type = POSITION_DETAIL;
            } else if (POSITION_DETAIL == position) {
                type = POSITION_PURCHES_LSIT;
            } else if (POSITION_PURCHES_LSIT == position) {
                type = POSITION_COMMON_VIEW;
            } else if (POSITION_PURCHES_DETAIL == position) {
                type = POSITION_DIVERS;
            } else if (POSITION_COMMON_VIEW == position) {
                if (likes == null || likes.isEmpty()) {
                    type = POSITION_REVICES;// item review
                } else {
                    // item 点赞
                    type = POSITION_lIKES;
                }
            } else {
                type = POSITION_REVICES;
            }
        }
        return type;
    }

    /**
     * The fragment is driven by hand, not by a FragmentManager: onCreateView is called in
     * onCreateViewHolder, and onDestroyView only here. The owner should call this when the list
     * goes away.
     */
    public void destroy() {
        if (info != null) {
            info.onDestroyView();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {

            // The fragment's listener, product and arguments are refreshed on every creation, so a
            // reused instance always reflects the current product. Its view is then wrapped in a
            // LinearLayout with id container.
            case POSITION_DETAIL:
                LinearLayout ll = new LinearLayout(parent.getContext());
                ll.setId(R.id.container);
                if (info == null) {
                    info = FragmentProductDetailBody.newInstance();
                }
                info.setProductListener(productListener);
                info.setProduct(product);
                Bundle args = new Bundle();
                args.putSerializable("product", product);
                info.setArguments(args);
                info.onCreateView(LayoutInflater.from(parent.getContext()), parent, null);
                ll.addView(info.getView());
                view = ll;
                break;
            case POSITION_PURCHES_DETAIL:
                // Inflating with a null parent drops the layout root's own width and height
                // attributes.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_buy_quotataions_detail, null);
                break;
            case POSITION_COMMON_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_buy_common_view, null);
                break;
            case POSITION_PURCHES_LSIT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_buy_quotataions_list, null);
                break;
            case POSITION_DIVERS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_inquiry_divide, null);
                break;
            case POSITION_lIKES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_likes, null);
                break;
            case POSITION_REVICES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, null);
                break;
        }

        // getItemViewType only returns codes that have a case above, so view is always set when it
        // reaches here.
        return new ViewHolder(view);
    }

    /**
     * The row type is recomputed from position instead of read from the holder, so it follows the
     * current likes and ownership state.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case POSITION_PURCHES_DETAIL:
                // The purchase button appears only for a non-owner who has no purchase of their
                // own yet. Clicking it hands the product to productListener.
                if (myPurchas == null && mType != 1) {
                    holder.btn_purches.setVisibility(View.VISIBLE);
                    holder.btn_purches.setText("我要采购");
                    holder.btn_purches.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (productListener != null) {
                                productListener.onClickPurches(product);
                            }
                        }
                    });
                } else {
                    holder.btn_purches.setVisibility(View.GONE);
                }
                // The count shown is the size of the full purchases list, or 0 when it is null.
                holder.tv_purches_tips.setText("已有" + (mPurchases == null ? 0 : mPurchases.size()) + "人采购");
                // The whole purchases block is hidden only when the user has their own purchase
                // and nobody is listed. With no own purchase and an empty list, it stays visible
                // and reads 0.
                if (myPurchas != null && (mPurchases == null || mPurchases.isEmpty())) {
                    holder.lin_purches.setVisibility(View.GONE);
                } else {
                    holder.lin_purches.setVisibility(View.VISIBLE);
                }
                if (mPurchases == null || mPurchases.isEmpty()) {
                    holder.purches_list.setVisibility(View.GONE);
                } else {
                    holder.purches_list.setVisibility(View.VISIBLE);
                    // A new grid adapter is built on every bind.
                    PurchesGridviewAdapter mAdapter = new PurchesGridviewAdapter(mPurchases);
                    holder.purches_list.setAdapter(mAdapter);
                }
                if (myPurchas == null) {
                    holder.my_purches.setVisibility(View.GONE);
                } else {
                    holder.my_purches.setVisibility(View.VISIBLE);

                    // The text is the quantity and unit followed by two spaces.
                    String temp = "我的采购数量 :" + myPurchas.getQuantity() + myPurchas.getUnit() + "  ";

                    // ColorPhrase gives the part inside the angle brackets the inner color and the
                    // rest the outer color, so only the trailing link text stands out.
                    holder.tv_purches_content.setText(ColorPhrase.from(temp + "<查看>").withSeparator("<>").innerColor(-10453082).outerColor(-14145496).format());
                    holder.my_purches.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkListener != null) {
                                // The parent of itemView is the RecyclerView itself. The position
                                // passed on is the one captured when this row was bound.
                                checkListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, myPurchas);
                            }
                        }
                    });
                }
                break;
            case POSITION_COMMON_VIEW:
                // The product's hit count is shown as the read count.
                holder.common_view.setTvRead(String.valueOf(product.getHits()));
                // Only the collected state is pushed to the view here.
                if (product.isCollected()) {
                    holder.common_view.setBackgroundSc(true);
                }
                // Each action forwards the product together with the action bar. The liuyan action
                // passes that bar's own button instead.
                holder.common_view.setListenerSc(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commonListener != null) {
                            commonListener.onClickCollect(product, holder.common_view);
                        }
                    }
                });
                holder.common_view.setListenerReport(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commonListener != null) {
                            commonListener.onClickReport(product, holder.common_view);
                        }
                    }
                });
                holder.common_view.setListenerDelete(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commonListener != null) {
                            commonListener.onClickDelete(product, holder.common_view);
                        }
                    }
                });
                holder.common_view.setListenerLiuyan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (liuyuanListener != null) {
                            liuyuanListener.onClickLiuyan(product, holder.common_view.getBtn_liuyan());
                        }
                    }
                });
                // Collect and liuyan are shown to everyone. The owner gets delete, and anyone else
                // gets report in its place.
                if (mType == 1) {
                    holder.common_view.setCollectVisible(View.VISIBLE);
                    holder.common_view.setShareVisible(View.GONE);
                    holder.common_view.setReportVisible(View.GONE);
                    holder.common_view.setDeleteVisible(View.VISIBLE);
                    holder.common_view.setEmptyVisible(View.INVISIBLE);
                    holder.common_view.setLiuyanVisible(View.VISIBLE);

                } else {
                    holder.common_view.setCollectVisible(View.VISIBLE);
                    holder.common_view.setShareVisible(View.GONE);
                    holder.common_view.setReportVisible(View.VISIBLE);
                    holder.common_view.setDeleteVisible(View.GONE);
                    holder.common_view.setEmptyVisible(View.INVISIBLE);
                    holder.common_view.setLiuyanVisible(View.VISIBLE);

                }
                break;
            case POSITION_PURCHES_LSIT:
                // Every bind builds a new list adapter and passes the same checkListener to it, so
                // item clicks reach the same handler as the own-purchase row.
                if (mPurchases == null || mPurchases.isEmpty()) {
                    holder.purches_content.setVisibility(View.GONE);
                } else {
                    holder.purches_content.setVisibility(View.VISIBLE);
                    holder.tv_rec_tip.setText("收到的采购单");
                    listPurchesAdapter = new ListPurchesAdapter(mPurchases);
                    listPurchesAdapter.setCheckListener(checkListener);
                    holder.purchesList.setAdapter(listPurchesAdapter);
                }

                break;
            case POSITION_REVICES:
                // The review index is the position minus the rows before the reviews. For example,
                // with likes present, position 5 gives index 0. getItemCount adds review rows only
                // when data is non-empty, so a review row is never bound over empty data.
                int index = 0;
                if (data != null && data.size() > 0) {
                    if (likes == null || likes.isEmpty()) {
                        index = position - 4;
                    } else {
                        index = position - 5;
                    }
                }
                final Review item = (Review) data.get(index);
                // The pen icon marks only the first review.
                holder.iv_pen.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
                ImageLoader.getInstance().displayImage(item.avatar, holder.iv_avatar, options);
                holder.tv_name.setText(item.name);
                // When byName is set, the content is prefixed as a reply to that name.
                holder.tv_content.setText(TextUtils.isEmpty(item.byName) ? item.content : "回复" + item.byName + ":" + item.content);
                // A review without createdAt keeps whatever time text the recycled view already
                // had.
                if (item.createdAt != null) {
                    holder.tv_time.setText(DateTools.diffTimeMonth(item.createdAt));
                }
                holder.btn_review.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productListener != null) {
                            // The position passed on is the adapter position captured at bind
                            // time, not the review index.
                            productListener.onClickReview(item, position);
                        }
                    }
                });
                break;
            case POSITION_lIKES:
                // The avatar grid is rebuilt on every bind from the shared likes list.
                if (likes != null && !likes.isEmpty()) {
                    ItemLikesAvatarAdapter mAdapter = new ItemLikesAvatarAdapter(likes);
                    holder.gw_likes.setAdapter(mAdapter);
                }
                break;
        }
    }

    /**
     * Toggles the current user's like, using product.is_zan as the current state. Because the
     * likes row appears or disappears with the list, the row count can change. For example, with 3
     * reviews, going from 0 to 1 like takes the count from 7 to 8, and position 4 changes from the
     * first review to the likes row, which is why every row is redrawn.
     */
    public void onAgree() {
        // If is_zan is 1 but the list is null or empty, neither branch runs and nothing changes.
        if (product.is_zan == 1 && (likes != null && likes.size() > 0)) {
            // 取消点赞
            Likes item = null;
            for (Likes like : likes) {
                // Likes.id holds a user id, as the add branch shows, so the user's own entry is
                // found by comparing it with the current user's id. Only the first match is
                // removed.
                if (like.id.equals(UserInfoHelper.getInstance().getUser().getId())) {
                    item = like;
                    break;
                }
            }
            if (item != null) {
                likes.remove(item);
            }
            product.is_zan = 0;
            notifyDataSetChanged();
        } else if (product.is_zan != 1) {
            // 点赞
            Likes item = new Likes();
            User user = UserInfoHelper.getInstance().getUser();
            item.id = user.getId();
            item.name = user.getName();
            item.avatar = user.getAvatar();
            // The new like goes to the front, so the user's own avatar shows first.
            likes.add(0, item);
            product.is_zan = 1;
            notifyDataSetChanged();
        }
    }

    public interface onClickProductLiuyanListener {
        void onClickLiuyan(Product product, View v);
    }

    public interface onClickListenerProductCommonView {
        void onClickCollect(Product product, DetailCommonView v);

        void onClickReport(Product product, DetailCommonView v);

        void onClickDelete(Product product, DetailCommonView v);
    }

    /**
     * Returns the adapter position of the review whose key matches, for scrolling to it. If
     * several match, the last one wins. If none match, dposition stays 0 and the first review's
     * position is returned. key must be non-null.
     */
    public int getKeyPosition(String key) {
        int num = getItemCount();
        if (data != null && data.size() > 0) {
            int dposition = 0;
            for (int i = 0; i < data.size(); i++) {
                Review o = (Review) data.get(i);
                if (key.equals(o.key)) {
                    dposition = i;
                }
            }
            // getItemCount minus the review count is the number of rows before the reviews. For
            // example, 3 reviews with likes give 8 - 3 + 2 = 7 for the review at index 2.
            return num - data.size() + dposition;
        }
        // With no reviews this gives 1 without likes or 3 with them.
        return num - 2;
    }

    public interface OnClickProductListener {
        void onClickPurches(Product product);

        void onClickReview(Review review, int position);

        void onClickAvatar(Product product);

        void onClickPictures(Product item, int pos);

        void onClickMessage(Product product);

        void onClickCallPhone(Product product);
    }

    /**
     * Every field is bound by findViewById in the constructor below. findViewById gives null for
     * ids that are absent from a row's layout, so bind code should use only the fields that belong
     * to its own row type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_avatar)
        ImageView iv_avatar;

        @Bind(R.id.iv_pen)
        ImageView iv_pen;

        @Bind(R.id.tv_name)
        TextView tv_name;

        @Bind(R.id.tv_time)
        TextView tv_time;

        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.gw_likes)
        MyGridView gw_likes;

        @Bind(R.id.iv_zan)
        ImageView iv_zan;

        @Bind(R.id.btn_review)
        RelativeLayout btn_review;
        @Bind(R.id.common_view)
        DetailCommonView common_view;
        @Bind(R.id.rev_list)
        ExpandListview purchesList;
        @Bind(R.id.quotaion_content)
        LinearLayout purches_content;
        @Bind(R.id.tv_rec_tip)
        TextView tv_rec_tip;
        @Bind(R.id.btn_quotate)
        Button btn_purches;
        @Bind(R.id.tv_quote_tips)
        TextView tv_purches_tips;
        @Bind(R.id.quotates_list)
        MyGridView purches_list;
        @Bind(R.id.my_quotation)
        RelativeLayout my_purches;
        @Bind(R.id.tv_quotate_content)
        TextView tv_purches_content;
        @Bind(R.id.lin_quotates)
        LinearLayout lin_purches;

        ViewHolder(View itemView) {
            super(itemView);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            iv_pen = (ImageView) itemView.findViewById(R.id.iv_pen);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            gw_likes = (MyGridView) itemView.findViewById(R.id.gw_likes);
            iv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
            btn_review = (RelativeLayout) itemView.findViewById(R.id.btn_review);
            common_view = (DetailCommonView) itemView.findViewById(R.id.common_view);
            purchesList = (ExpandListview) itemView.findViewById(R.id.rev_list);
            purches_content = (LinearLayout) itemView.findViewById(R.id.quotaion_content);
            tv_rec_tip = (TextView) itemView.findViewById(R.id.tv_rec_tip);
            btn_purches = (Button) itemView.findViewById(R.id.btn_quotate);
            tv_purches_tips = (TextView) itemView.findViewById(R.id.tv_quote_tips);
            purches_list = (MyGridView) itemView.findViewById(R.id.quotates_list);
            my_purches = (RelativeLayout) itemView.findViewById(R.id.my_quotation);
            tv_purches_content = (TextView) itemView.findViewById(R.id.tv_quotate_content);
            lin_purches = (LinearLayout) itemView.findViewById(R.id.lin_quotates);
        }
    }

}
