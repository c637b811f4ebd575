/*
 * Background service that polls the notification endpoint and raises a system notification
 * whenever the newest entry's id differs from the last one it announced. onStartCommand fires one
 * Volley request and starts a handler loop. Each five-second tick fires another request, then
 * compares the id left in the shared fields by earlier replies with the id saved under
 * "notificationNumber" in the "MyPrefs" file. On a change it saves the new id, stores the entry in
 * the local database and posts either a text notification or, through an AsyncTask that downloads
 * the picture, an image notification. The Volley callback and the loop both run on the main
 * thread, so they read and write the same fields on one thread.
 */
package com.zallarex.thali.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.zallarex.thali.Database.DatabaseHandler;
import com.zallarex.thali.MainActivity;
import com.zallarex.thali.Model.Model_Notification;
import com.zallarex.thali.R;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.app.NetworkAvailability;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTest extends Service {
    /**
     * Name of the private preferences file where the last announced id is kept under
     * "notificationNumber".
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    private ImageLoader mImageLoader;

    /**
     * Id of the last element in the most recent parsed reply; null until a reply has been parsed.
     */
    String notification_number;
    /**
     * Empty until a reply is parsed; startNotification does nothing while it is empty.
     */
    String notification_title="";
    String notification_detail;
    String notification_image_url="";
    String image_name="";

    private final int FIVE_SECONDS = 5000;
    private final Handler handler = new Handler();
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();




    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending check so the self-rescheduling loop ends with the service.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // When the device is offline at start, neither the request nor the loop begins, so no
        // checks run until the service is started again.
        if(NetworkAvailability.isNetworkAvailable(getApplicationContext())){
            makeJsonObjectRequest();
            scheduleNotificationCheck();
        }

       
        // Asks the system to recreate the service after it is killed; the intent argument is not
        // read here.
        return Service.START_STICKY;
    }


    public void scheduleNotificationCheck() {
        // Clears any loop already queued so that repeated start commands leave only one running.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This reply arrives later, so the comparison below uses the id from an earlier
                // reply; a new entry is announced on the tick after it is fetched.
                makeJsonObjectRequest();
                SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

                // Defaults to empty, so the first tick after any reply with an id counts as a
                // change.
                String value = sharedPreferences.getString("notificationNumber", "");

                // Notify only when the latest notification id has changed
                if( !value.equals(notification_number)){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("notificationNumber", notification_number);
                    editor.commit();
                    startNotification();
                }

                // Re-posts the same runnable, so the check repeats every five seconds until
                // onDestroy.
                handler.postDelayed(this, FIVE_SECONDS);
            }
        }, FIVE_SECONDS);
    }
    /**
     * Fetches the notification list and keeps only the last entry. Each loop pass overwrites the
     * four fields, so for a three-element array the fields end up holding index 2.
     */
    public void makeJsonObjectRequest() {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.Notification_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    Log.e("url","link" +response
                            .toString());
                    // A reply that is not a JSON array, or an object missing one of the four keys,
                    // ends in the empty catch with the fields left at whatever was last assigned.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String notification_number1 = jsonObject.getString("id");
                        String notification_title1 = jsonObject.getString("title");
                        String notification_detail1 = jsonObject.getString("discription");
                        String image_url = jsonObject.getString("image");
                        notification_number = notification_number1;
                        notification_title = notification_title1;
                        notification_detail = notification_detail1;
                        notification_image_url=image_url;



                    }


                } catch (JSONException e) {

                    // JSON error
                }



            }
        }, new Response.ErrorListener() {
            // Network errors are ignored; the fields keep the previous reply's values.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }






    protected void startNotification() {
        // Skips everything until a reply with a title has been parsed.
        if(!notification_title.equals("")){
            // Saves the entry with the current date and time, formatted in the device's default
            // locale, before any notification is shown.
            new DatabaseHandler(this).addNotification(new Model_Notification(notification_title, notification_detail, DateFormat.getDateTimeInstance().format(new Date())));


            // An image value equal to the bare image folder carries no file name, so a plain text
            // notification is built here on the main thread.
            if(notification_image_url.equals(AppConfig.URL_NOTIFICATION_IMAGE)){

                Intent mainIntent = new Intent(ServiceTest.this, MainActivity.class);
                mainIntent.putExtra("notification","n");

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
                // its extras each time.
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification.Builder mBuilder =
                        new Notification.Builder(this)
                                .setSmallIcon(R.drawable.smartphone)
                                .setContentTitle(notification_title)
                                .setContentText(notification_detail)
                                .setAutoCancel(true).setContentIntent(pIntent)
                                .setStyle(new Notification.BigTextStyle().bigText(notification_detail))
                                .setDefaults(20)
                                .setSound(Uri.parse("android.resource://" + getBaseContext().getPackageName() + "/" + R.raw.notification_one));




                NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // mId allows you to update the notification later on.
                mNotifyMgr.notify(1, mBuilder.build());

            }

            else {
                // Parameter order matters: doInBackground reads title, detail and image URL as
                // indexes 0, 1 and 2.
                new sendNotification(this).execute(notification_title, notification_detail, notification_image_url);
            }

        }

    }


    /**
     * Downloads the picture off the main thread and posts the notification from onPostExecute,
     * which runs on the main thread.
     */
    private class sendNotification extends AsyncTask<String, Void, Bitmap> {
        Context ctx;
        String message;
        String title;
        public sendNotification(Context context) {
            super();
            this.ctx = context;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            // Kept in fields because onPostExecute receives only the bitmap.
            title = params[0];
            message = params[1];
            InputStream in;
            try {
                URL url = new URL(params[2]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                // decodeStream returns null for data it cannot decode. A bad URL or an I/O error
                // also yields null, and the notification is then posted without a picture.
                return BitmapFactory.decodeStream(in);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            try {
                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(getBaseContext().NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(ctx, MainActivity.class);
                notificationIntent.putExtra("notification","n");
                PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new Notification.Builder(ctx).setSmallIcon(R.drawable.smartphone)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setContentIntent(resultPendingIntent)
                        .setStyle(new Notification.BigPictureStyle().bigPicture(result).setBigContentTitle(title))
                        .setStyle(new Notification.BigPictureStyle().bigPicture(result))
                        .setSound(Uri.parse("android.resource://" + getBaseContext().getPackageName() + "/" + R.raw.notification_one))
                        .setLargeIcon(result)
                        .build();
                // Set as a flag after build, with the same effect as setAutoCancel in the text
                // path.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Uses id 1 like the text path, so each new notification replaces the one before.
                notificationManager.notify(1, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


}
