/*
 * Fills a grid with one cell per ModelWeeklyMenu, reading the given list by reference on every
 * call, so changes to that list show once the grid redraws. getView inflates single_weekly_menu
 * only when no recycled cell is offered, and stores the two text views in a Holder kept as the
 * cell's tag so later calls skip the lookups.
 */
package com.zallarex.thali.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallarex.thali.Model.ModelWeeklyMenu;
import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

import java.util.ArrayList;

/**
 * One grid cell per day of the weekly menu: the short day name and the day of the month.
 */
public class AdapterWeeklyMenu extends BaseAdapter {

	private ArrayList<ModelWeeklyMenu> weeklyMenus;
	private LayoutInflater mLayoutInflater;

	public AdapterWeeklyMenu(Context context, ArrayList<ModelWeeklyMenu> weeklyMenus) {
		this.weeklyMenus = weeklyMenus;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return weeklyMenus.size();
	}

	@Override
	public ModelWeeklyMenu getItem(int position) {
		return weeklyMenus.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the row id, so an id stays tied to a day only while the
		// list order is unchanged.
		return position;
	}

	public class Holder {
		TextView tvWeekDayName, tvWeekDate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder viewHolder;
		View v = convertView;

		// A null convertView means the grid has no cell to recycle; the fonts are set only here
		// because a recycled cell keeps them.
		if (convertView == null) {
			v = mLayoutInflater.inflate(R.layout.single_weekly_menu, parent, false);
			viewHolder = new Holder();
			viewHolder.tvWeekDayName = (TextView) v.findViewById(R.id.tvWeekDayName);
			viewHolder.tvWeekDate = (TextView) v.findViewById(R.id.tvWeekDate);
			viewHolder.tvWeekDayName.setTypeface(ThaliApi.typefaceRobotoCondensed);
			viewHolder.tvWeekDate.setTypeface(ThaliApi.typefaceRobotoCondensed);
			v.setTag(viewHolder);
		} else {
			// Reading the tag back only works because every inflated cell had its Holder attached
			// above.
			viewHolder = (Holder) v.getTag();
		}

		// Both texts are set on every call, new or recycled, so a reused cell never keeps the
		// previous day's values.
		viewHolder.tvWeekDayName.setText(weeklyMenus.get(position).getDaysName());
		viewHolder.tvWeekDate.setText(weeklyMenus.get(position).getDateDay());

		return v;
	}
}
