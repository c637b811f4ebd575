/*
 * Renders the user's orders in a list, one row per OrderModel, showing invoice number, shipping
 * address, date, quantity, amount and a status area. getView recycles rows through a Holder kept
 * in the view's tag, binds the order's fields, applies ThaliApi's Roboto Condensed typeface to
 * every text view, and picks the status panels from the order's status code. Tapping the cancel
 * panel passes the row's displayed invoice number to the AllOrderActivity instance, which carries
 * out the cancellation.
 */
package com.zallarex.thali.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarex.thali.Model.OrderModel;
import com.zallarex.thali.NavigationActivity.AllOrderActivity;
import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

import java.util.ArrayList;

/**
 * The Class OrdersAdapter shows Current orders of the user and also gives
 * option to cancel those orders.
 */
public class OrdersAdapter extends BaseAdapter {
	private ArrayList<OrderModel> orderDetails;
	private LayoutInflater mLayoutInflater;
	Context cntxt;

	/**
	 * The list is held by reference, so later changes to it appear once the adapter is notified of
	 * the change.
	 */
	public OrdersAdapter(Context context, ArrayList<OrderModel> orderDetails) {
		this.orderDetails = orderDetails;
		cntxt = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return orderDetails.size();
	}

	@Override
	public OrderModel getItem(int position) {
		return orderDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when orders are added or removed.
		return position;
	}

	/**
	 * Caches the row's views so a recycled row does not need fresh findViewById lookups.
	 */
	public class Holder {
		TextView tvOrderNo, tvTotalAmount, tvShippingAddress,
				tvOrderedItemQuantity, tvOrderedItemDate, tvCancelOrder,
				tvInProgress, tvPaidOrCancelled, tvOrderInitialText,
				tvOrderedItemsText, tvTotalAmountText, tvRupeeSymbolOrder, tvShippingAddressText;

		LinearLayout llInProgress, llCancelOrder, llPaidOrCancelled;
	}

	/**
	 * here orders will shown each with its cancel option and its one layout one
	 * row of Orders will be shown
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Holder viewHolder;
		View v = convertView;

		if (convertView == null) {

			// All views are found once when a row is first inflated; later calls with a recycled
			// convertView read them back from the tag.
			v = mLayoutInflater.inflate(R.layout.single_order_layout, null);
			viewHolder = new Holder();
			viewHolder.tvOrderNo = (TextView) v.findViewById(R.id.tvOrderNo);
			viewHolder.tvShippingAddress = (TextView) v
					.findViewById(R.id.tvShippingAddress);
			viewHolder.tvOrderedItemDate = (TextView) v
					.findViewById(R.id.tvOrderedItemDate);

			viewHolder.tvOrderedItemQuantity = (TextView) v
					.findViewById(R.id.tvOrderedItemQuantity);
			viewHolder.tvTotalAmount = (TextView) v
					.findViewById(R.id.tvTotalAmount);
			viewHolder.tvOrderInitialText = (TextView) v
					.findViewById(R.id.tvOrderInitialText);
			viewHolder.tvShippingAddressText = (TextView) v
					.findViewById(R.id.tvShippingAddressText);
			viewHolder.tvOrderedItemsText = (TextView) v
					.findViewById(R.id.tvOrderedItemsText);
			viewHolder.tvTotalAmountText = (TextView) v
					.findViewById(R.id.tvTotalAmountText);
			viewHolder.tvRupeeSymbolOrder = (TextView) v
					.findViewById(R.id.tvRupeeSymbolOrder);
			viewHolder.tvInProgress = (TextView) v
					.findViewById(R.id.tvInProgress);
			viewHolder.tvCancelOrder = (TextView) v
					.findViewById(R.id.tvCancelOrder);

			viewHolder.tvPaidOrCancelled = (TextView) v
					.findViewById(R.id.tvPaidOrCancelled);

			viewHolder.llInProgress = (LinearLayout) v
					.findViewById(R.id.llInProgress);
			viewHolder.llCancelOrder = (LinearLayout) v
					.findViewById(R.id.llCancelOrder);
			viewHolder.llPaidOrCancelled = (LinearLayout) v
					.findViewById(R.id.llPaidOrCancelled);

			v.setTag(viewHolder);

		} else {
			viewHolder = (Holder) v.getTag();

		}

		OrderModel orderModel = orderDetails.get(position);
		viewHolder.tvOrderNo.setText(orderModel.getOrderInvoice());
		viewHolder.tvShippingAddress.setText(orderModel.getShippingAddress());
		viewHolder.tvOrderedItemDate.setText(orderModel.getOrderDate());
		viewHolder.tvOrderedItemQuantity.setText(orderModel.getOrderQuantity());
		// The concatenation turns the amount into a String, so setText treats it as text whatever
		// type getAmount returns.
		viewHolder.tvTotalAmount.setText("" + orderModel.getAmount());

		// This local alias is what the click listener captures; it refers to the same holder as
		// viewHolder.
		Holder holder = viewHolder;
		/**
		 * onclick upon the cancel order for the particular order in receipt
		 * list
		 */
		viewHolder.llCancelOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The invoice is read from the row's text at click time, which is the value bound
				// above for this position, so a recycled row cancels the order it currently shows.
				AllOrderActivity.getInstance().cancelOrder(
						holder.tvOrderNo.getText().toString());
			}
		});

		/**
		 * shows the order status and cancel options for them
		 */
		if (orderDetails.get(position).getStatusOrder()
				.equalsIgnoreCase("1")) {
			// Status "1" shows the in-progress and cancel panels and hides the paid/cancelled
			// panel with GONE, so that panel takes no space in the row.
			viewHolder.llPaidOrCancelled.setVisibility(View.GONE);
			viewHolder.llInProgress.setVisibility(View.VISIBLE);
			viewHolder.llCancelOrder.setVisibility(View.VISIBLE);
		} else if (orderDetails.get(position).getStatusOrder()
				.equalsIgnoreCase("2")) {
			// For status "2" the action panels become INVISIBLE, which keeps their space, and the
			// final panel reads Delivered. Every branch sets all three panels, so a recycled row
			// keeps nothing from its previous order.
			viewHolder.llInProgress.setVisibility(View.INVISIBLE);
			viewHolder.llCancelOrder.setVisibility(View.INVISIBLE);
			viewHolder.llPaidOrCancelled.setVisibility(View.VISIBLE);
			viewHolder.tvPaidOrCancelled.setText("Delivered");
		} else if (orderDetails.get(position).getStatusOrder().equals("3")) {
			// Status "3" hides the same panels as status "2" but labels the order Cancelled.
			viewHolder.llInProgress.setVisibility(View.INVISIBLE);
			viewHolder.llCancelOrder.setVisibility(View.INVISIBLE);
			viewHolder.llPaidOrCancelled.setVisibility(View.VISIBLE);
			viewHolder.tvPaidOrCancelled.setText("Cancelled");
		}

		// Typefaces are set on every bind, recycled rows included, from the shared static typeface
		// held in ThaliApi.
		viewHolder.tvOrderNo.setTypeface(ThaliApi.typefaceRobotoCondensed);
		viewHolder.tvShippingAddress
				.setTypeface(ThaliApi.typefaceRobotoCondensed);
		viewHolder.tvOrderedItemDate
				.setTypeface(ThaliApi.typefaceRobotoCondensed);
		viewHolder.tvOrderedItemQuantity
				.setTypeface(ThaliApi.typefaceRobotoCondensed);
		viewHolder.tvTotalAmount.setTypeface(ThaliApi.typefaceRobotoCondensed);
		viewHolder.tvPaidOrCancelled
				.setTypeface(ThaliApi.typefaceRobotoCondensed);
		viewHolder.tvOrderInitialText
				.setTypeface(ThaliApi.typefaceRobotoCondensed);
		viewHolder.tvShippingAddressText
				.setTypeface(ThaliApi.typefaceRobotoCondensed);
		viewHolder.tvOrderedItemsText
				.setTypeface(ThaliApi.typefaceRobotoCondensed);
		viewHolder.tvTotalAmountText
				.setTypeface(ThaliApi.typefaceRobotoCondensed);
		viewHolder.tvRupeeSymbolOrder
				.setTypeface(ThaliApi.typefaceRobotoCondensed);
		viewHolder.tvInProgress.setTypeface(ThaliApi.typefaceRobotoCondensed);
		viewHolder.tvCancelOrder.setTypeface(ThaliApi.typefaceRobotoCondensed);

		return v;
	}

}
