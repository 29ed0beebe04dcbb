package com.prilaTix.api.core;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds the extractor library that the tasks call. The library's ExtractorHelper class is found
 * by name with the app's class loader, and its seven static methods are kept here. Until that
 * succeeds initLibSuccess stays false and every task reports LIB_FAILED.
 */
public class APIService {

    public static final String EXTRACTOR_CLASS = "org.schabi.newpipe.extractor2.ExtractorHelper";

    private static APIService instance;

    public final Gson gson = new Gson();
    public boolean initLibSuccess;
    public String initLibError;

    public Method ExtractorHelper_getLink;
    public Method ExtractorHelper_search;
    public Method ExtractorHelper_searchMore;
    public Method ExtractorHelper_getPlaylist;
    public Method ExtractorHelper_getPlaylistMore;
    public Method ExtractorHelper_getChannel;
    public Method ExtractorHelper_getChannelMore;

    /**
     * Never null: before init it is an instance whose library is not loaded.
     */
    public static APIService get() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    /**
     * Loads the library again and tells the callback whether it is ready.
     */
    public static void init(Context context, APIHelper.APIServiceCallback callback) {
        APIService service = new APIService();
        instance = service;
        service.loadLibrary(context.getClassLoader());
        if (!service.initLibSuccess) {
            callback.notify(service.getMessageInitLibFailed());
        }
        callback.initClassloader(service.initLibSuccess);
    }

    /**
     * Reuses a loaded library; loads it when there is none yet or the last try failed.
     */
    public static void checkInstance(Context context, APIHelper.APIServiceCallback callback) {
        if (instance != null && instance.initLibSuccess) {
            callback.initClassloader(true);
        } else {
            init(context, callback);
        }
    }

    public void removeInstance() {
        instance = null;
    }

    private void loadLibrary(ClassLoader classLoader) {
        try {
            Class<?> helper = Class.forName(EXTRACTOR_CLASS, true, classLoader);
            ExtractorHelper_getLink = helper.getMethod("getLink", String.class);
            ExtractorHelper_search = helper.getMethod("search", String.class, int.class);
            ExtractorHelper_searchMore = helper.getMethod("searchMore", String.class, int.class, Object.class);
            ExtractorHelper_getPlaylist = helper.getMethod("getPlaylist", String.class);
            ExtractorHelper_getPlaylistMore = helper.getMethod("getPlaylistMore", String.class, Object.class);
            ExtractorHelper_getChannel = helper.getMethod("getChannel", String.class);
            ExtractorHelper_getChannelMore = helper.getMethod("getChannelMore", String.class, Object.class);
            initLibSuccess = true;
        } catch (Exception | LinkageError e) {
            initLibSuccess = false;
            initLibError = e.getClass().getSimpleName() + ": " + e.getMessage();
        }
    }

    public String getMessageInitLibFailed() {
        return "Init library failed" + (initLibError != null ? ": " + initLibError : "");
    }

    /**
     * The extractor's own exception is inside the reflection wrapper; its message is the one
     * reported.
     */
    public static String createMessage(Exception e) {
        Throwable cause = e;
        if (e instanceof InvocationTargetException && e.getCause() != null) {
            cause = e.getCause();
        }
        return cause.getClass().getSimpleName() + ": " + cause.getMessage();
    }
}
