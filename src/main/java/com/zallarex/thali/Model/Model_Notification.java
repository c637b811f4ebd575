package com.zallarex.thali.Model;

/**
 * One stored notification: title, message and date.
 */
public class Model_Notification {

    private String title;
    private String massage;
    private String data;

    public Model_Notification() {

    }

    public Model_Notification(String title, String massage, String data) {
        this.title = title;
        this.massage = massage;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMassage() {
        return massage;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
