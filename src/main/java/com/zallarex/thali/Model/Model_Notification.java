/*
 * Mutable bean for a stored notification. The no-argument constructor leaves all three strings
 * null so the setters can fill them; the other constructor sets them at once. The date is kept as
 * a string and never parsed here.
 */
package com.zallarex.thali.Model;

/**
 * One stored notification: title, message and date.
 */
public class Model_Notification {

    private String title;
    private String message;
    private String date;

    public Model_Notification() {

    }

    public Model_Notification(String title, String message, String date) {
        this.title = title;
        this.message = message;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
