/*
 * Shows one day of the weekly menu. The date and weekday come from intent extras, and the menu
 * text from the "myenulist" extra is split into one list row per line.
 */
package com.zallarex.thali;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarex.thali.api.ThaliApi;

public class TodayMenuDetails extends Activity {
	LinearLayout llBackFromTodayMenu1,llTodayMenuDetails;
	ListView llTodayMenuListview;
	TextView tvTodayDay,tvTodayDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_menu_details);

		String date = getIntent().getStringExtra("date");
		String weekDay = getIntent().getStringExtra("day");
		String menuList=getIntent().getStringExtra("myenulist");
		// Splitting on newline makes each line its own row; for example, "Rice\nDal" gives two
		// rows. The extra must be present, because split on a null string throws.
		String[] arrDesc=menuList.split("\n");

		tvTodayDay=(TextView)findViewById(R.id.tvTodayDay);
		tvTodayDate=(TextView)findViewById(R.id.tvTodayDate);
		llTodayMenuDetails=(LinearLayout)findViewById(R.id.llTodayMenuDetails);
		llBackFromTodayMenu1=(LinearLayout)findViewById(R.id.llBackFromTodayMenu1);
		llTodayMenuListview=(ListView)findViewById(R.id.llTodayMenuListview);
		llTodayMenuListview.setDivider(null);
		tvTodayDay.setTypeface(ThaliApi.typefaceRobotoLight);
		tvTodayDate.setTypeface(ThaliApi.typefaceRobotoLight);
		tvTodayDate.setText(date);
		tvTodayDay.setText(weekDay);
		ThaliApi.displaySystemLog("hello size"+arrDesc);


		// Each string fills the optionmenu text view inside a details_option_weeklymenu row.
		ArrayAdapter<String> arrayAdapter_orderItems =new ArrayAdapter<String>(TodayMenuDetails.this,R.layout.details_option_weeklymenu,R.id.optionmenu,arrDesc);
		llTodayMenuListview.setAdapter(arrayAdapter_orderItems);


		// The back area closes this activity and returns to the screen that started it.
		llBackFromTodayMenu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
