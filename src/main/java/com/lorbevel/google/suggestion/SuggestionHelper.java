package com.lorbevel.google.suggestion;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Search suggestions for what the user has typed so far, from the video site's suggestion
 * service. The answer is a JSON array: the query, then the list of suggestions.
 */
public class SuggestionHelper {

    private static final String SUGGESTION_URL = "https://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q=";

    /**
     * Blocks; call it off the main thread. Returns null when the service can't be reached, so
     * callers fall back to the search history.
     */
    public static ArrayList<String> getSuggestions(String query) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(SUGGESTION_URL + URLEncoder.encode(query, "UTF-8")).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONArray list = new JSONArray(out.toString("UTF-8")).getJSONArray(1);
            ArrayList<String> suggestions = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                suggestions.add(list.getString(i));
            }
            return suggestions;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
