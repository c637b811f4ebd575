/*
 * Stores the signed-in user's session, profile, chosen meal item and delivery details in a private
 * preferences file named "SessionManager". Typed setters each write their keys and commit
 * synchronously, while the generic setValue overloads use apply. Getters return a fixed default
 * when a key is missing, so callers must cope with null from most String getters. Keys made public
 * let other classes read the same entries through getValue, getBoolean and getint, or look them up
 * in the maps returned by getItemDetails, getItemDetails1 and getUserDelivery.
 */
package com.zallarex.thali.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {

    private static final String FB_USER = "fb_user";
    private static final String KEY_FORGETEMAILID = "forgetemail";
    private static final String KEY_FORGETEMOBILE = "forgetemobile";
    /**
     * The five item keys are public because they also serve as the keys of the maps returned by
     * getItemDetails and getItemDetails1.
     */
    public static final String KEY_ITEMPRICE = "item_price";
    public static final String KEY_ITEMNAME = "item_name";
    public static final String KEY_ITEMID = "item_id";
    public static final String KEY_ITEMTIMIMG = "item_timing";
    public static final String KEY_ITEMTIMIMGID = "item_timingid";
    private static final String KEY_INVOICE = "invoice";

    /**
     * getOrderId returns null until a string is stored under "orderid".
     */
    private static final String KEY_ODERID = "orderid";

    private static final String KEY_SIGNUPID = "signupid";
   public static final String KEY_CNAME = "cname";
    private static final String KEY_REGIDMAIN = "regidmain";
    public static final String KEY_CEMAIL = "cemail";
    public static final String KEY_CMOBILE = "cmobile";
    public static final String KEY_CLOCATION = "clocation";
    public static final String KEY_CAREA = "carea";
    public static final String KEY_CADDRESS1 = "caddress1";
    public static final String KEY_CADDRESS2 = "caddress2";
    public static final String KEY_CTIMING = "timing";
    private static final String KEY_AREAID = "Areaid";
    private static final String KEY_AREA = "Area";
    private static final String KEY_CITYID = "CityID";
    private static final String KEY_CITYNAME = "City";
    private static final String KEY_STATE = "State";
    private static final String KEY_PHASE = "Phase";
    private static final String KEY_GALI = "Gali";
    private static final String KEY_TOWER = "Tower";
    private static final String KEY_PINCODE = "Pincode";
    private static final String KEY_LOCATION = "Location";
    private static final String KEY_ADDRESS = "Address";
    private static final String KEY_USER = "User";
    private static final String KEY_EMAIL = "Email";
    private static final String KEY_MOBILE = "Mobile";
    private static final String KEY_DISCOUNT = "Discount";
    private static final String KEY_PASSWORD = "Password";

    /**
     * Holds the area_name1 argument of setUserDelivery.
     */
    public static final String KEY_TOWER1 = "tower1";
    public static final String KEY_PHASE1 = "phase1";

    private static final String KEY_THALIFIRST = "thalifirst";

//shared preference file instance
    SharedPreferences pref;

    //editor to edit the file

    SharedPreferences.Editor editor;

    //context
    Context context;

    /**
     * Zero is the value of Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    int PRIVATE_MODE = 0;



    private static final String IMAGE_PATH = "user_image_path";
    /**
     * This file is separate from the default preferences used by AppSharedPreferences and from
     * "MyPrefs" used by ServiceTest, so equal key names in those files do not clash.
     */
    private static final String PREF_NAME = "SessionManager";

    private static final String KEY_RECYCLERPOSITION = "Recycler_position";
    private static final String KEY_TABPOSITION = "tab_position";
    /**
     * isFirstTimeUser reports true until false is stored under this key.
     */
    private static final String FIRST_TIME = "first_time_loggedin";
    public static final String KEY_LOGGED_IN = "loggedin";
    private static final String GOOGLE_USER = "google_user";
    public static final String KEY_OFFER_DISPLAYED = "offerDisplayed";
    public static final String KEY_ORDER_STATUS = "orderstatus";


    /**
     * Every instance opens the same named file, and Android returns one shared SharedPreferences
     * object per file name within a process, so writes made through one instance are seen by the
     * others.
     */
    public SessionManager(Context context1){
        context = context1;
        pref = context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * Each typed setter commits on the calling thread, blocking until the value is written to disk
     * and discarding the boolean that commit returns.
     */
    public void setUserName(String userName){
        editor.putString(KEY_USER,userName);
        editor.commit();
    }
    public void setForgotEmail(String email){
        editor.putString(KEY_FORGETEMAILID,email);
        editor.commit();
    }
    public void setForgotMobile(String mobile){
        editor.putString(KEY_FORGETEMOBILE,mobile);
        editor.commit();
    }
/**
 * Id, name and price go into one commit, so they are replaced together.
 */
public void setItemDetails(int id,String name,int price){
    editor.putInt(KEY_ITEMID,id);
    editor.putString(KEY_ITEMNAME,name);
    editor.putInt(KEY_ITEMPRICE,price);
    editor.commit();
}


    public void setTimeDetail(String timing){
        editor.putString(KEY_ITEMTIMIMG,timing);
        editor.commit();
    }

    /**
     * The timing id is kept under its own key, separate from the timing text set by setTimeDetail.
     */
    public void setTimeDetail1(int timingId){
        editor.putInt(KEY_ITEMTIMIMGID,timingId);
        editor.commit();
    }
    public void setInvoicNumber(String invoiceNumber){
        editor.putString(KEY_INVOICE,invoiceNumber);
        editor.commit();
    }

    public void setRegIdMain(String regIdMain){
        editor.putString(KEY_REGIDMAIN,regIdMain);
        editor.commit();
    }

    public void setPassword(String password){
        editor.putString(KEY_PASSWORD,password);
        editor.commit();
    }

    public void setEmail(String email){
        editor.putString(KEY_EMAIL,email);
        editor.commit();
    }

    public void setThaliFirst(String thaliFirst){
        editor.putString(KEY_THALIFIRST,thaliFirst);
        editor.commit();
    }
    public void setMobileNumber(String mobileNumber){
        editor.putString(KEY_MOBILE,mobileNumber);
        editor.commit();
    }

    public void setAddress(String address){
        editor.putString(KEY_ADDRESS,address);
        editor.commit();
    }
    public void setCity(String city){
        editor.putString(KEY_CITYNAME,city);
        editor.commit();
    }
    public void setCityID(int cityId){
        editor.putInt(KEY_CITYID,cityId);
        editor.commit();
    }

    public void setSignuUserId(String signupUserId){
        editor.putString(KEY_SIGNUPID,signupUserId);
        editor.commit();
    }

    public void setArea(String area){
        editor.putString(KEY_AREA,area);
        editor.commit();
    }
    public void setAreaId(int areaId){
        editor.putInt(KEY_AREAID,areaId);
        editor.commit();
    }
    public void setDiscount(String discount){
        editor.putString(KEY_DISCOUNT,discount);
        editor.commit();
    }



    /**
     * Read back by isLoggedIn, which reports false when the key was never set.
     */
    public void setLoggedIn(boolean loggedIn){
        editor.putBoolean(KEY_LOGGED_IN,loggedIn);
        editor.commit();
    }

    public void setGoogleUser(boolean googleUser){
        editor.putBoolean(GOOGLE_USER,googleUser);
        editor.commit();
    }
    public void setFBUser(boolean fbUser){
        editor.putBoolean(FB_USER, fbUser);
        editor.commit();
    }


    public String getUserName(){
        return pref.getString(KEY_USER,null);
}

    public String getInvoice(){
        return pref.getString(KEY_INVOICE,null);
    }

        public String getPassword(){
            return pref.getString(KEY_PASSWORD,null);
    }

    public String getDiscount(){
        return pref.getString(KEY_DISCOUNT,null);
    }
    public String getEmail(){
        return pref.getString(KEY_EMAIL,null);
    }

    public String getMobileNumber(){
        // Falls back to a fixed placeholder string rather than null, unlike the neighbouring
        // getters.
        return pref.getString(KEY_MOBILE,"##########");
    }
    public String getOrderId(){
        return pref.getString(KEY_ODERID,null);
    }

    public String getSignuUserId(){
        return pref.getString(KEY_SIGNUPID,null);
    }

    public String getKeyRegidmain(){
        return pref.getString(KEY_REGIDMAIN,null);
    }

    public String getCity(){
        return pref.getString(KEY_CITYNAME,null);
    }
    public int getCityID(){
        // Falls back to 1 when no city has been stored; getAreaId does the same for areas.
        return pref.getInt(KEY_CITYID,1);
    }
    public String getArea(){
        return pref.getString(KEY_AREA,null);
    }
    public String getFirsThali(){
        return pref.getString(KEY_THALIFIRST,null);
    }
    public int getAreaId(){
        return pref.getInt(KEY_AREAID,1);
    }

    public boolean isLoggedIn(){
        return pref.getBoolean(KEY_LOGGED_IN,false);

    }


    public boolean isGoogleUser(){
        return pref.getBoolean(GOOGLE_USER, false);
    }
    public boolean isFBUser(){
        return pref.getBoolean(FB_USER, false);
    }
    public String getImagePath(){
        return pref.getString(IMAGE_PATH, null);
    }
    public boolean isFirstTimeUser(){
        return pref.getBoolean(FIRST_TIME,true);
    }
    /**
     * Builds a new map on each call, with "" for a missing name or timing.
     */
    public HashMap<String, String> getItemDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_ITEMNAME, pref.getString(KEY_ITEMNAME, ""));
        user.put(KEY_ITEMTIMIMG, pref.getString(KEY_ITEMTIMIMG, ""));
        return user;
    }
    /**
     * Missing entries read as 1, so with nothing saved it returns item_id, item_timingid and
     * item_price all equal to 1.
     */
    public HashMap<String, Integer> getItemDetails1(){
        HashMap<String, Integer> user1 = new HashMap<String, Integer>();
        user1.put(KEY_ITEMID, pref.getInt(KEY_ITEMID, 1));
      user1.put(KEY_ITEMTIMIMGID, pref.getInt(KEY_ITEMTIMIMGID, 1));
        user1.put(KEY_ITEMPRICE, pref.getInt(KEY_ITEMPRICE, 1));
        return user1;
    }
  /**
   * The setValue overloads use apply: getters see the new value at once, but the disk write
   * happens later in the background, unlike the committing setters.
   */
  public void setValue(String key, String value){
        editor.putString(key, value).apply();
  }

    public void setValue(String key, int value){
        editor.putInt(key, value).apply();
    }

  /**
   * Passing null fails with a NullPointerException when the Boolean is unboxed for putBoolean.
   */
  public void setValue(String key, Boolean value){
        editor.putBoolean(key, value).apply();
    }

  /**
   * Returns "" when the key is absent. A key stored as another type, such as the ints above, makes
   * getString throw ClassCastException.
   */
  public String getValue(String key){
      return pref.getString(key,"");
  }


  public Boolean getBoolean(String key){
      return pref.getBoolean(key, false);
    }

  /**
   * The caller supplies the default here, unlike getCityID and getAreaId, which fix it at 1.
   */
  public Integer getint(String key,int i){
      return pref.getInt(key,i);
  }



    /**
     * All nine strings are written in one commit, so none is saved without the others; area_name1
     * goes under KEY_TOWER1 and phase1 under KEY_PHASE1.
     */
    public void setUserDelivery(String cName, String cEmail, String cMobile, String cLocation, String cAddress1, String cAddress2, String cTiming, String area_name1, String phase1){

        editor.putString(KEY_CNAME,cName);
        editor.putString(KEY_CEMAIL, cEmail);
        editor.putString(KEY_CMOBILE, cMobile);
        editor.putString(KEY_CLOCATION, cLocation);
        editor.putString(KEY_CADDRESS1, cAddress1);
        editor.putString(KEY_CADDRESS2, cAddress2);
        editor.putString(KEY_CTIMING, cTiming);
        editor.putString(KEY_TOWER1, area_name1);
        editor.putString(KEY_PHASE1, phase1);

        editor.commit();
    }

    /**
     * Returns ten entries keyed by the public constants, each "" when its key is missing.
     */
    public HashMap<String, String> getUserDelivery(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_CNAME, pref.getString(KEY_CNAME, ""));
        user.put(KEY_CEMAIL, pref.getString(KEY_CEMAIL, ""));
        user.put(KEY_CMOBILE, pref.getString(KEY_CMOBILE, ""));
        user.put(KEY_CLOCATION, pref.getString(KEY_CLOCATION, ""));
        user.put(KEY_CAREA, pref.getString(KEY_CAREA, ""));
        user.put(KEY_CADDRESS1, pref.getString(KEY_CADDRESS1, ""));
        user.put(KEY_CADDRESS2, pref.getString(KEY_CADDRESS2, ""));
        user.put(KEY_CTIMING, pref.getString(KEY_CTIMING, ""));
        user.put(KEY_TOWER1, pref.getString(KEY_TOWER1, ""));
        user.put(KEY_PHASE1, pref.getString(KEY_PHASE1, ""));

        return user;
    }



}
