/*
 * Wraps one private SharedPreferences file named FilmPreference, reading booleans and floats and
 * writing floats, while getInstance keeps the first instance it builds in a static field and
 * returns it afterwards.
 */
package com.ixvebex.net.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvebex.net.TubeAppApplication;

public class DataStore {
    private SharedPreferences sp;
    SharedPreferences.Editor editor;
    private static DataStore _instance;


    /**
     * A null context falls back to the application singleton, so the same preferences file is
     * opened either way.
     */
    public DataStore(Context context) {
        if(context!=null)
            sp = context.getSharedPreferences("FilmPreference", Context.MODE_PRIVATE);
        else
            sp = TubeAppApplication.getInstance().getSharedPreferences("FilmPreference",Context.MODE_PRIVATE);

    }
    /**
     * Only the first call's context is used, and later calls ignore their argument.
     */
    public static DataStore getInstance(Context context) {
        if(_instance==null)
            _instance=new DataStore(context);

        return _instance;
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }

    public float getFloat(String key,float defValue) {
        return sp.getFloat(key,defValue);
    }

    public void putFloat(String key,float val) {
        editor = sp.edit();
        editor.putFloat(key,val);
        // commit writes synchronously and blocks the caller until the write finishes.
        editor.commit();
    }
}
