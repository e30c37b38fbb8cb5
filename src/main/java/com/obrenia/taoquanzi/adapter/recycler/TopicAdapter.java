/*
 * Shows a list of Topics as RecyclerView rows with a title, content, author, read and comment
 * counts, a like button, and a 全文/收起 toggle that expands or collapses the content.
 * onCreateViewHolder inflates the row and widens the touch areas of the small controls, and
 * onBindViewHolder fills the row from the Topics at that position and wires every click. Per-row
 * UI state (expanded, liked, read) lives on the Topics objects rather than the holder, so each
 * bind resets a recycled holder from the model. Taps go to the optional listeners set through the
 * three setters, or to the base class's mListener.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Topics;
import com.obrenia.taoquanzi.utils.TouchDelegateUtils;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

public class TopicAdapter extends BaseRecyclerAdapter<TopicAdapter.ViewHolder> {

    /**
     * Optional callbacks, each null-checked at tap time. A tap on a control whose listener was
     * never set only does the local UI work.
     */
    OnItemClickListener<Topics> mCommentBtnClickListener;
    OnItemClickListener<Topics> mOnLikeBtnClickListener;
    OnItemClickListener<Topics> mOnFullTextBtnClickListener;

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout's own root layout_* attributes are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_20161010, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // Enlarges the tap areas of the toggle, the like control and the comment control by pixel
        // amounts from dimension resources. This is done once per holder, not on every bind.
        TouchDelegateUtils.expandViewTouchDelegate(viewHolder.tvFullText
                , viewHolder.tvFullText.getResources().getDimensionPixelSize(R.dimen.M30)
                , viewHolder.tvFullText.getResources().getDimensionPixelSize(R.dimen.M30)
                , viewHolder.tvFullText.getResources().getDimensionPixelSize(R.dimen.M30)
                , viewHolder.tvFullText.getResources().getDimensionPixelSize(R.dimen.M30));
        TouchDelegateUtils.expandViewTouchDelegate(viewHolder.ivLike
                , viewHolder.ivLike.getResources().getDimensionPixelSize(R.dimen.M20)
                , viewHolder.ivLike.getResources().getDimensionPixelSize(R.dimen.M10)
                , viewHolder.ivLike.getResources().getDimensionPixelSize(R.dimen.M20)
                , viewHolder.ivLike.getResources().getDimensionPixelSize(R.dimen.M10));
        TouchDelegateUtils.expandViewTouchDelegate(viewHolder.btnComment
                , viewHolder.btnComment.getResources().getDimensionPixelSize(R.dimen.M20)
                , viewHolder.btnComment.getResources().getDimensionPixelSize(R.dimen.M20)
                , viewHolder.btnComment.getResources().getDimensionPixelSize(R.dimen.M20)
                , viewHolder.btnComment.getResources().getDimensionPixelSize(R.dimen.M10));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Topics topic = (Topics) data.get(position);
        // A collapsed row is capped at two lines and labelled 全文; an expanded row shows every line
        // and 收起. Both branches are needed because a recycled holder still carries the previous
        // topic's state.
        if (topic.fullText) {
            holder.tvContent.setMaxLines(Integer.MAX_VALUE);
            holder.tvFullText.setText("收起");
        } else {
            holder.tvFullText.setText("全文");
            holder.tvContent.setMaxLines(2);
            holder.tvContent.setText(topic.getContent());
        }
        ViewTreeObserver vto = holder.tvContent.getViewTreeObserver();
        // Tells the optional listener first, then flips topic.fullText so the choice survives
        // scrolling, then repeats the same max-lines and label update as the bind.
        final View.OnClickListener fullTextClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFullTextBtnClickListener != null) {
                    mOnFullTextBtnClickListener.onItemClick((ViewGroup) holder.btnClick.getParent(), holder.btnClick, position, topic);
                }
                topic.fullText = !topic.fullText;
                if (topic.fullText) {
                    holder.tvContent.setMaxLines(Integer.MAX_VALUE);
                    holder.tvFullText.setText("收起");
                } else {
                    holder.tvFullText.setText("全文");
                    holder.tvContent.setMaxLines(2);
                    holder.tvContent.setText(topic.getContent());
                }
            }
        };

        // Decides after layout whether the toggle is needed, because the line count is only known
        // once the text has been laid out.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first, so it runs once per bind instead of on every frame.
                holder.tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                // Example: a collapsed row whose content takes one line gives a count of 1, so the
                // toggle is hidden and made unclickable. An expanded row always keeps the toggle
                // visible so the row can be collapsed again.
                if (holder.tvContent.getLineCount() <= 2 && !topic.fullText) {
                    if (holder.tvFullText.getVisibility() != View.GONE)
                        holder.tvFullText.setVisibility(View.GONE);
                    holder.tvFullText.setClickable(false);
                } else {
                    holder.tvFullText.setVisibility(View.VISIBLE);
                    holder.tvFullText.setClickable(true);
                }
                return true;
            }
        });
        holder.tvTitle.setText(TextUtils.isEmpty(topic.getTitle()) ? "" : topic.getTitle());
        holder.tvContent.setText(TextUtils.isEmpty(topic.getContent()) ? "" : topic.getContent());
        // getUser() must not return null here; only an empty name is replaced.
        holder.tvUsername.setText(TextUtils.isEmpty(topic.getUser().getName()) ? "" : topic.getUser().getName());

        // An empty hit count shows as 阅读 0, while the comment count is concatenated as it is.
        holder.tvHits.setText(TextUtils.isEmpty(topic.getHits()) ? "阅读 0" : "阅读 " + topic.getHits());
        holder.tvComments.setText("评论 " + topic.getComments());

        // Read topics get colors C4/C3 and unread ones C5/C4, and both are needed because recycled
        // views keep their last colors. The unread colors are applied only while the title has a
        // parent.
        if (topic.getRead()) {
            holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.C4));
            holder.tvContent.setTextColor(holder.tvContent.getResources().getColor(R.color.C3));
        } else if (holder.tvTitle.getParent() != null) {
            holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.C5));
            holder.tvContent.setTextColor(holder.tvContent.getResources().getColor(R.color.C4));
        }
        if (topic.like) {
            holder.ivLike.setBackgroundResource(R.mipmap.z2);
        } else {
            holder.ivLike.setBackgroundResource(R.mipmap.z);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an item listener nothing happens, not even marking the topic read. The
                // topic is marked read before the listener is called, so the listener sees the new
                // state.
                if (mListener != null) {
                    topic.setRead(true);
                    mListener.onItemClick((ViewGroup) holder.btnClick.getParent(), holder.btnClick, position, topic);
                    // isAttachedToWindow exists only from KitKat on, hence the version check.
                    // Below KitKat, or if the listener cleared the read flag, the else branch
                    // applies C5/C4 instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && topic.getRead()) {
                        if (holder.tvTitle.isAttachedToWindow())
                            holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.C4));
                        if (holder.tvContent.isAttachedToWindow())
                            holder.tvContent.setTextColor(holder.tvContent.getResources().getColor(R.color.C3));

                    } else {
                        if (holder.tvTitle.getParent() != null) {
                            holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.C5));
                            holder.tvContent.setTextColor(holder.tvContent.getResources().getColor(R.color.C4));
                        }
                    }
                }
            }
        });
        // One listener is shared by the comment text, the comment icon and the comment button, so
        // all three report the same action.
        View.OnClickListener onCommentBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentBtnClickListener != null) {
                    mCommentBtnClickListener.onItemClick((ViewGroup) holder.btnClick.getParent(), holder.btnClick, position, topic);
                }
            }
        };

        holder.tvComment.setOnClickListener(onCommentBtnClickListener);
        holder.ivComment.setOnClickListener(onCommentBtnClickListener);
        holder.btnComment.setOnClickListener(onCommentBtnClickListener);
        holder.tvFullText.setOnClickListener(fullTextClickListener);
        holder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like(holder, position, topic);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when there is no listener, so the long press is not consumed.
                return mListener != null && mListener.onItemLongClick((ViewGroup) holder.btnClick.getParent(), holder.btnClick, position, topic);
            }
        });
    }

    /**
     * Liking works one way. Nothing happens if no like listener is set or the topic is already
     * liked; otherwise the listener is told first, then the flag is set and the icon switches to
     * z2.
     */
    private void like(ViewHolder holder, int position, Topics topics) {
        if (mOnLikeBtnClickListener != null && !topics.like) {
            mOnLikeBtnClickListener.onItemClick((ViewGroup) holder.btnClick.getParent(), holder.btnClick, position, topics);
            topics.like = !topics.like;
            if (topics.like)
                holder.ivLike.setBackgroundResource(R.mipmap.z2);
            else
                holder.ivLike.setBackgroundResource(R.mipmap.z);
        }
    }

    public void setOnCommentBtnClickListener(OnItemClickListener<Topics> onCommentBtnClickListener) {
        this.mCommentBtnClickListener = onCommentBtnClickListener;
    }


    public void setOnLikeBtnClickListener(OnItemClickListener<Topics> onLikeBtnClickListener) {
        this.mOnLikeBtnClickListener = onLikeBtnClickListener;
    }


    public void setOnFullTextBtnClickListener(OnItemClickListener<Topics> onFullTextBtnClickListener) {
        this.mOnFullTextBtnClickListener = onFullTextBtnClickListener;
    }

    /**
     * Holds the row's views. The constructor fills every field with findViewById, so each cast
     * must match the view type used in the layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_username)
        AppCompatTextView tvUsername;
        @Bind(R.id.btn_click)
        View btnClick;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_full_text)
        TextView tvFullText;
        @Bind(R.id.tv_hits)
        TextView tvHits;
        @Bind(R.id.tv_comments)
        TextView tvComments;
        @Bind(R.id.tv_comment)
        TextView tvComment;
        @Bind(R.id.iv_like)
        ImageButton ivLike;
        @Bind(R.id.btn_comment)
        View btnComment;
        @Bind(R.id.iv_comment)
        ImageButton ivComment;
        ViewHolder(View itemView) {
            super(itemView);
            tvUsername = (AppCompatTextView) itemView.findViewById(R.id.tv_username);
            btnClick = itemView.findViewById(R.id.btn_click);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvFullText = (TextView) itemView.findViewById(R.id.tv_full_text);
            tvHits = (TextView) itemView.findViewById(R.id.tv_hits);
            tvComments = (TextView) itemView.findViewById(R.id.tv_comments);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            ivLike = (ImageButton) itemView.findViewById(R.id.iv_like);
            btnComment = itemView.findViewById(R.id.btn_comment);
            ivComment = (ImageButton) itemView.findViewById(R.id.iv_comment);
        }

    }
}
