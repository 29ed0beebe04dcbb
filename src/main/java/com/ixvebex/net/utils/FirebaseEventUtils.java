/*
 * Sends named events to Firebase Analytics through a lazily created singleton, with one optional
 * string parameter.
 */
package com.ixvebex.net.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventUtils {
    private static FirebaseEventUtils instance;

    public static FirebaseEventUtils getInstance() {

        if (instance == null) {
            instance = new FirebaseEventUtils();
        }
        return instance;
    }

   public void logEvent(Context context,String event, String parameter) {
       Bundle bundle = new Bundle();
       // A null or empty parameter sends the event with an empty bundle. Otherwise the same value
       // goes in as both the item id and the item name.
       if (!TextUtils.isEmpty(parameter)) {
           bundle.putString(FirebaseAnalytics.Param.ITEM_ID, parameter);
           bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, parameter);
       }
       FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
       mFirebaseAnalytics.logEvent(event, bundle);
   }
}
