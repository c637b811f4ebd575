/*
 * Feeds a RecyclerView with image tiles, each a NetworkImageView loaded from AppConfig.URL_IMAGE
 * plus the item's thumbnail path and captioned with its song name. Holders are created from
 * item_recycler and filled in onBindViewHolder. A tap on the image hands the bound position to the
 * RecyclerView_click listener given to the constructor, which decides what a click means.
 */
package com.zallarex.thali.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zallarex.thali.Model.Model_Recycler;
import com.zallarex.thali.R;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.app.BitmapLruCache;
import com.zallarex.thali.helpers.SessionManager;

import java.util.ArrayList;

public class Adapter_Recycler extends RecyclerView.Adapter<Adapter_Recycler.SingleItemRowHolder> {


    public interface RecyclerView_click
    {
        void click(int position);
    }
    public ArrayList<Model_Recycler> dataList;
    private Context mContext;
    /**
     * Static, so every Adapter_Recycler shares one loader; each constructor call replaces it with
     * a new ImageLoader built on the app's request queue and a fresh BitmapLruCache, which drops
     * the images cached by the previous loader.
     */
    public static ImageLoader mImageLoader;
    SessionManager sessionManager;
    RecyclerView_click clickListener;
    private LayoutInflater mLayoutInflater;

    public Adapter_Recycler(Context context, ArrayList<Model_Recycler> dataList,RecyclerView_click clickListener) {
        this.dataList = dataList;
        this.mContext = context;

        this.mImageLoader = new ImageLoader(AppController.getInstance().getRequestQueue(), new BitmapLruCache());
        this.clickListener=clickListener;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_recycler, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

     @Override
    public void onBindViewHolder(SingleItemRowHolder itemRowHolder, final int position) {
        Model_Recycler model = dataList.get(position);
        sessionManager=new SessionManager(mContext);
        String thumbnailUrl = dataList.get(position).getThumbnailUrl();
        String songName = dataList.get(position).getSongName();
        dataList.get(position).getRecid();
         System.out.println("Recycler Id------"+position);

        // The full URL is the configured prefix joined directly to the thumbnail value, with no
        // separator added here.
        itemRowHolder.itemImage.setImageUrl(AppConfig.URL_IMAGE+thumbnailUrl,mImageLoader);
        itemRowHolder.tvSongName.setText(songName);
        // The listener captures the position passed at bind time, so it reports the adapter slot
        // this holder was last bound to.
        itemRowHolder.itemImage.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 clickListener.click(position);
             }
         });



     }

    @Override
    public int getItemCount() {
        // A null dataList counts as zero items instead of failing.
        return (null != dataList ? dataList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected NetworkImageView itemImage;
        protected TextView tvSongName;

        public SingleItemRowHolder(View view) {
            super(view);
            this.itemImage = (NetworkImageView) view.findViewById(R.id.itemImage);
            // The menu1 drawable shows in the tile until a network image has loaded.
            this.itemImage.setDefaultImageResId(R.drawable.menu1);
            this.tvSongName = (TextView) view.findViewById(R.id.tvSongName);
       }

    }
}
