/*
 * Feeds a list of Recruitment entries into a ListView-style widget, one row per entry with the
 * poster's avatar, a verification badge, the title, company, workplace and a follower count. The
 * list is held by reference and replaced through setData, which triggers a redraw. getView reuses
 * row views through a holder stored as a keyed tag. Rows get no click listeners or read-state
 * colours here.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.List;

public class RecruitmentListViewAdapter extends BaseAdapter {
    /**
     * Avatar settings: one placeholder for loading, for an empty URI and for failure, memory and
     * disk caching, and RGB_565 bitmaps stretched to the view and drawn with rounded corners of
     * radius 6.
     */
    private DisplayImageOptions options    = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.t5_1080)
            .showImageForEmptyUri(R.mipmap.t5_1080)
            .showImageOnFail(R.mipmap.t5_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(6))
            .build();
    private Context              context;
    private List<Recruitment> data;

    /**
     * data may be null; getCount and getItem both treat null as an empty list.
     */
    public RecruitmentListViewAdapter(Context context, List<Recruitment> data) {
        this.context = context;
        this.data = data;
    }

    public RecruitmentListViewAdapter(Context context) {
        this(context, null);
    }

    /**
     * Only the reference is kept, so later edits to the same list show only after another setData
     * or notifyDataSetChanged call.
     */
    public void setData(List<Recruitment> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Recruitment getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Recruitment obj = getItem(position);
        ViewHolder viewHolder;
        // A convertView is reused only if it carries this layout's holder under the layout id key;
        // otherwise a new row is inflated and tagged.
        if (convertView != null && convertView.getTag(R.layout.item_recruitment_list) != null) {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.item_recruitment_list);
        } else {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_recruitment_list, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.iv_vf = (ImageView) convertView.findViewById(R.id.iv_vf);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.company = (TextView) convertView.findViewById(R.id.tv_company);
            viewHolder.place = (TextView) convertView.findViewById(R.id.tv_place);
            viewHolder.btnClick = (RelativeLayout) convertView.findViewById(R.id.btn_click);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(R.layout.item_recruitment_list, viewHolder);
        }

        // The time view is made visible on every bind and shows the follower count with a fixed
        // suffix, not a time.
        viewHolder.time.setVisibility(View.VISIBLE);
        viewHolder.time.setText(DateTools.readedCountFormat(obj.getHits())+"人关注");

        if(obj.getUser()!=null) {
            // Without an initialised loader the placeholder is set directly. With one, a missing
            // user still passes a null URI, so a recycled row's old avatar is replaced by the
            // placeholder.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(obj.getUser().getAvatar(), viewHolder.image, options);
            } else {
                viewHolder.image.setImageResource(R.mipmap.t5_1080);
            }
            // The badge shows only when the user exists and its vf equals 1; every other case
            // hides it, which also clears a badge left by a recycled row.
            if(1 == obj.getUser().vf){
                viewHolder.iv_vf.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_vf.setVisibility(View.GONE);
            }
        }else{
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(null, viewHolder.image, options);
            } else {
                viewHolder.image.setImageResource(R.mipmap.t5_1080);
            }
            viewHolder.iv_vf.setVisibility(View.GONE);
        }
        viewHolder.title.setText(TextUtils.isEmpty(obj.getName())?"":(""+obj.getName()));
        // An empty company or workplace shows just its label prefix rather than a blank line.
        viewHolder.company.setText(TextUtils.isEmpty(obj.getCompanyName())?"公司：":("公司："+obj.getCompanyName()));
        viewHolder.place.setText(TextUtils.isEmpty(obj.getWorkplace())?"工作地点：":("工作地点："+obj.getWorkplace()));
        return convertView;
    }

    public static class ViewHolder {
        ImageView image;
        ImageView iv_vf;
        TextView title;
        TextView company;
        TextView place;
        TextView time;
        RelativeLayout btnClick;
    }
}
