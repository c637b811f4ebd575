/*
 * Builds the cart list from the rows of DatabaseHelper1.getData and hands it to
 * Adapter_CartDetails together with the host and a menu position, then shows the total. The
 * adapter reports back through the callback: getvisible recomputes the total, and dismissDialog
 * closes the dialog.
 */
package com.zallarex.thali.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarex.thali.Adapters.Adapter_CartDetails;
import com.zallarex.thali.Database.DatabaseHelper1;
import com.zallarex.thali.MainActivity;
import com.zallarex.thali.Model.Model_CartItem;
import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

import java.util.ArrayList;

/**
 * The cart dialog. It lists the cart rows; deleting the last one closes it.
 */
public class MenuCart_detail extends DialogFragment implements Adapter_CartDetails.OrderDetailsAdapterCallBack {

    MainActivity mainActivity;
    int menuPosition;
    ListView lvCart;
    TextView tvCartTotal;
    /**
     * Created once per fragment and shared with the adapter; onCreateView clears it first so a
     * recreated view does not duplicate rows.
     */
    ArrayList<Model_CartItem> cartItems = new ArrayList<>();

    // The adapter casts its context to MainActivity, so the host is passed in before show().
    public void setContext(MainActivity mainActivity, int menuPosition) {
        this.mainActivity = mainActivity;
        this.menuPosition = menuPosition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menucart_detail, container, false);
        lvCart = (ListView) rootView.findViewById(R.id.lvCart);
        tvCartTotal = (TextView) rootView.findViewById(R.id.tvCartTotal);
        tvCartTotal.setTypeface(ThaliApi.typefaceRobotoCondensed);

        cartItems.clear();
        // Columns 1 to 4 feed the Model_CartItem constructor in order; column 0 is not read.
        Cursor rs = new DatabaseHelper1(mainActivity).getData();
        while (rs.moveToNext()) {
            cartItems.add(new Model_CartItem(rs.getInt(1), rs.getString(2), rs.getInt(3), rs.getInt(4)));
        }
        // Closed once the list is built, so the list alone holds the rows from then on.
        rs.close();
        lvCart.setAdapter(new Adapter_CartDetails(mainActivity, cartItems, menuPosition, this));
        getvisible();
        return rootView;
    }

    @Override
    public void getvisible() {
        // Sums price times quantity over the list as it is when called: rows of 60 x 2 and 40 x 1
        // give "Total ₹ 160".
        int total = 0;
        for (Model_CartItem item : cartItems) {
            total += item.getPrice() * item.getQuantity();
        }
        tvCartTotal.setText("Total \u20b9 " + total);
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }
}
