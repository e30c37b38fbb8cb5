/*
 * Feeds a photo grid whose first cell is a camera button and whose other cells show image files
 * named in mData under mDirPath. Tapping a photo toggles its full path in the static
 * mSelectedImage list, which every adapter instance shares. The selection is capped at selectSize,
 * and each change is reported to the OnFinishSelect listener. getView reapplies the checked look
 * from that list, so recycled cells match the selection.
 */
package com.obrenia.taoquanzi.selectPhoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PhotoAddAdapter extends BaseAdapter {


    /**
     * Cached on each inflated cell under the tag key R.layout.item_grid_selectpicture; its fields
     * are filled by PhotoAddAdapter$ViewHolder$$ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.id_item_image)
        ImageView idItemImage;
        @Bind(R.id.id_item_select)
        ImageButton idItemSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

   /**
    * Receives the full path, with true on select and false on deselect.
    */
   public interface OnFinishSelect {
        void finish(String imgUrl, boolean isSelect);
    }

    private OnFinishSelect listener;
    private Context context;
    private View.OnClickListener listnerPhotograph;
    private String mDirPath;
    /**
     * Cap on the size of mSelectedImage; a tap beyond it shows a toast instead of selecting.
     */
    private int selectSize;
    private List<String> mData;
    private DisplayImageOptions options;
    /**
     * Being static, this list keeps selections across adapter instances until clear is called.
     * Entries are full paths built as mDirPath + "/" + name.
     */
    public static List<String> mSelectedImage = new LinkedList<>();

    /**
     * @param context          上下文
     * @param mDatas           图片资源
     * @param itemLayoutId     视图
     * @param dirPath          图片地址
     * @param finishListener   选择接口
     * @param photographListener 拍照接口
     */
    public PhotoAddAdapter(Context context, List<String> mDatas,
                           int itemLayoutId, String dirPath, OnFinishSelect finishListener,
                           View.OnClickListener photographListener, int size) {

        this.context = context;
        mDirPath = dirPath;
        this.listener = finishListener;
        this.listnerPhotograph = photographListener;
        this.selectSize = size;
        this.mData = mDatas;
        // Shows the same placeholder while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, decoded as RGB_565 and drawn with corners rounded by 3
        // pixels.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.xcmrt_1080)
                .showImageForEmptyUri(R.mipmap.xcmrt_1080)
                .showImageOnFail(R.mipmap.xcmrt_1080).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(3)).build();

    }

    @Override
    public int getCount() {

        // Adds one cell for the camera button at position 0, so 3 images give 4 cells and null
        // data gives only the button.
        return mData == null ? 1 : mData.size()+1;
    }

    @Override
    public Object getItem(int position) {

        // position 0 is the photograph button, so the data is shifted by one
        return  position == 0 ?0 : mData.get(position - 1);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses a view only when it carries a holder under this tag key; otherwise a new cell is
        // inflated.
        if (convertView != null && convertView.getTag(R.layout.item_grid_selectpicture)!=null) {
            holder = (ViewHolder) convertView.getTag(R.layout.item_grid_selectpicture);
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_grid_selectpicture, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(R.layout.item_grid_selectpicture,holder);
        }
        if (position == 0) {
            // Resets the color filter and hides the check mark, because a recycled view may come
            // from a selected photo cell.
            holder.idItemImage.setImageResource(R.mipmap.xcps_1080);
            holder.idItemImage.setColorFilter(null);
            holder.idItemSelect.setVisibility(View.INVISIBLE);
            holder.idItemImage.setOnClickListener(listnerPhotograph);
        } else {
            holder.idItemSelect.setVisibility(View.VISIBLE);
            // Starts every photo cell as unselected; the check at the end of this branch reapplies
            // the selected look.
            holder.idItemSelect.setImageResource(R.mipmap.xcxz_1080);
            final String item = mData.get(position - 1);
            File f = new File(mDirPath + "/" + item);
            ImageLoader.getInstance().loadImage(f.getAbsolutePath(),holder.idItemImage, options);
            holder.idItemImage.setColorFilter(null);
            final ViewHolder itemHolder=holder;
            holder.idItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedImage.contains(mDirPath + "/" + item)) {
                        mSelectedImage.remove(mDirPath + "/" + item);
                        if (listener != null)
                            listener.finish(mDirPath + "/" + item,false);
                        itemHolder.idItemSelect.setImageResource(R.mipmap.xcxz_1080);
                        itemHolder.idItemImage.setColorFilter(null);
                    } else {
                        // For example, with selectSize 4 and 4 paths already selected, the tap
                        // shows the toast and leaves the selection unchanged.
                        if (mSelectedImage.size() < selectSize) {
                            mSelectedImage.add(mDirPath + "/" + item);
                            if (listener != null)
                                listener.finish(mDirPath + "/" + item,true);
                            itemHolder.idItemSelect.setImageResource(R.mipmap.xcxz2_1080);
                            // Dims the selected photo with a translucent black filter.
                            itemHolder.idItemImage.setColorFilter(Color.parseColor("#77000000"));
                        } else {
                            ToastUtils.show(context, "已选择" + selectSize + "张图片");
                        }
                    }
                }
            });

            // Compares the same full-path string that the click handler stores.
            if (mSelectedImage.contains(mDirPath + "/" + item)) {
                holder.idItemSelect.setImageResource(R.mipmap.xcxz2_1080);
                holder.idItemImage.setColorFilter(Color.parseColor("#77000000"));
            }
        }
        return convertView;
    }

    /**
     * Affects only later taps; existing selections above the new size are kept.
     */
    public void setSelectSize(int size) {
        selectSize = size;
    }
    /**
     * Empties the static list, which resets the selection for every adapter instance.
     */
    public void clear() {
        mSelectedImage.clear();
    }

}
