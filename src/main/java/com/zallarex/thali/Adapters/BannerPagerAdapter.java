/*
 * Each page is a new NetworkImageView, built when the pager asks for a position and removed when
 * the pager drops that position. Because of this, only the pages the pager keeps alive exist at
 * any moment, and each one loads its own URL through the shared loader.
 */
package com.zallarex.thali.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.app.BitmapLruCache;

import java.util.ArrayList;

/**
 * Pager adapter for the welcome banners: one NetworkImageView page per image URL, loaded through
 * Volley using the app-wide request queue from AppController.
 */
public class BannerPagerAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<String> mImageUrls;
	ImageLoader mImageLoader;

	public BannerPagerAdapter(Context context, ArrayList<String> imageUrls) {
		this.mContext = context;
		this.mImageUrls = imageUrls;
		// Each adapter gets its own BitmapLruCache, so pages of this adapter share decoded images
		// but other adapters do not.
		mImageLoader = new ImageLoader(
				AppController.getInstance().getRequestQueue(),
				new BitmapLruCache());
	}

	@Override
	public int getCount() {
		return mImageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough
		// here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		NetworkImageView ivBanner = new NetworkImageView(mContext);
		ivBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ivBanner.setImageUrl(mImageUrls.get(position), mImageLoader);
		// The pager does not add page views itself, so the view has to be attached to the
		// container here.
		container.addView(ivBanner);
		return ivBanner;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Undoes the addView done in instantiateItem for the same page.
		container.removeView((View) object);
	}
}
