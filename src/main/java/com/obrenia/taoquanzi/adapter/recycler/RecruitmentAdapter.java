/*
 * Binds Recruitment entries into RecyclerView rows that show the poster's avatar, a verification
 * badge, the job title, company, workplace and a follower count. Items come from getData() and
 * click events go to mListener, both inherited from BaseRecyclerAdapter. A row's text colours mark
 * whether its item has been read. Clicking a row sets the item's read flag, notifies the listener
 * and recolours the row at once, so it matches what a later rebind would draw. Long clicks go to
 * the same listener, which decides whether they are consumed.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RecruitmentAdapter extends BaseRecyclerAdapter<RecruitmentAdapter.ViewHolder> {
    /**
     * Shared avatar settings: one placeholder for loading, for an empty URI and for failure,
     * caching in memory and on disk, and RGB_565 bitmaps at 2 bytes per pixel instead of 4 for
     * ARGB_8888. Images are stretched to the view size and drawn with rounded corners of radius 6.
     */
    private DisplayImageOptions options    = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.tm_1080)
            .showImageForEmptyUri(R.mipmap.tm_1080)
            .showImageOnFail(R.mipmap.tm_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(6))
            .build();


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are looked up once in the ViewHolder constructor, so binding only sets their
        // content.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recruitment, null);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The inherited data list is cast per element; any element that is not a Recruitment
        // throws ClassCastException here.
        final Recruitment obj = (Recruitment) getData().get(position);
        if(obj.getUser()!=null) {
            // The loader is called only once initialised; otherwise the placeholder resource is
            // set directly, so a recycled row does not keep another item's avatar.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(obj.getUser().getAvatar(), holder.image, options);
            } else {
                holder.image.setImageResource(R.mipmap.tm_1080);
            }
            // Visibility is set in every branch because a reused holder may still show the badge
            // from a previous item.
            if(1 == obj.getUser().vf){
                holder.iv_vf.setVisibility(View.VISIBLE);
            }else{
                holder.iv_vf.setVisibility(View.GONE);
            }
        }else{
            if (ImageLoader.getInstance().isInited()) {
                // A null URI is still passed so the loader replaces any image left in a recycled
                // view with the empty-URI placeholder.
                ImageLoader.getInstance().displayImage(null, holder.image, options);
            } else {
                holder.image.setImageResource(R.mipmap.tm_1080);
            }
            holder.iv_vf.setVisibility(View.GONE);
        }
        holder.title.setText(TextUtils.isEmpty(obj.getName())?"":(""+obj.getName()));
        // Company and workplace always keep their label prefix; only the value part is dropped
        // when it is empty.
        holder.company.setText(TextUtils.isEmpty(obj.getCompanyName())?"公司：":("公司："+obj.getCompanyName()));
        holder.place.setText(TextUtils.isEmpty(obj.getWorkplace())?"工作地点：":("工作地点："+obj.getWorkplace()));
        holder.hits.setVisibility(View.VISIBLE);
        holder.hits.setText(DateTools.readedCountFormat(obj.getHits())+"人关注");

        // Read items use C3 for the title and C2 for the other lines, unread ones C5 and C4; both
        // branches set all four lines because holders are reused across items.
        if(obj.getRead()){
            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
            holder.company.setTextColor(holder.company.getResources().getColor(R.color.C2));
            holder.place.setTextColor(holder.place.getResources().getColor(R.color.C2));
            holder.hits.setTextColor(holder.place.getResources().getColor(R.color.C2));
        }else{
            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C5));
            holder.company.setTextColor(holder.company.getResources().getColor(R.color.C4));
            holder.place.setTextColor(holder.place.getResources().getColor(R.color.C4));
            holder.hits.setTextColor(holder.place.getResources().getColor(R.color.C4));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The flag is set before the listener runs, so code reacting to the click
                    // already sees the item as read.
                    obj.setRead(true);
                    // The listener receives btnClick's parent as the group and btnClick as the
                    // view, not the itemView that was actually clicked.
                    mListener.onItemClick((ViewGroup) holder.btnClick.getParent(), holder.btnClick, position, obj);

                    // isAttachedToWindow exists only from API level 19, so on those devices each
                    // view is recoloured only while attached. Older devices check instead that the
                    // title still has a parent.
                    if (Build.VERSION.SDK_INT >= 19 && obj.getRead()) {
                        if (holder.title.isAttachedToWindow()) {
                            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
                        }
                        if (holder.company.isAttachedToWindow()) {
                            holder.company.setTextColor(holder.company.getResources().getColor(R.color.C2));
                        }
                        if (holder.place.isAttachedToWindow()) {
                            holder.place.setTextColor(holder.place.getResources().getColor(R.color.C2));
                        }
                        if (holder.hits.isAttachedToWindow()) {
                            holder.hits.setTextColor(holder.place.getResources().getColor(R.color.C2));
                        }

                    } else {

                        if (holder.title.getParent() != null) {
                            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
                            holder.company.setTextColor(holder.company.getResources().getColor(R.color.C2));
                            holder.place.setTextColor(holder.place.getResources().getColor(R.color.C2));
                            holder.hits.setTextColor(holder.place.getResources().getColor(R.color.C2));
                        }
                    }
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when there is no listener, leaving the long click unconsumed;
                // otherwise the listener's answer decides.
                return mListener != null && mListener.onItemLongClick((ViewGroup) holder.btnClick.getParent(), holder.btnClick, position, obj);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView iv_vf;
        TextView title;
        TextView company;
        TextView place;
        TextView hits;
        RelativeLayout btnClick;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_vf = (ImageView) itemView.findViewById(R.id.iv_vf);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            company = (TextView) itemView.findViewById(R.id.tv_company);
            place = (TextView) itemView.findViewById(R.id.tv_place);
            hits = (TextView) itemView.findViewById(R.id.tv_hits);
            btnClick = (RelativeLayout) itemView.findViewById(R.id.btn_click);

        }
    }
}
