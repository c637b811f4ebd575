/*
 * Holds one entry of a weekly menu: an id, a day and date pair, a day name, and a list of item
 * description strings. The two constructors fill different fields. The first leaves day and date
 * set and the description list empty. The second sets the description list and leaves day and date
 * null. Every field has a plain getter and setter.
 */
package com.zallarex.thali.Model;

import java.util.ArrayList;

public class ModelWeeklyMenu {
    String weeklyId, dateDay, daysName;
    /**
     * Starts as an empty list, so objects built with the first constructor return an empty list
     * rather than null. The second constructor and the setter store the caller's list reference as
     * given.
     */
    ArrayList<String> itemDescOptions = new ArrayList<>();
    String day, date;

    /**
     * Sets five string fields and leaves itemDescOptions at its initial empty list.
     */
    public ModelWeeklyMenu(String day,String date,String daysName,String dateDay,String Id){
        this.daysName = daysName;
        this.dateDay = dateDay;
        this.weeklyId = Id;
        this.day = day;
        this.date = date;
    }

    /**
     * Sets the id, day-date, day name and descriptions; day and date stay null.
     */
    public ModelWeeklyMenu(String Id, String DayDate, String DayName, ArrayList<String> description){
         this.weeklyId = Id;
         this.dateDay = DayDate;
         this.daysName = DayName;
         this.itemDescOptions = description;
    }

    public String getDay() {

        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {

        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }



    public String getWeeklyId() {
        return weeklyId;
    }

    public void setWeeklyId(String weeklyId) {
        this.weeklyId = weeklyId;
    }

    public String getDateDay() {
        return dateDay;
    }

    public void setDateDay(String dateDay) {
        this.dateDay = dateDay;
    }

    public String getDaysName() {
        return daysName;
    }

    public void setDaysName(String daysName) {
        this.daysName = daysName;
    }

    public ArrayList<String> getItemDescOptions() {
        return itemDescOptions;
    }

    public void setItemDescOptions(ArrayList<String> itemDescOptions) {
        this.itemDescOptions = itemDescOptions;
    }

}
