/*
 * Shows one tab of items: it loads a horizontal list of items for its title from the server, then
 * the name, price, banner and menu lines of the chosen item, then the time choices for that title.
 * The plus and minus buttons change the chosen item's row in a local cart database. Rows are keyed
 * by item_id, which setMainMenu fills from the session manager, and tagged with sessiontime, which
 * the time spinner fills. The requests run in a chain: setRecycler, on success, calls setMainMenu
 * for the first item and then getTiming. After each cart change MainActivity.updatePrice runs, and
 * the static id, price and quantity keep the last cart row read, which getPurchaseDetails reports.
 */
package com.zallarex.thali.Fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.zallarex.thali.Adapters.Adapter_MainMenu;
import com.zallarex.thali.Adapters.Adapter_Recycler;
import com.zallarex.thali.Adapters.Adapter_Tming;
import com.zallarex.thali.Database.DatabaseHelper1;
import com.zallarex.thali.MainActivity;
import com.zallarex.thali.Model.Model_MainMenu;
import com.zallarex.thali.Model.Model_Recycler;
import com.zallarex.thali.Model.Model_timing;
import com.zallarex.thali.Model.PurchaseRequest;
import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.app.BitmapLruCache;
import com.zallarex.thali.app.NetworkAvailability;
import com.zallarex.thali.helpers.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the recycler adapter's click target, so tapping an item calls click with its position.
 * It is also the swipe refresh listener, so a pull reloads everything through setRecycler.
 */
public class Fragment_HomeDetails extends Fragment implements Adapter_Recycler.RecyclerView_click, SwipeRefreshLayout.OnRefreshListener{
    protected NetworkImageView menuImage;
    TextView menuName, menuPrice, tvMainRupees, tvMainRupees1, tvMainRupees2;
    ListView menuListView;
    RecyclerView recyclerThalis;
    static String time;
    Cursor rs1;
    /**
     * Static, so every instance of this fragment reads and writes the same three values. They hold
     * the last cart row read by a button handler, setMainMenu or refreshQuantityView.
     */
    public static int id, price, quantity;
    DatabaseHelper1 my_db;
    Model_timing timingmodel_spinner;
    String sessiontime;
    /**
     * Queue tag shared by the item list request and the item detail request.
     */
    final String tag_req_songs = "req_slider_songs";
    ArrayList<Model_MainMenu> arrayList = new ArrayList<>();
    Model_MainMenu model_mainMenu;

    /**
     * timingId comes from the selected spinner entry and is -1 for the placeholder. recyclerid
     * holds the id of the last item parsed in setRecycler.
     */
    public int timingId, recyclerid;
    public int Recycler_id;
    String timing;

    /**
     * Static and rebuilt with a fresh bitmap cache each time the view is created; setMainMenu uses
     * it to load the banner.
     */
    public static ImageLoader mImageLoader;
    String thumbnailUrl;
    /**
     * Items of the horizontal list in server order. setMainMenu reads it by position, so a
     * position must be an index into it.
     */
    ArrayList<Model_Recycler> urlsModel = new ArrayList<>();
    private String title;
    SwipeRefreshLayout RefreshThali;

    Context context;
    String currentTiming;
    int page;
    String tag_string_location = "req_location";
    /**
     * Spinner entries; after parsing, index 0 holds the Select Time placeholder with id -1 and the
     * server entries follow it.
     */
    ArrayList<Model_timing> timing_arraylist = new ArrayList<>();
    public ImageView ivPlusRoti, ivMinusRoti;
    Spinner spinnerTiming;
    SessionManager sessionManager;
    private static int _counter = 0;
    /**
     * Quantity given to an item when it is first put in the cart; nothing here changes it from 1.
     */
    private static int quantity_new = 1;

    /**
     * Fields of the item now shown, read back from the session manager in setMainMenu; item_id
     * keys every cart lookup, insert, update and delete.
     */
    String item_name;
    int item_id;
    int item_price;
    public TextView tvCount;
    /**
     * Time id read back from the session manager after each spinner selection.
     */
    Integer sessiontimeid;
    private LinearLayout llRoot;
    Animation animation, animation1;

    RelativeLayout rlRoot;

    /**
     * Keeps the host activity, which getTiming prefers as the spinner adapter's context; onDestroy
     * clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mActivity = null;
    }

    /**
     * Stores page and title as arguments for onCreate to read back; title is appended to the item
     * and timing URLs. A fragment built without these arguments fails in onCreate, because
     * getArguments returns null.
     */
    public static Fragment_HomeDetails newInstance(int page, String title) {
        Fragment_HomeDetails fragment_homeDetails = new Fragment_HomeDetails();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment_homeDetails.setArguments(args);
        return fragment_homeDetails;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        System.out.println("hello fragment" + title + "\npage:-" + page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homedetails, container, false);
        context = rootView.getContext();
        recyclerThalis = (RecyclerView) rootView.findViewById(R.id.my_recycler_view_song);
        menuListView = (ListView) rootView.findViewById(R.id.menulist);
        RefreshThali = (SwipeRefreshLayout) rootView.findViewById(R.id.RefreshThali);
        menuImage = (NetworkImageView) rootView.findViewById(R.id.bannerMain);

        spinnerTiming = (Spinner) rootView.findViewById(R.id.spinnerTiming);
        menuName = (TextView) rootView.findViewById(R.id.menuName);
        menuPrice = (TextView) rootView.findViewById(R.id.menuPrice);
        tvCount = (TextView) rootView.findViewById(R.id.tvCount);
        ivMinusRoti = (ImageView) rootView.findViewById(R.id.ivMinusRoti);
        ivPlusRoti = (ImageView) rootView.findViewById(R.id.ivPlusRoti);

        tvMainRupees2 = (TextView) rootView.findViewById(R.id.menuPrice);
        tvMainRupees1 = (TextView) rootView.findViewById(R.id.menuPrice);
        tvMainRupees = (TextView) rootView.findViewById(R.id.menuPrice);
        rlRoot = (RelativeLayout) rootView.findViewById(R.id.rlRoot);

        // Image shown until the banner URL set in setMainMenu has loaded.
        menuImage.setDefaultImageResId(R.drawable.default1);
        // Banner loader that uses the shared app request queue.
        mImageLoader = new ImageLoader(AppController.getInstance().getRequestQueue(), new BitmapLruCache());

        sessionManager = new SessionManager(context);
        sessionManager = new SessionManager(context);
        my_db = new DatabaseHelper1(context);
        llRoot = (LinearLayout) rootView.findViewById(R.id.llRoot);


        // slide_down plays when the cart bar in MainActivity hides, and bottom_up plays when it
        // appears.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);

        menuName.setTypeface(ThaliApi.typefaceRobotoCondensed);
        menuPrice.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvCount.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvMainRupees.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvMainRupees1.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvMainRupees2.setTypeface(ThaliApi.typefaceRobotoCondensed);

        ivPlusRoti.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the cart row for the current item. The loop leaves the last row's values
                // in the static id, price and quantity, and they keep their old values when no row
                // exists.
                rs1 = my_db.getRow(item_id);
                while (rs1.moveToNext()) {

                    id = rs1.getInt(1);
                    String name = rs1.getString(2);
                    price = rs1.getInt(3);
                    quantity = rs1.getInt(4);


                }

                // getvisible is called on each plus tap, but only when a callback is set.
                if (mcallback != null) {
                    mcallback.getvisible();
                }

                // Existing row: add one (quantity 2 becomes 3) and write it back with the current
                // time label.
                if (rs1.getCount() > 0) {
                    quantity = quantity + 1;
                    my_db.updateCart(item_id, item_price, quantity, sessiontime);
                    ThaliApi.displaySystemLog("UpdateValueQuantity:-" + quantity+sessiontime);
                    System.out.println("Updtae Entryitem id" + item_id + "\nQuantity:-" + quantity + "\ntiming:-" + sessiontime);
                    rs1 = my_db.getRow(item_id);

                    tvCount.setText(String.valueOf(quantity));
                } else {

                    // A new row is only made once a real time is chosen, because position 0 is the
                    // placeholder.
                    if (spinnerTiming.getSelectedItemPosition() > 0) {

                        // Shows the cart bar with the bottom_up animation, since the cart now has
                        // this item.
                        MainActivity.rl1.startAnimation(animation1);
                        MainActivity.rl1.setVisibility(View.VISIBLE);


                        // The first insert uses quantity_new, so the count shows 1.
                        my_db.insertCart(item_id, item_name, item_price, quantity_new, sessiontime);
                        tvCount.setText(String.valueOf(quantity_new));
                        ThaliApi.displaySystemLog("NewValue Quantity:-" + quantity + sessiontime);

                    } else {

                        Toast.makeText(getActivity(), "Select Time as well ", Toast.LENGTH_LONG).show();
                    }
                }

                // getActivity is null once the fragment is detached, and the price refresh is
                // skipped then.
                if (getActivity() != null){
                    ((MainActivity)getActivity()).updatePrice();
                }
            }
        });
        ivMinusRoti.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same cart read as the plus handler: the static price and quantity take the row's
                // values when a row exists.
                rs1 = my_db.getRow(item_id);
                while (rs1.moveToNext()) {
                    String name = rs1.getString(2);
                    price = rs1.getInt(3);
                    quantity = rs1.getInt(4);


                }

                if (rs1.getCount() > 0) {

                    // Example: quantity 1 becomes 0, so the row is deleted and the cart bar slides
                    // away; quantity 3 becomes 2 and is written back.
                    quantity = quantity - 1;
                    if (quantity <= 0) {
                        quantity = 0;
                        MainActivity.rl1.startAnimation(animation);
                        MainActivity.rl1.setVisibility(View.GONE);

                        my_db.deleteCart(item_id);

                    } else {
                        my_db.updateCart(item_id, item_price, quantity, sessiontime);
                        System.out.println("Deletion Entryitem id" + item_id + "Price" + item_price + "Quantity:-" + quantity + "\nTiming" + sessiontime);
                    }
                    tvCount.setText(String.valueOf(quantity));
                } else {

                    // No row for this item, so there is nothing to remove.
                    tvCount.setText("0");
                }
                if (getActivity() != null){
                    ((MainActivity)getActivity()).updatePrice();
                }
            }
        });


        rs1 = my_db.getData();
        while (rs1.moveToNext()) {
            String item_name = rs1.getString(2);
            int item_price = rs1.getInt(3);
            int quantity = rs1.getInt(4);
            int total = item_price*quantity;
            total = total+total;
        }

        // Posting defers the first load to the view's message queue, so it runs after onCreateView
        // has returned the view.
        RefreshThali.post(new Runnable() {
            @Override
            public void run() {

                RefreshThali.setRefreshing(true);
                setRecycler();
            }
        });

        RefreshThali.setOnRefreshListener(this);

        return rootView;
    }

    Activity mActivity;


    /**
     * Loads the item list for this tab's title, shows the first item's details, and then loads the
     * time choices. A pull to refresh reruns the whole chain.
     */
    private void setRecycler() {
        try {

            // Offline: warn and stop the refresh indicator, because no request is sent.
            if (NetworkAvailability.isNetworkAvailable(getActivity())) {
                // Cleared so that a refresh replaces the list instead of adding to it.
                urlsModel.clear();

                StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.URL_ITEM + title, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONArray recyclerArr = new JSONArray(response);
                            System.out.print("Respose Area:- " + recyclerArr);

                            for (int i = 0; i < recyclerArr.length(); i++) {
                                JSONObject jsonRecycler = recyclerArr.getJSONObject(i);

                                recyclerid = jsonRecycler.getInt("pitems_id");
                                String recyclername = jsonRecycler.getString("pitems_name");
                                thumbnailUrl = jsonRecycler.getString("pitems_img");

                                Model_Recycler sim = new Model_Recycler(recyclerid, thumbnailUrl, recyclername);
                                urlsModel.add(sim);

                                // Runs right after the first item is added, so urlsModel.get(0)
                                // already exists when setMainMenu reads it.
                                if (i == 0) {

                                    setMainMenu(i);

                                }
                            }

                            recyclerThalis.setHasFixedSize(true);

                            // Horizontal, non-reversed list of item thumbnails.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                            recyclerThalis.setLayoutManager(layoutManager);

                            final Adapter_Recycler adapter = new Adapter_Recycler(context, urlsModel, Fragment_HomeDetails.this);

                            recyclerThalis.setAdapter(adapter);

                            RefreshThali.setRefreshing(false);
                            // Time choices are fetched only after the item list parsed.
                            getTiming(title);

                        } catch (JSONException e) {


                            // A malformed response still stops the refresh indicator.
                            RefreshThali.setRefreshing(false);

                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("", "Error: " + error.getMessage());
                        RefreshThali.setRefreshing(false);

                        // getContext is null once detached, so the toast is skipped then.
                        if (getContext() != null)
                            Toast.makeText(getContext(), "Error, Please try again", Toast.LENGTH_LONG).show();

                    }
                }) {

                };
                // Each attempt may take up to 50000 ms, since Volley timeouts are in milliseconds.
                // retry rethrows, so the first timeout or failure goes straight to the error
                // listener.
                strReq.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        throw error;

                    }
                });
                AppController.getInstance().addToRequestQueue(strReq, tag_req_songs);

            } else {

                Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_LONG).show();
                RefreshThali.setRefreshing(false);
            }
        } catch (NullPointerException e) {
        }
    }


    /**
     * id is the position of the tapped item in urlsModel, passed on unchanged.
     */
    @Override
    public void click(int id) {
        setMainMenu(id);
    }

    /**
     * Fetches details for the item at position and shows its name, price, banner and menu lines.
     * It stores the item in the session so the cart buttons act on it, then shows its cart count.
     */
    public void setMainMenu(int position) {

        if (NetworkAvailability.isNetworkAvailable(getActivity())) {

            // Assumes the context is a MainActivity and tells it which position is now shown.
            if (context != null) {

                ((MainActivity) context).updateMenu(position);
            }
            // Cleared so menu lines from the previous item are not kept.
            arrayList.clear();

            Recycler_id = urlsModel.get(position).getRecid();
            final String image = urlsModel.get(position).getThumbnailUrl();
            System.out.println("\nseesion" + Recycler_id);
            // Item id from urlsModel, captured before the request so the URL and banner match the
            // position asked for.
            StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.URL_MAINDESC + Recycler_id, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        JSONArray ItemDetails = new JSONArray(response);
                        System.out.print("Respose ItemDetails:- " + ItemDetails);

                        for (int i = 0; i < ItemDetails.length(); i++) {

                            JSONObject jsonItemDetails = ItemDetails.getJSONObject(i);


                            ArrayList<String> menulist = new ArrayList<>();
                            // Each line of the description becomes a menu entry: "Dal\nRice\nRoti"
                            // gives three entries.
                            String arrDesc[] = jsonItemDetails.getString("items_desc").split("\n");

                            for (String item : arrDesc) {

                                menulist.add(item);
                            }

                            model_mainMenu = new Model_MainMenu(jsonItemDetails.getString("itemd_id"), menulist);

                            arrayList.add(model_mainMenu);


                            // Each element overwrites the name, price and banner, so the last
                            // element is what stays on screen.
                            menuName.setText(jsonItemDetails.getString("itemd_name"));
                            menuPrice.setText(jsonItemDetails.getString("item_price"));
                            menuImage.setImageUrl(AppConfig.URL_IMAGE + image, mImageLoader);



                            // The item is written to the session manager and read back. The values
                            // read back set item_id, item_name and item_price, which the cart
                            // buttons use; getint falls back to 1 when a key is missing.
                            sessionManager.setItemDetails(jsonItemDetails.getInt("itemd_id"), jsonItemDetails.getString("itemd_name"), jsonItemDetails.getInt("item_price"));


                            item_name = sessionManager.getValue("item_name");
                            item_id = sessionManager.getint("item_id", 1);
                            item_price = sessionManager.getint("item_price", 1);

                            System.out.println("price details" + item_id + "\n" + item_name + "\n" + item_price + "\n" + quantity_new);


                        }

                        // Reset so the count shows 0 when the new item has no cart row.
                        quantity = 0;

                        // The adapter needs a live activity, so it is not built while the activity
                        // is gone or finishing.
                        if ((getActivity() != null) && !getActivity().isFinishing()) {

                            Adapter_MainMenu adapter_mainMenu = new Adapter_MainMenu(getActivity(), arrayList);
                            menuListView.setAdapter(adapter_mainMenu);

                            RefreshThali.setRefreshing(false);
                            // Only allow pull-to-refresh while the menu list is scrolled to the top
                            menuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                }

                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    int currentFirstVisibleItem = firstVisibleItem;
                                    // Top of the first visible row, 0 when there are no rows. For
                                    // example, firstVisibleItem 0 with top -12 means the list is
                                    // partly scrolled and refresh stays off.
                                    int currentFirstVisibleItemTop = (menuListView == null || menuListView.getChildCount() == 0) ?
                                            0 : menuListView.getChildAt(0).getTop();
                                    RefreshThali.setEnabled(currentFirstVisibleItem == 0 && currentFirstVisibleItemTop >= 0);
                                }
                            });

                        }






                        // Loads this item's cart row so the count matches the cart; the static
                        // price and quantity take its values.
                        rs1 = my_db.getRow(item_id);
                        while (rs1.moveToNext()) {
                            String name = rs1.getString(2);
                            price = rs1.getInt(3);
                            quantity = rs1.getInt(4);
                        }
                        tvCount.setText(String.valueOf(quantity));

                    } catch (JSONException e) {
                        // A malformed response leaves the views as they were and shows the
                        // parser's message.
                        e.printStackTrace();
                        if (getContext() != null)
                            Toast.makeText(getContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (getContext() != null)
                        Toast.makeText(getContext(), "Please check internet connection", Toast.LENGTH_LONG).show();
                }
            }) {

            };

            // Same policy as in setRecycler: 50000 ms per attempt, with the first failure passed
            // on.
            strReq.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;

                }
            });
            AppController.getInstance().addToRequestQueue(strReq, tag_req_songs);
        } else {

            Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * position is the tab title, appended to the timing URL. It fills the spinner and records the
     * chosen time for the cart buttons.
     */
    public void getTiming(final String position) {

        if (NetworkAvailability.isNetworkAvailable(getActivity())) {

            try {


                System.out.println("tab value" + position);
                StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.URL_TIME + position, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        // Cleared before the empty check, so stale entries go away even when the
                        // server returns none.
                        timing_arraylist.clear();
                        Log.e("Response", response);
                        // An empty array hides the swipe layout and shows rlRoot in its place.
                        if (response.trim().equalsIgnoreCase("[]")) {
                            RefreshThali.setVisibility(View.GONE);
                            rlRoot.setVisibility(View.VISIBLE);
                            return;
                        }
                        RefreshThali.setVisibility(View.VISIBLE);
                        try {

                            JSONArray timingArr = new JSONArray(response);
                            System.out.print("Respose Timing:- " + timingArr);

                            for (int i = 0; i < timingArr.length(); i++) {

                                JSONObject jsonTiming = timingArr.getJSONObject(i);

                                int timingid = jsonTiming.getInt("itemd_id");
                                // timing keeps the label of the last element after the loop.
                                timing = jsonTiming.getString("timetable");

                                System.out.print("Hello Timing id:-" + timingid + "Timing name:-" + timing);
                                timingmodel_spinner = new Model_timing(timingid, timing);

                                timing_arraylist.add(timingmodel_spinner);

                            }

                            Log.e("Hello Timing id:-", "Timing name:-" + timing);

                            // First two characters of the last timing label, or null when the
                            // label is empty.
                            String time = null;
                            if (timing != null) {
                                if (timing.length() > 0) {

                                    time = timing.substring(0, 2);
                                }
                            }
                            Log.e("Hello Timing id:-", "New:-" + time);
                            Calendar c = Calendar.getInstance();


                            // HH is the 24-hour hour, and the spaces are stripped before the cut.
                            // At 14:05 this gives "14:05 PM", then "14:05PM", then "14".
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm a");
                            String strDate = sdf.format(c.getTime()).replaceAll(" ", "");

                            Log.e("Hello", "Currenttime" + strDate);
                            if (strDate != null) {
                                if (strDate.length() > 0) {
                                    strDate = strDate.substring(0, 2);
                                }
                            }
                            Log.e("Hello", "2 digit" + strDate);

                            // The placeholder goes in front so that index 0 means no time chosen.
                            timing_arraylist.add(0, new Model_timing(-1, "Select Time"));


                            // Skips binding if the fragment was detached while the request ran.
                            if (!isDetached()) {
                                // Uses the activity kept in onAttach, or getActivity when that is
                                // null.
                                Adapter_Tming spinnerAreaAdapter = new Adapter_Tming(mActivity == null ? getActivity()
                                        : mActivity, R.layout.spinner_item_time,
                                        timing_arraylist);

                                spinnerTiming.setAdapter(spinnerAreaAdapter);

                                RefreshThali.setRefreshing(false);
                                spinnerTiming.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        try {


                                            // position is the spinner index, and index 0 yields id
                                            // -1 and "Select Time".
                                            timingId = timing_arraylist.get(position).getTimeid();
                                            currentTiming = timing_arraylist.get(position).getTime();

                                            // The label and id are written to the session manager
                                            // and read back. sessiontime is what the plus and
                                            // minus handlers pass to insertCart and updateCart.
                                            sessionManager.setTimeDetail(currentTiming);
                                            sessionManager.setTimeDetail1(timingId);
                                            HashMap<String, Integer> user1 = sessionManager.getItemDetails1();

                                            sessiontimeid = user1.get("item_timingid");
                                            HashMap<String, String> user = sessionManager.getItemDetails();
                                            sessiontime = user.get("item_timing");

                                            System.out.println("hello timing session:-" + sessiontime);

                                        } catch (ArrayIndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                        }


                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            System.out.println(e.getMessage());
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {
                };
                // Same 50000 ms timeout with no retries as the other requests.
                strReq.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        throw error;

                    }
                });
                // Timing requests use their own queue tag, separate from the item requests.
                AppController.getInstance().addToRequestQueue(strReq, tag_string_location);
            } catch (NullPointerException e) {
            }

        } else {
            Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_LONG).show();


        }
    }

    @Override
    public void onRefresh() {

        setRecycler();
    }

    /**
     * Host hook that the plus handler calls on each tap.
     */
    public interface callback {

        void getvisible();

    }

    private callback mcallback;


    /**
     * Builds a request from the title, the static price and quantity, and the selected time label.
     */
    public PurchaseRequest getPurchaseDetails() {
        PurchaseRequest purchaseRequest = new PurchaseRequest();

        if (title != null) {

            purchaseRequest.setTitle(title);
        }

        // Zero is treated as unset, so a price or quantity of 0 is left off the request.
        if (price != 0) {

            purchaseRequest.setPrice(price);
        }

        if (quantity != 0) {

            purchaseRequest.setQuantity(quantity);
        }

        // currentTiming stays null until a spinner entry is selected, and then the timing is left
        // off.
        if (currentTiming != null) {
            purchaseRequest.setTiming(currentTiming);

        }

        return purchaseRequest;

    }

    /**
     * This re-reads the current item's cart row into the count. As in setMainMenu, quantity is
     * reset first, so when there is no row the count shows 0.
     */
    public void refreshQuantityView(){
        quantity = 0;
        rs1 = my_db.getRow(item_id);
        while (rs1.moveToNext()) {
            String name = rs1.getString(2);
            price = rs1.getInt(3);
            quantity = rs1.getInt(4);
        }
        tvCount.setText(String.valueOf(quantity));
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
