/*
 * Shows each Model_timing's time in a spinner, using the same row for the closed spinner and its
 * drop-down list. getView and getDropDownView both hand off to getCustomView, which reuses the
 * recycled row when one is given.
 */
package com.zallarex.thali.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallarex.thali.Model.Model_timing;
import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

import java.util.ArrayList;

/**
 * A spinner adapter that shows the time slots of a thali.
 */
public class Adapter_Tming extends ArrayAdapter<Model_timing> {

	/**
	 * The same list the ArrayAdapter was built with, read here directly by position.
	 */
	ArrayList<Model_timing> objects = null;
	private LayoutInflater mLayoutInflater;
	public Adapter_Tming(Context context, int textViewResourceId, ArrayList<Model_timing> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		return getCustomView(position, cnvtView, prnt);
	}

	@Override
	public View getView(int pos, View cnvtView, ViewGroup prnt) {
		return getCustomView(pos, cnvtView, prnt);
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// The layout id passed to the constructor is not used for inflation; rows always come
			// from spinner_item_time.
			row = mLayoutInflater.inflate(R.layout.spinner_item_time,
					parent, false);
		}

		Model_timing item = objects.get(position);

		// A null item leaves the row as it is, so a recycled row keeps the text it showed before.
		if (item != null) {
			TextView time_name = (TextView) row.findViewById(R.id.tvSpinnerTime);
			time_name.setTypeface(ThaliApi.typefaceRobotoCondensed);
			time_name.setText(item.getTime());
		}

		return row;
	}
}
