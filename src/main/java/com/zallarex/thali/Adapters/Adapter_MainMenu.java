/*
 * Renders each Model_MainMenu item as a vertical stack of option labels. A row holds one
 * options_layout container, which is found once and kept in a ViewHolder. On each bind the
 * container is emptied and then refilled with one inflated details_option_layout per string from
 * getItem_desc_options, each shown in the condensed typeface.
 */
package com.zallarex.thali.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarex.thali.Model.Model_MainMenu;
import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

import java.util.ArrayList;

public class Adapter_MainMenu extends ArrayAdapter<Model_MainMenu>{

    public interface callback {

        void getprice(int price);
    }

    private Context context;

    private static int _counter = 0;
    private String _stringVal;
    private static int quantity_new = 1;
    LinearLayout linearLayout;
    Cursor rs, rs1;
    private static int quantity;
    private static int price;
    private callback mcallback;
    private LayoutInflater mLayoutInflater;
    public Adapter_MainMenu(Context context, ArrayList<Model_MainMenu> objects) {
        super(context, R.layout.details_menuitem, objects);
        this.context = context;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private static class ViewHolder {
        LinearLayout options_layout;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final Model_MainMenu item_title = getItem(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.details_menuitem, null);
            viewHolder.options_layout = (LinearLayout) convertView.findViewById(R.id.options_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Recycled rows still carry the option views of the item they showed before, so the
        // container must be cleared before adding; without this, the new item's options would be
        // appended below the old ones.
        viewHolder.options_layout.removeAllViews();

            ArrayList<String> options = (item_title.getItem_desc_options());
            // Example: an item with three option strings yields three child views in the same
            // order; an empty list leaves the container empty, while a null list would throw on
            // size().
            for (int i = 0; i < options.size(); i++) {
                LinearLayout options_view_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.details_option_layout, null);

                TextView option_name = (TextView) options_view_layout.findViewById(R.id.option);
                option_name.setText(options.get(i));
                viewHolder.options_layout.addView(options_view_layout);
                option_name.setTypeface(ThaliApi.typefaceRobotoCondensed);
          }

        return convertView;
    }
}
