package com.zallarex.thali.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one SMS through the gateway at AppConfig.URL_SMS_GATEWAY with an HTTP GET and returns the
 * gateway's reply. Runs on the calling thread, so callers use it from a background task.
 */
public class SendSMS {

    public static String SMSSender(String user, String password, String msisdn, String message, String senderId, String flash) {
        StringBuilder reply = new StringBuilder();
        try {
            String url = AppConfig.URL_SMS_GATEWAY
                    + "?user=" + URLEncoder.encode(user, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8")
                    + "&msisdn=" + URLEncoder.encode(msisdn, "UTF-8")
                    + "&sid=" + URLEncoder.encode(senderId, "UTF-8")
                    + "&msg=" + URLEncoder.encode(message, "UTF-8")
                    + "&fl=" + URLEncoder.encode(flash, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                reply.append(line);
            }
            reader.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply.toString();
    }
}
