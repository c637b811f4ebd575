/*
 * Adapts Model_Spinner entries for a spinner, drawing both the closed view and each dropdown row
 * through getCustomView so that they look identical. The isPhase flag, fixed at construction,
 * picks which text is shown: the phase name when true, the spinner name otherwise.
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

public class Adapter_Tower extends ArrayAdapter<Model_Spinner> {

	Context context;
	ArrayList<Model_Spinner> objects = null;
	boolean isPhase = false;
	private LayoutInflater mLayoutInflater;
	public Adapter_Tower(Context context, int textViewResourceId, ArrayList<Model_Spinner> objects, boolean flagPhase) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.isPhase = flagPhase;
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
			row = mLayoutInflater.inflate(R.layout.itemspinnnertower,
					parent, false);
		}

		// Reads from the list kept by this class rather than through getItem; both refer to the
		// list passed to the constructor.
		Model_Spinner item = objects.get(position);

		if (item != null)

		{
			TextView city_name = (TextView) row.findViewById(R.id.tvSpinnerTower);
			city_name.setTypeface(ThaliApi.typefaceRobotoCondensed);

			if (isPhase) {
				// A null phase name leaves the text unchanged, so a recycled row keeps whatever
				// label it showed before.
				if (item.getPhaseName() != null) {
					city_name.setText(item.getPhaseName());
				}

			} else {
				if (city_name != null) {
					city_name.setText(item.getSpinner_Name());
				}
			}
		}

		return row;
	}
}
