/*
 * Single process-wide wrapper around the app's default SharedPreferences that saves and reads
 * values of five boxed types through one generic pair of methods. Both methods choose the typed
 * SharedPreferences call from the runtime class of the value or default passed in, and each save
 * commits synchronously.
 */
package com.zallarex.thali.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSharedPreferences {

    private Context context;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private static AppSharedPreferences pref = null;

    private AppSharedPreferences(Context context){
        this.context = context;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sp.edit();
    }

    /**
     * Creates the one instance on the first call and keeps the context given then; contexts passed
     * on later calls are ignored.
     */
    public static AppSharedPreferences getAppSharedPreferences(Context mContext){
        if(pref == null){
            pref = new AppSharedPreferences(mContext);
            return pref;
        }else{
            return pref;
        }
    }

    /**
     * A value of any other class, such as Double, writes nothing, though the commit below still
     * runs; a null value throws at getClass.
     */
    public <T> void savePreferences(String key,T value){
        if(value.getClass().equals(String.class))
            editor.putString(key, String.class.cast(value));
        else if(value.getClass().equals(Boolean.class))
            editor.putBoolean(key, Boolean.class.cast(value));
        else if(value.getClass().equals(Integer.class))
            editor.putInt(key, Integer.class.cast(value));
        else if(value.getClass().equals(Float.class))
            editor.putFloat(key, Float.class.cast(value));
        else if(value.getClass().equals(Long.class))
            editor.putLong(key, Long.class.cast(value));
        editor.commit();
    }

    /**
     * The default fixes the returned type: readPreferences("count", 0) calls getInt and returns an
     * Integer. A default of an unsupported class returns null.
     */
    public <T> T readPreferences(String key,T defValue){
        if(defValue.getClass().equals(String.class))
            return (T) sp.getString(key, String.class.cast(defValue));
        else if(defValue.getClass().equals(Boolean.class))
            return (T)Boolean.valueOf(sp.getBoolean(key, Boolean.class.cast(defValue)));
        else if(defValue.getClass().equals(Integer.class))
            return (T)Integer.valueOf(sp.getInt(key, Integer.class.cast(defValue)));
        else if(defValue.getClass().equals(Float.class))
            return (T)Float.valueOf(sp.getFloat(key, Float.class.cast(defValue)));
        else if(defValue.getClass().equals(Long.class))
            return (T)Long.valueOf(sp.getLong(key, Long.class.cast(defValue)));
        else
            return null;
    }

    /**
     * Removes every key in the default preferences file, not only those written through this
     * class, and blocks until the write finishes.
     */
    public void clearObject(){
        editor.clear().commit();
    }

}
