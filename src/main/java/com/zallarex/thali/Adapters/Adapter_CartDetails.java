/*
 * Shows cart lines (title, quantity, price) and lets the user delete one through a delete icon on
 * each row. A delete touches several places in order: the DatabaseHelper1 cart store,
 * MainActivity's price update, the adapter's own list, any Fragment_HomeDetails held by the
 * fragment manager, and finally the caller through OrderDetailsAdapterCallBack. The context must
 * be a MainActivity, because the click handler casts it to one.
 */
package com.zallarex.thali.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarex.thali.Database.DatabaseHelper1;
import com.zallarex.thali.Fragments.Fragment_HomeDetails;
import com.zallarex.thali.MainActivity;
import com.zallarex.thali.Model.Model_CartItem;
import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

import java.util.ArrayList;
import java.util.List;

public class Adapter_CartDetails extends ArrayAdapter<Model_CartItem> {

	/**
	 * Lets the host react to deletions: getvisible runs after every delete, and dismissDialog runs
	 * only once the last line has been removed.
	 */
	public interface OrderDetailsAdapterCallBack {

		void getvisible();
		void dismissDialog();
	}
	private Context context;
	private final int menuPosition;
	DatabaseHelper1 my_db;
	private static int _counter = 0;
	private String _stringVal;
	private static int quantity_new = 1;
	private static int quantity;
	private static int price;
	ArrayList<Model_CartItem> objects = new ArrayList<Model_CartItem>();
	LinearLayout linearLayout;
	Cursor rs, rs1;
	private OrderDetailsAdapterCallBack mcallback;
	private LayoutInflater mLayoutInflater;
	public Adapter_CartDetails(Context context, ArrayList<Model_CartItem> objects,int menuPosition,OrderDetailsAdapterCallBack mcallback) {
		super(context, R.layout.itemcart_list, objects);
		this.context = context;
		// Keeps the same list that was handed to ArrayAdapter, so removing from objects also
		// shrinks what the adapter shows once notifyDataSetChanged runs.
		this.objects = objects;
		my_db= new DatabaseHelper1(context);
		this.mcallback=mcallback;
		this.menuPosition=menuPosition;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private static class ViewHolder {
		TextView title, quantity, price;
		ImageView delete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final Model_CartItem productTitle = getItem(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.itemcart_list, null);

			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.quantity = (TextView) convertView.findViewById(R.id.quantity);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);

			viewHolder.title.setTypeface(ThaliApi.typefaceRobotoCondensed);
			viewHolder.price.setTypeface(ThaliApi.typefaceRobotoCondensed);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(productTitle.getTitle());
		viewHolder.quantity.setText(String.valueOf(productTitle.getQuantity()));
		viewHolder.price.setText(String.valueOf(productTitle.getPrice()));

		// A new listener is set on every bind, so a recycled row's icon always acts on the item
		// and position of its current binding.
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				my_db.deleteCart(productTitle.getProduct_id());
				((MainActivity)context).updatePrice();
				// Removes by value: remove(Object) drops the first element equal to the one at
				// position, which is the item this row was bound to.
				objects.remove(objects.get(position));
				// Updating Fragment_HomeDetails.
				List<Fragment> fragments = ((MainActivity) context).getSupportFragmentManager().getFragments();
				// Only fragments of type Fragment_HomeDetails are refreshed; any other fragments
				// in the manager's list are skipped.
				for (Fragment fragment : fragments) {
					if (fragment instanceof Fragment_HomeDetails) {
						((Fragment_HomeDetails) fragment).refreshQuantityView();
					}
				}

				notifyDataSetChanged();
				if(mcallback!=null)
					mcallback.getvisible();

				// Example: deleting the only line leaves size 0, so the host gets getvisible and
				// then dismissDialog; with two lines, only getvisible fires.
				if (objects.size()<1 && mcallback!=null){
					mcallback.dismissDialog();
				}
			}
		});
		return convertView;
	}
}
