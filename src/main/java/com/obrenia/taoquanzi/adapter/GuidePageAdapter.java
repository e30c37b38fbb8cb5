/*
 * Pages a fixed set of four guide images in a ViewPager. Each page is inflated when the pager asks
 * for it and kept in mViews by position, so destroyItem can find it and detach it. Only the last
 * page gets the click listener passed in.
 */
package com.obrenia.taoquanzi.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrenia.taoquanzi.R;

public class GuidePageAdapter extends PagerAdapter {

	private Activity mContext = null;
	private int[] mPages = null;
	private SparseArray<View> mViews = null;
	private View.OnClickListener l;

	public GuidePageAdapter(Activity context, View.OnClickListener l) {
        this.l = l;
		mContext = context;
		mPages = new int[] { R.mipmap.start1, R.mipmap.start2, R.mipmap.start3,
				R.mipmap.start4 };
		mViews = new SparseArray<>(4);
	}

	@Override
	public int getCount() {
		return mPages.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so identity comparison
		// suffices.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, final int position, Object object) {
		View item = mViews.get(position);
		mViews.remove(position);
		if (item != null) {
			container.removeView(item);
			ImageView iv = (ImageView) item.findViewById(R.id.iv_image);
			// Clearing the image drops the page's hold on its drawable once it leaves the pager.
			iv.setImageBitmap(null);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = View.inflate(mContext, R.layout.item_guide_page, null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_image);
		iv.setImageResource(mPages[position]);
        if (position == getCount() - 1 && l != null) {
            convertView.setOnClickListener(l);
        }
		mViews.append(position, convertView);
		container.addView(convertView);

		return convertView;
	}

}
