/*
 * Shows each Model_Spinner's name in a spinner. Both the closed spinner and its drop-down rows are
 * built by getCustomView from the layout id given to the constructor, reusing a recycled row when
 * one is offered. The list is held by reference and read by position.
 */
package com.zallarex.thali.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallarex.thali.Model.Model_Spinner;
import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

import java.util.ArrayList;

/**
 * A spinner adapter for cities and areas: each row shows the item's spinner name.
 */
public class SpinnerCityAdapter extends ArrayAdapter<Model_Spinner> {

	ArrayList<Model_Spinner> objects = null;
	int layoutResource;
	private LayoutInflater mLayoutInflater;

	public SpinnerCityAdapter(Context context, int textViewResourceId, ArrayList<Model_Spinner> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		// Rows are inflated from this id, so that layout must contain a TextView with id
		// tvSpinnerCity.
		this.layoutResource = textViewResourceId;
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
			row = mLayoutInflater.inflate(layoutResource, parent, false);
		}

		Model_Spinner item = objects.get(position);

		// A null item leaves the row unchanged, so a recycled row would keep its earlier name.
		if (item != null) {
			TextView city_name = (TextView) row.findViewById(R.id.tvSpinnerCity);
			city_name.setTypeface(ThaliApi.typefaceRobotoCondensed);
			// The name is set on every call so a recycled row always shows the item at its new
			// position.
			city_name.setText(item.getSpinner_Name());
		}

		return row;
	}
}
