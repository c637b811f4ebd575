/*
 * Fetches a JSON array of banners when the device is online and builds each image URL from the
 * entry's banner_img. The URLs go to a BannerPagerAdapter, with one dot image per banner. A
 * Handler then moves the pager on a timer, and onPageSelected keeps the highlighted dot and the
 * timer's counter matched to the page shown. onDestroyView stops the timer and cancels the request
 * by tag, so neither reaches the views after they are gone. When offline at creation nothing is
 * fetched and there is no retry.
 */
package com.zallarex.thali.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallarex.thali.Adapters.BannerPagerAdapter;
import com.zallarex.thali.R;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.app.NetworkAvailability;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The banner slider of Location_ImageSilder: banner_mbapi.php images in a pager, one dot per page,
 * advancing on its own.
 */
public class FragmentTopSlider extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private LinearLayout llDots;
    /**
     * Null until the response arrives; onPageSelected checks for that.
     */
    private ImageView[] dots;
    private BannerPagerAdapter mBannerAdapter;
    private Handler mPagerHandler;
    private Runnable mRunnable;
    /**
     * Index of the next page the timer will show; onPageSelected also overwrites it.
     */
    private int currentPage;
    final String tag_req_slider_images = "req_top_slider_images";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_slider, container, false);
        mPager = (ViewPager) view.findViewById(R.id.pagerTopSlider);
        llDots = (LinearLayout) view.findViewById(R.id.llTopSliderDots);
        mPager.addOnPageChangeListener(this);

        if (NetworkAvailability.isNetworkAvailable(getActivity())) {
            fetchSlidingWallpapers();
        }
        return view;
    }

    private void fetchSlidingWallpapers() {
        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.URL_SLIDING_IMAGES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<String> imageUrls = new ArrayList<String>();
                try {
                    JSONArray jObj = new JSONArray(response);
                    for (int i = 0; i < jObj.length(); i++) {
                        JSONObject object = jObj.getJSONObject(i);
                        // Each path is appended to AppConfig.URL_IMAGE; an entry without
                        // banner_img throws JSONException and no banners are set up.
                        imageUrls.add(AppConfig.URL_IMAGE + object.getString("banner_img"));
                    }

                    mBannerAdapter = new BannerPagerAdapter(getActivity(), imageUrls);
                    mPager.setAdapter(mBannerAdapter);
                    // One dot per banner; the first starts selected because the pager opens on
                    // page 0.
                    dots = new ImageView[imageUrls.size()];
                    for (int i = 0; i < dots.length; i++) {
                        dots[i] = new ImageView(getActivity());
                        dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), i == 0 ? R.drawable.selecteditem_dot : R.drawable.nonselecteditem_dot));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // These margins are in pixels, 4 on the left and 4 on the right.
                        params.setMargins(4, 0, 4, 0);
                        llDots.addView(dots[i], params);
                    }

                    mPagerHandler = new Handler();
                    // auto-advance the banner pager, wrapping back to the first page
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // With 3 banners the counter runs 0, 1, 2, and on reaching 3 it resets
                            // to 0, so the pager wraps to the first page instead of moving past
                            // the last.
                            if (currentPage == dots.length) {
                                currentPage = 0;
                            }
                            mPager.setCurrentItem(currentPage++, true);
                            // The task re-posts itself every second; only removeCallbacks in
                            // onDestroyView ends the loop.
                            mPagerHandler.postDelayed(this, 1000);
                        }
                    };
                    // The first move comes 1.5 seconds after the banners are set up.
                    mPagerHandler.postDelayed(mRunnable, 1500);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, and the slider stays empty.
                Log.e("", "Error: " + error.getMessage());
            }
        });

        // A 50-second timeout with no retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 0, 1f));
        AppController.getInstance().addToRequestQueue(strReq, tag_req_slider_images);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page changes before the banners arrive are ignored, since dots is still null.
        if (dots != null) {
            for (int i = 0; i < dots.length; i++) {
                dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), i == position ? R.drawable.selecteditem_dot : R.drawable.nonselecteditem_dot));
            }
            // A manual swipe resets the counter here, so the timer carries on from the page the
            // user picked.
            currentPage = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPagerHandler != null && mRunnable != null) {
            mPagerHandler.removeCallbacks(mRunnable);
        }
        // Cancelling by tag keeps a late response from building pages and dots for a destroyed
        // view.
        AppController.getInstance().getRequestQueue().cancelAll(tag_req_slider_images);
    }
}
