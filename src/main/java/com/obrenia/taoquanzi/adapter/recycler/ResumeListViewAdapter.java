/*
 * Shows Resumes entries in a ListView-style widget, each row with an avatar, a verification badge,
 * the name, advantage text and a follower count. The list is held by reference and replaced with
 * setData, and rows reuse views through a holder stored as a keyed tag. The avatar URL comes from
 * the linked user first and from the resume itself second. If neither has one, the placeholder
 * image is shown.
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
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ResumeListViewAdapter extends BaseAdapter {
    /**
     * Avatar settings: the same placeholder for loading, for an empty URI and for failure, cached
     * in memory and on disk, RGB_565 bitmaps, stretched to fit, with rounded corners of radius 6.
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
    private Context              context;
    private List<Resumes> data;

    public ResumeListViewAdapter(Context context, List<Resumes> data) {
        this.context = context;
        this.data = data;
    }

    public ResumeListViewAdapter(Context context) {
        this(context, null);
    }

    public void setData(List<Resumes> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; with a list of three resumes the widget asks for positions
        // 0 to 2.
        return data == null ? 0 : data.size();
    }

    @Override
    public Resumes getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Resumes obj = getItem(position);
        ViewHolder viewHolder;
        // The holder is stored under the layout id as tag key; a view without it is not reused and
        // a new row is inflated.
        if (convertView != null && convertView.getTag(R.layout.item_resume_list) != null) {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.item_resume_list);
        } else {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_resume_list, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.iv_vf = (ImageView) convertView.findViewById(R.id.iv_vf);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.experience = (TextView) convertView.findViewById(R.id.tv_experience);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(R.layout.item_resume_list, viewHolder);
        }


        viewHolder.title.setText(TextUtils.isEmpty(obj.getName())?"":obj.getName());
        // Text is set in both branches so a recycled row does not keep a previous resume's
        // advantage.
        if(!TextUtils.isEmpty(obj.getAdvantage())){
        viewHolder.experience.setText(obj.getAdvantage());
        }else{
        viewHolder.experience.setText("");
        }
        viewHolder.time.setText(DateTools.readedCountFormat(obj.getHits())+"人关注");

        // Without an initialised loader the placeholder resource is set directly and no URL is
        // used.
        if (!ImageLoader.getInstance().isInited()) {
            viewHolder.image.setImageResource(R.mipmap.tm_1080);
        } else {
            // A non-empty avatar on the linked user comes first. If the user's avatar is empty and
            // the resume's is set, the resume's is used. If both are empty, null is passed, so the
            // empty-URI placeholder replaces any earlier image.
            if (obj.getUser() != null && !TextUtils.isEmpty(obj.getUser().getAvatar())) {
                ImageLoader.getInstance().displayImage(obj.getUser().getAvatar(), viewHolder.image, options);
            }else{
                if (!TextUtils.isEmpty(obj.getAvatar())) {
                    ImageLoader.getInstance().displayImage(obj.getAvatar(), viewHolder.image, options);
                } else {
                    ImageLoader.getInstance().displayImage(null, viewHolder.image, options);
                }
            }
        }
        // The badge depends only on the linked user, so a resume with no user always hides it.
        if(obj.getUser()!= null && 1 == obj.getUser().vf){
            viewHolder.iv_vf.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_vf.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        ImageView image;
        ImageView iv_vf;
        TextView title;
        TextView experience;
        TextView time;
    }
}
