/*
 * Central list of the server addresses the app calls, kept as public static strings that other
 * classes read directly. Some are complete requests with a fixed query flag. Others end in an open
 * parameter such as "ct_id=" or "product_id=" and need an id appended before use. The two image
 * entries are folder prefixes that take a file name.
 */
package com.zallarex.thali.app;

public class AppConfig {

    public static String  URL_SLIDING_IMAGES = "http://meals.example/api2/banner_mbapi.php?bannerimg=bannerimg";

    public static String URL_LOGIN_EMAIL = "http://meals.example/api2/loginappapi.php";
    public static String URL_LOGIN_MOBILE = "http://meals.example/api2/loginmobile.php";

    public static String URL_REGISTER = "http://meals.example/api2/signup.php";

    public static String URL_ORDER = "http://meals.example/api2/order_api.php";

    public static String URL_FIND_ORDERS = "http://meals.example/api2/show_orderapi_new.php";
    public static String URL_FIND_OFFERS="http://meals.example/api2/firstuser.php?fuser=fuser";

    public static String URL_CITY  = "http://meals.example/api2/city.php?allcity=allcity";
    /**
     * Ends in an empty ct_id parameter, so the id must be concatenated onto the end before the
     * request is made.
     */
    public static String URL_AREA  = "http://meals.example/api2/area.php?areaid=areaid&ct_id=";
    public static String FORGOT_PASSWORD  = "http://meals.example/api2/forgetpassword_api.php";
    public static String CANCEL_ORDERS  = "http://meals.example/api2/cancelorder_api.php";
    public static String CHANGE_PASSWORD  = "http://meals.example/api2/changepwd.php";

    public static String URL_SAVE_FEEDBACK  = "http://meals.example/api2/feedback.php";

    public static String URL_MESSAGE  = "http://meals.example/api2/messages_api.php?mess=mess";

    public static String URL_FIRST_TIME_PROMO  = "http://meals.example/api2/offer_post.php";




    public static String URL_MAINDESC  = "http://meals.example/api2/itemdesc.php?itemdes=itemdes&pitems_id=";
    public static String URL_TIME  = "http://meals.example/api2/timetable.php?itemdes=itemdes&product_id=";
    /**
     * Like the two lines above, ends in "product_id=" and is incomplete until a product id is
     * appended.
     */
    public static String URL_ITEM  = "http://meals.example/api2/product_item.php?pitems=pitems&product_id=";

    public static String URL_WEEKLY  = "http://meals.example/api2/weeklymenu_api.php?wmenu=wmenu&id=";
    public static  String URL_IMAGE="http://meals.example/img/";

    public static String URL_TOWER  = "http://meals.example/api2/tower.php?tower=tower&id=";
   /**
    * ServiceTest polls this every five seconds and parses the reply as a JSON array of objects
    * with id, title, discription and image fields.
    */
   public static String Notification_Url="http://vendor.example/apps/admin/Api/getdetails.php?appid=appid&category_id=89";

    /**
     * ServiceTest compares the image URL exactly with this prefix; an equal value means no file
     * name was given, and a text-only notification is shown.
     */
    public static String URL_NOTIFICATION_IMAGE="https://vendor.example/apps/img/";

    public static String URL_SMS_GATEWAY = "http://sms.example/api/sendsms.php";

}
