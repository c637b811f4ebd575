/*
 * Reads every stored notification from DatabaseHandler, copies each one's title, message and date
 * into a new Model_Notification in arrayList, and shows that list through AdapterNotification; the
 * back area only finishes the activity. An empty database gives an empty list.
 */
package com.zallarex.thali;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallarex.thali.Adapters.AdapterNotification;
import com.zallarex.thali.Database.DatabaseHandler;
import com.zallarex.thali.Model.Model_Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity {
	LinearLayout llBackFromNotification;
DatabaseHandler dbh;
	ArrayList<Model_Notification> arrayList=new ArrayList<>();
	String  add_massage=""  ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		dbh = new DatabaseHandler(this);
		List<Model_Notification> message_user = dbh.getAllNotifications();

		llBackFromNotification = (LinearLayout)findViewById(R.id.llBackFromNotification);
		ListView list = (ListView)findViewById(R.id.notification_list_id);

		String ti ;
		String msg;
		String da ;


		// Each row becomes a new model built from only the title, message and date, in the order
		// getAllNotifications returns them.
		for (Model_Notification cn : message_user) {
			ti = cn.getTitle();

			msg = cn.getMessage();


			da = cn.getDate();

			Model_Notification model_notification=new Model_Notification(ti,msg,da);

			arrayList.add(model_notification);
		}
// The adapter gets the application context, not the activity.
AdapterNotification adapterNotification=new AdapterNotification(getApplicationContext(),arrayList);
		list.setAdapter(adapterNotification);
		llBackFromNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
