/*
 * Wraps one shared Gson instance with static helpers that convert between JSON text and objects.
 */
package app.extract;

import com.google.gson.Gson;

public class GsonHelper {

    public static Gson gson = new Gson();

    public static Object fromJson(String jsonString, Class clazz) {
        return gson.fromJson(jsonString, clazz);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
