/*
 * Backs a list of promotional offers. Each row inflates the single offer layout and loads the
 * offer's promo image over the network through a Volley ImageLoader, which uses the request queue
 * from AppController and a bitmap cache owned by this adapter. Rows are recycled through a Holder
 * stored as the view's tag, and only the image view is bound.
 */
package com.zallarex.thali.Adapters;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zallarex.thali.Model.OffersModel;
import com.zallarex.thali.R;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.app.BitmapLruCache;

import java.util.ArrayList;

public class OffersAdapter extends BaseAdapter {

	private ArrayList<OffersModel> offersDetails;
	private LayoutInflater mLayoutInflater;
	ImageLoader mImageLoader;
	Context cntxt;
	ClipboardManager clipboard;

	public OffersAdapter(Context context, ArrayList<OffersModel> orderDetails) {
		this.offersDetails = orderDetails;
		this.cntxt = context;
		// Each adapter builds its own ImageLoader and BitmapLruCache, so cached bitmaps live per
		// adapter instance while requests share AppController's queue.
		mImageLoader = new ImageLoader(
				AppController.getInstance().getRequestQueue(),
				new BitmapLruCache());
		clipboard = (ClipboardManager) cntxt
				.getSystemService(cntxt.CLIPBOARD_SERVICE);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return offersDetails.size();
	}

	@Override
	public OffersModel getItem(int position) {
		return offersDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		NetworkImageView ivPromoImage;
		LinearLayout llCopyPromo;
		TextView tvCopyText, tvPromoName, tvPromoDesc, tvExpiryDate,
				tvYourPromoText;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder viewHolder;
		View v = convertView;

		if (convertView == null) {

			// Only the image view is looked up on first inflation; storing the holder as the tag
			// lets a recycled row skip findViewById.
			v = mLayoutInflater.inflate(R.layout.single_offer, null);
			viewHolder = new Holder();
			viewHolder.ivPromoImage = (NetworkImageView) v
					.findViewById(R.id.ivPromoImage);

			v.setTag(viewHolder);

		} else {
			viewHolder = (Holder) v.getTag();

		}

		String thumbnailUrl = offersDetails.get(position).getPromoImgLink();
		// The promo link is appended to a fixed image base path; calling setImageUrl on a recycled
		// NetworkImageView replaces its earlier request, so a reused row shows this offer's image.
		viewHolder.ivPromoImage.setImageUrl("http://images.example/img/" + thumbnailUrl, mImageLoader);

		return v;
	}

}
