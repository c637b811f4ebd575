/*
 * Binds each Model_Notification to an itemnotifiaction row with three text views for title,
 * message and date. A row is inflated only when the list offers no view to recycle. At that point
 * its three views are looked up once, given the shared condensed typeface and stored in a
 * ViewHolder in the row's tag. Recycled rows get the holder back from the tag, so every later call
 * only rewrites the three texts.
 */
package com.zallarex.thali.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallarex.thali.Model.Model_Notification;
import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

import java.util.ArrayList;

public class AdapterNotification extends ArrayAdapter<Model_Notification> {
	private Context context = null;
	private LayoutInflater mLayoutInflater;
	public AdapterNotification(Context context, ArrayList<Model_Notification> objectsdetails) {
		super(context, R.layout.itemnotifiaction, objectsdetails);
		this.context = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private static class ViewHolder {
		TextView title, message, date;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		Model_Notification notification = getItem(position);

		// A null convertView means no row is free for reuse, so this is the only branch that
		// inflates a layout and runs findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.itemnotifiaction, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tvNotificationTitle);
			viewHolder.message = (TextView) convertView.findViewById(R.id.tvNotificationMeassage);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tvNotificationDate);

			viewHolder.title.setTypeface(ThaliApi.typefaceRobotoCondensed);
			viewHolder.date.setTypeface(ThaliApi.typefaceRobotoCondensed);
			viewHolder.message.setTypeface(ThaliApi.typefaceRobotoCondensed);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		viewHolder.date.setText(notification.getDate());
		viewHolder.title.setText(notification.getTitle());
		viewHolder.message.setText(notification.getMessage());


		return convertView;
	}
}
