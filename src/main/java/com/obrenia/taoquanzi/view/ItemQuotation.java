/*
 * A quotation row showing a rounded avatar loaded from a URL, a username, a unit, a freight text
 * and a grade image. Every constructor inflates item_quotation into the view and binds the five
 * fields, so the setters work on instances made either in code or in XML. Each setter returns this
 * so that calls chain, e.g. new ItemQuotation(ctx).setUsername(name).setUnit(unit).
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ItemQuotation extends LinearLayout{
    @Bind(R.id.quotation_avatar)
    ImageView quotationAvatar;
    @Bind(R.id.quotation_username)
    TextView quotationUsername;
    @Bind(R.id.quotation_unit)
    TextView quotationUnit;
    @Bind(R.id.quotation_freight)
    TextView quotationFreight;
    @Bind(R.id.quotation_grade)
    ImageView quotationGrade;

    /**
     * Used only by setAvatar. One placeholder image covers loading, an empty URL and failure, and
     * the rounded displayer's corner radius is 6 pixels.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.q1_1080) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.q1_1080)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.q1_1080)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的缩放方式
            .displayer(new RoundedBitmapDisplayer(6))//是否设置为圆角，弧度为多少
            .build();


    public ItemQuotation(Context context) {
        super(context);
        init(context);
    }

    public ItemQuotation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemQuotation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views are added to this LinearLayout and
        // bind(this) can find them.
        LayoutInflater.from(context).inflate(R.layout.item_quotation, this, true);
        ButterKnife.bind(this);
    }
    public ItemQuotation setAvatar(String url){
        // ImageLoader must have been set up with init before this runs, or displayImage throws.
        // Loading is asynchronous, so the text setters may take effect before the image appears.
        ImageLoader.getInstance().displayImage(url,quotationAvatar,options);
        return this;
    }

    public ItemQuotation setUnit(String unit) {
        quotationUnit.setText(unit);
        return this;
    }

    public ItemQuotation setUsername(String username) {
        quotationUsername.setText(username);
        return this;
    }

    public ItemQuotation setFreight(String freight) {
        quotationFreight.setText(freight);
        return this;
    }

    public ItemQuotation setGrade(int id) {
        quotationGrade.setImageResource(id);
        return this;
    }
    
    public ItemQuotation setGrade(Bitmap bitmap) {
        quotationGrade.setImageBitmap(bitmap);
        return this;
    }
    /**
     * Uses the loader's default display options rather than options, so there is no placeholder
     * and no rounding.
     */
    public ItemQuotation setGrade(String url) {
        ImageLoader.getInstance().displayImage(url,quotationGrade);
        return this;
    }
}
