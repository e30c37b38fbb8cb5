/*
 * Renders a list of Orders as RecyclerView rows and sends taps on each row's controls to listeners
 * supplied by the caller. onBindViewHolder fills in the texts and images, then uses the order
 * state and the viewer's role to decide which of the three action buttons and the action bar are
 * shown and what they say. onBindListener then attaches click handlers that fit that same state.
 * The role comes from comparing the signed-in user's id from UserInfoHelper with the order's
 * sellerId, and both methods compute it separately. Callers get the adapter from newInstance and
 * register listeners through the setters; a null listener makes its control do nothing.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.enums.OrderStatus;
import com.obrenia.taoquanzi.http.mode.common.Orders;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Rows come from getData() of BaseRecyclerAdapter, and each item is cast to Orders when it is
 * bound, so an item of another type throws ClassCastException at that point.
 */
public class OrderAdapter extends BaseRecyclerAdapter<OrderAdapter.ViewHolder> {
    /**
     * Each listener field is read when a tap happens, not when the row is bound, so a listener set
     * after rows are already on screen still applies to those rows.
     */
    OnItemClickListener mOnAvatarClickListener;
    OnItemClickListener mOnDetailClickListener;
    OnItemClickListener mOnDeleteClickListener;//删除订单
    OnItemClickListener mOnCancelClickListener;//取消订单
    OnItemClickListener mOnPayClickListener;//付款 / 我已付款
    OnItemClickListener mOnRemindClickListener;//提醒发货
    OnItemClickListener mOnCheckLogisticsClickListener;//查看物流
    OnItemClickListener mOnConfirmReceiptClickListener;//确认收货
    OnItemClickListener mOnConfirmShipClickListener;//确认发货 卖家
    OnItemClickListener mOnCommentClickListener;//去评价
    OnItemClickListener mOnReCommentClickListener;//去回评

    /**
     * The constructor is private, so instances are created only through newInstance.
     */
    private OrderAdapter() {
    }

    public static OrderAdapter newInstance() {
        return new OrderAdapter();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, null);
        // The ViewHolder constructor runs ButterKnife.bind, so every holder field is set before
        // onBindViewHolder uses it.
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Options for the product image: p5_1080 is shown while loading, for an empty URI and on
     * failure. Images are cached in memory and on disk, decoded as RGB_565 and stretched to the
     * exact size of the view.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p5_1080)
            .showImageForEmptyUri(R.mipmap.p5_1080)
            .showImageOnFail(R.mipmap.p5_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();
    /**
     * Same settings as options except for the t5_1080 placeholder; these are used for the avatar
     * of the other party in the order.
     */
    private DisplayImageOptions asoptione = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.t5_1080)
            .showImageForEmptyUri(R.mipmap.t5_1080)
            .showImageOnFail(R.mipmap.t5_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The order is read by position from the shared list; onBindListener repeats the same
        // lookup.
        Orders order = (Orders) getData().get(position);
        // sellerMode needs a signed-in user with a non-null id, otherwise getId().equals throws. A
        // seller sees the buyer's avatar and name, and a buyer sees the seller's.
        User me = UserInfoHelper.getInstance().getUser();
        boolean sellerMode = me.getId().equals(order.sellerId);

        ImageLoader.getInstance().displayImage(sellerMode ? order.userAvatar : order.sellerAvatar, holder.ivAvatar, asoptione);

        holder.tvName.setText(sellerMode ? order.userName : order.sellerName);
        holder.tvTitle.setText(order.getName());
        holder.tvAmount.setText(order.getAmount());
        holder.tvFreight.setText(order.getFreight());
        // A null quantity or the string "0" shows the word 若干 in place of a number. The unit
        // suffix uses old_unit and falls back to unit when old_unit is empty, so quantity "3" with
        // old_unit "" and unit "kg" gives "3kg".
        if (order.getQuantity() != null && !"0".equals(order.getQuantity())) {
            holder.tvCount.setText(order.getQuantity() + (TextUtils.isEmpty(order.getOld_unit()) ? order.getUnit() : order.getOld_unit()));
        } else {
            holder.tvCount.setText("若干" + (TextUtils.isEmpty(order.getOld_unit()) ? order.getUnit() : order.getOld_unit()));
        }
        // Example: unitPrice "12" with unit "kg" gives "12/kg". With an empty unit the price is
        // shown alone. With a null price the text is cleared, so a recycled row does not keep its
        // old price.
        if (order.getUnitPrice() != null) {
            holder.unitPrice.setText(order.getUnitPrice() + (TextUtils.isEmpty(order.getUnit()) ? "" : "/" + order.getUnit()));
        } else {
            holder.unitPrice.setText("");
        }
        // Only the first image URL is shown. Without images the view becomes INVISIBLE rather than
        // GONE, so the row keeps the image's space.
        if (order.getImages() != null && !order.getImages().isEmpty()) {
            holder.ivImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(order.getImages().get(0), holder.ivImage, options);
        } else {
            holder.ivImage.setVisibility(View.INVISIBLE);
        }
        // With a null state, the status text, buttons and action bar keep whatever a recycled
        // holder last showed. A state that is not numeric makes parseInt throw
        // NumberFormatException.
        String status = order.getState();
        if (status != null) {
            OrderStatus orderStatus = OrderStatus.getOrderStatus(Integer.parseInt(status));
            // This is the default status text; several cases below replace it with a message for
            // the viewer's role.
            holder.orderStatus.setText(orderStatus.getText());

            // Sets the starting visibility of the action bar by role: hidden for the seller, shown
            // for the buyer. COMPLETE, the refund and after-sale cases and default keep it; the
            // other cases change it.
            if (sellerMode) {
                holder.navigationContainer.setVisibility(View.INVISIBLE);
            } else {
                holder.navigationContainer.setVisibility(View.VISIBLE);
            }
            // Holders are reused, so most cases set the visibility of every button; ERROR only
            // hides the bar, and its buttons keep their earlier state inside it.
            switch (orderStatus) {
                case CLOSED:
                    holder.navigationContainer.setVisibility(View.VISIBLE);
                    holder.btnWhite.setText("删除订单");

                    holder.btnWhite.setVisibility(View.VISIBLE);
                    holder.btnWhiteSecond.setVisibility(View.GONE);
                    holder.btnOrange.setVisibility(View.GONE);
                    holder.navigationContainer.setVisibility(View.INVISIBLE);
                    break;
                // btnWhite becomes INVISIBLE, not GONE, so it still takes space while the other
                // two buttons collapse.
                case COMPLETE:
                    holder.btnWhite.setText("删除订单");
                    holder.btnWhite.setVisibility(View.INVISIBLE);
                    holder.btnWhiteSecond.setVisibility(View.GONE);
                    holder.btnOrange.setVisibility(View.GONE);
                    break;
                case ERROR:
                    holder.navigationContainer.setVisibility(View.INVISIBLE);
                    break;
                // Only btnWhiteSecond is left, labelled as cancel; onBindListener connects it to
                // mOnCancelClickListener.
                case TO_BE_CHECK:
                    holder.navigationContainer.setVisibility(View.VISIBLE);
                    holder.btnWhite.setVisibility(View.GONE);
                    holder.btnOrange.setVisibility(View.GONE);
                    holder.btnWhiteSecond.setVisibility(View.VISIBLE);
                    holder.btnWhiteSecond.setText("取消订单");
                    break;
                // The seller gets a status saying the order waits for the buyer's payment, and no
                // orange button. The bar is made visible for both roles after this branch, so the
                // seller still sees the delete and cancel buttons.
                case TO_BE_PAYMENT:
                    if (sellerMode) {
                        holder.orderStatus.setText("等待买家付款");
                        holder.btnOrange.setVisibility(View.GONE);
                    } else {
                        // Payment mode "2" changes the orange label from 付款 to 我已付款;
                        // onBindListener routes both labels to mOnPayClickListener.
                        if (order.getPayment() != null && !TextUtils.isEmpty(order.getPayment().getMode()) && "2".equals(order.getPayment().getMode())) {
                            holder.btnOrange.setText("我已付款");
                            holder.btnOrange.setVisibility(View.VISIBLE);
                        } else {
                            holder.btnOrange.setText("付款");
                            holder.btnOrange.setVisibility(View.VISIBLE);
                        }
                    }
                    holder.navigationContainer.setVisibility(View.VISIBLE);
                    holder.btnWhite.setText("删除订单");
                    holder.btnWhite.setVisibility(View.VISIBLE);
                    holder.btnWhiteSecond.setVisibility(View.VISIBLE);
                    holder.btnWhiteSecond.setText("取消订单");
                    break;
                // The seller gets only the orange confirm-shipment button and the buyer only the
                // white remind button. onBindListener removes the click handler from the button
                // each role does not see.
                case TO_BE_SHIPMENT:
                    holder.navigationContainer.setVisibility(View.VISIBLE);
                    if (sellerMode) {
                        holder.btnOrange.setVisibility(View.VISIBLE);
                        holder.btnOrange.setText("确认发货");
                        holder.btnWhite.setVisibility(View.GONE);
                        holder.btnWhiteSecond.setVisibility(View.GONE);
                    } else {
                        holder.orderStatus.setText("等待卖家发货");
                        holder.btnWhite.setVisibility(View.VISIBLE);
                        holder.btnWhite.setText("提醒发货");
                        holder.btnWhiteSecond.setVisibility(View.GONE);
                        holder.btnOrange.setVisibility(View.GONE);
                    }
                    break;
                // Both roles keep the white view-logistics button; only the buyer gets the orange
                // confirm-receipt button.
                case TO_BE_SIGN:
                    holder.navigationContainer.setVisibility(View.VISIBLE);
                    if (sellerMode) {
                        holder.orderStatus.setText("等待买家确认收货");
                    } else {
                        holder.orderStatus.setText(orderStatus.getText());
                    }
                    holder.btnOrange.setText("确认收货");
                    holder.btnOrange.setVisibility(sellerMode ? View.GONE : View.VISIBLE);
                    holder.btnWhite.setVisibility(View.VISIBLE);
                    holder.btnWhite.setText("查看物流");
                    holder.btnWhiteSecond.setVisibility(View.GONE);
                    break;
                // The buyer gets the orange button to write a review. The seller gets a waiting
                // status and a hidden bar.
                case TO_BE_EVALUATE:
                    if (sellerMode) {
                        holder.orderStatus.setText("等待买家评价");
                        holder.navigationContainer.setVisibility(View.INVISIBLE);
                    } else {

                        holder.navigationContainer.setVisibility(View.VISIBLE);
                        holder.btnOrange.setVisibility(View.VISIBLE);
                        holder.btnOrange.setText("去评价");
                        holder.btnWhite.setVisibility(View.GONE);
                        holder.btnWhiteSecond.setVisibility(View.GONE);
                    }
                    break;
                // This is the reverse of TO_BE_EVALUATE: the seller gets the orange reply-review
                // button, and the buyer gets a waiting status and a hidden bar.
                case TO_BE_COMMENT:
                    if (sellerMode) {
                        holder.navigationContainer.setVisibility(View.VISIBLE);
                        holder.btnOrange.setVisibility(View.VISIBLE);
                        holder.btnOrange.setText("去回评");
                        holder.btnWhite.setVisibility(View.GONE);
                        holder.btnWhiteSecond.setVisibility(View.GONE);
                    } else {
                        holder.orderStatus.setText("等待卖家回评");
                        holder.navigationContainer.setVisibility(View.INVISIBLE);
                    }
                    break;
                // The refund and after-sale statuses offer no action, so the buttons that a
                // recycled holder may still carry for them are hidden here.
                case TO_BE_CHECK_REFUND:
                case TO_BE_REFUND:
                case TO_BE_CHECK_AFTERMARKET:
                case AFTERMARKET:
                    holder.btnWhite.setVisibility(View.GONE);
                    holder.btnWhiteSecond.setVisibility(View.GONE);
                    holder.btnOrange.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        //设置listeners
        onBindListener(holder, order, position);
    }

    /**
     * 设置listeners
     */
    private void onBindListener(final ViewHolder holder, final Orders obj, final int position) {
        // Handlers are attached after onBindViewHolder has set up the buttons, and only for states
        // that show clickable buttons. The order is looked up again by position, while the
        // handlers pass obj; when called from onBindViewHolder both are the same item.
        final Orders order = (Orders) getData().get(position);
        User me = UserInfoHelper.getInstance().getUser();

        // Computed by the same rule as in onBindViewHolder, so each handler matches the label the
        // viewer sees.
        boolean sellerMode = me.getId().equals(order.sellerId);

        // Taps on the content area and on btnDetail both go to the detail listener. Each handler
        // passes the RecyclerView (the row's parent), the tapped view, the position captured at
        // bind time and the order.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDetailClickListener != null) {
                    mOnDetailClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                }
            }
        });
        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDetailClickListener != null) {
                    mOnDetailClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                }
            }
        });
        // Avatar taps go to mOnAvatarClickListener for both roles.
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAvatarClickListener != null) {
                    mOnAvatarClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                }
            }
        });
        // The state is parsed the same way as in onBindViewHolder. A null state attaches no button
        // handlers, and ERROR, which has no case here, gets none from the switch.
        String status = obj.getState();
        if (status != null) {
            OrderStatus orderStatus = OrderStatus.getOrderStatus(Integer.parseInt(status));
            switch (orderStatus) {
                case AFTERMARKET:
                    break;
                // These three states send the orange button to mOnCommentClickListener. Of them,
                // onBindViewHolder shows that button only in the buyer branch of TO_BE_EVALUATE.
                case CLOSED:
                case COMPLETE:
                case TO_BE_EVALUATE:
                    holder.btnOrange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnCommentClickListener != null) {
                                mOnCommentClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                            }
                        }
                    });
                    break;
                // The orange button goes to mOnReCommentClickListener; onBindViewHolder shows it
                // only to the seller.
                case TO_BE_COMMENT:
                    holder.btnOrange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnReCommentClickListener != null) {
                                mOnReCommentClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                            }
                        }
                    });
                case TO_BE_CHECK_REFUND:
                    break;
                case TO_BE_REFUND:
                    break;
                case TO_BE_CHECK_AFTERMARKET:
                    break;

                // Attaches the cancel handler to btnWhiteSecond; TO_BE_PAYMENT below attaches the
                // same listener to the same button.
                case TO_BE_CHECK:
                    holder.btnWhiteSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnCancelClickListener != null) {
                                mOnCancelClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                            }
                        }
                    });
                    break;
                // In the payment state all three buttons get handlers: the second white button
                // cancels, the white one deletes and the orange one pays, matching the labels set
                // in onBindViewHolder.
                case TO_BE_PAYMENT:
                    holder.btnWhiteSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnCancelClickListener != null) {
                                mOnCancelClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                            }
                        }
                    });
                    holder.btnWhite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnDeleteClickListener != null) {
                                mOnDeleteClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                            }
                        }
                    });
                    holder.btnOrange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnPayClickListener != null) {
                                mOnPayClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                            }
                        }
                    });
                    break;
                case TO_BE_SHIPMENT:
                    // The button a role does not use gets a null listener, so a handler left from
                    // an earlier binding of this holder cannot fire.
                    if (sellerMode) {
                        holder.btnOrange.setOnClickListener(new View.OnClickListener() {//卖家:确认发货
                            @Override
                            public void onClick(View v) {
                                if (mOnConfirmShipClickListener != null) {
                                    mOnConfirmShipClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                                }
                            }
                        });
                        holder.btnWhite.setOnClickListener(null);
                    } else {
                        holder.btnWhite.setOnClickListener(new View.OnClickListener() {//买家:去提醒
                            @Override
                            public void onClick(View v) {
                                if (mOnRemindClickListener != null) {
                                    mOnRemindClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                                }
                            }
                        });
                        holder.btnOrange.setOnClickListener(null);
                    }
                    break;
                // Only the buyer's orange button confirms receipt; for the seller its handler is
                // removed. Both roles get the logistics handler on btnWhite.
                case TO_BE_SIGN:
                    if (!sellerMode) {//买家 确认收货
                        holder.btnOrange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnConfirmReceiptClickListener != null) {
                                    mOnConfirmReceiptClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                                }
                            }
                        });
                    } else {
                        holder.btnOrange.setOnClickListener(null);
                    }
                    holder.btnWhite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnCheckLogisticsClickListener != null) {
                                mOnCheckLogisticsClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                            }
                        }
                    });
                    break;
            }
            // This runs after the switch, so in these finished, review and refund or after-sale
            // states btnWhite ends with the delete handler. onBindViewHolder labels and shows
            // btnWhite as delete only for CLOSED; in the other listed states it is hidden or left
            // as the holder had it.
            if (orderStatus == OrderStatus.CLOSED || orderStatus == OrderStatus.COMPLETE || orderStatus == OrderStatus.TO_BE_EVALUATE
                    || orderStatus == OrderStatus.TO_BE_COMMENT || orderStatus == OrderStatus.TO_BE_CHECK_REFUND
                    || orderStatus == OrderStatus.TO_BE_REFUND || orderStatus == OrderStatus.TO_BE_CHECK_AFTERMARKET || orderStatus == OrderStatus.AFTERMARKET
                    ) {
                holder.btnWhite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnDeleteClickListener != null) {
                            mOnDeleteClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                        }
                    }
                });
            }
        }
    }

    /**
     * Each setter stores a listener that is read at tap time. Passing null turns off that action
     * without rebinding the rows.
     */
    public void setOnDetailClickListener(OnItemClickListener l) {
        this.mOnDetailClickListener = l;
    }

    public void setOnAvatarClickListener(OnItemClickListener l) {
        this.mOnAvatarClickListener = l;
    }

    public void setOnDeleteClickListener(OnItemClickListener l) {
        this.mOnDeleteClickListener = l;
    }

    public void setOnCancelClickListener(OnItemClickListener l) {
        this.mOnCancelClickListener = l;
    }

    public void setOnPayClickListener(OnItemClickListener l) {
        this.mOnPayClickListener = l;
    }

    public void setOnRemindClickListener(OnItemClickListener l) {
        this.mOnRemindClickListener = l;
    }

    public void setOnCheckLogisticsClickListener(OnItemClickListener l) {
        this.mOnCheckLogisticsClickListener = l;
    }

    public void setOnConfirmReceiptClickListener(OnItemClickListener l) {
        this.mOnConfirmReceiptClickListener = l;
    }


    /**
     * The fields are package-private so the binder class in this package can assign and clear
     * them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.btn_detail)
        RelativeLayout btnDetail;
        @Bind(R.id.line)
        TextView line;
        @Bind(R.id.iv_image)
        ImageView ivImage;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.layout)
        RelativeLayout layout;
        @Bind(R.id.tv_amount)
        TextView tvAmount;
        @Bind(R.id.tv_freight)
        TextView tvFreight;
        @Bind(R.id.layout1)
        RelativeLayout layout1;
        @Bind(R.id.btn_white)
        TextView btnWhite;
        @Bind(R.id.btn_white_second)
        TextView btnWhiteSecond;
        @Bind(R.id.navigation_container)
        View navigationContainer;
        @Bind(R.id.btn_orange)
        TextView btnOrange;
        @Bind(R.id.tv_order_status)
        TextView orderStatus;
        @Bind(R.id.navigation_tools)
        View navigation;
        @Bind(R.id.tv_count)
        TextView tvCount;
        @Bind(R.id.unit_price)
        TextView unitPrice;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    /**
     * These three setters follow the same pattern for the ship, review and reply-review actions
     * that onBindListener reads.
     */
    public void setmOnConfirmShipClickListener(OnItemClickListener mOnConfirmShipClickListener) {
        this.mOnConfirmShipClickListener = mOnConfirmShipClickListener;
    }

    public void setmOnCommentClickListener(OnItemClickListener mOnCommentClickListener) {
        this.mOnCommentClickListener = mOnCommentClickListener;
    }

    public void setmOnReCommentClickListener(OnItemClickListener mOnReCommentClickListener) {
        this.mOnReCommentClickListener = mOnReCommentClickListener;
    }
}
