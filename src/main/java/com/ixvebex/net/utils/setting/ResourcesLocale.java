package com.ixvebex.net.utils.setting;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * This is a class to get a localized string from Strings resource file
 * using a locale passed in the constructor of the class.
 */
public class ResourcesLocale {

    private final Context context;
    private final Configuration configuration;
    private final Locale locale;

    /**
     * The constructor of the class.
     *
     * @param context the context
     * @param locale  the new locale
     */
    public ResourcesLocale(Context context, Locale locale) {
        this.context = context;
        // Copied so that setting the locale leaves the context's own configuration unchanged.
        configuration = new Configuration(context.getResources().getConfiguration());
        this.locale = locale;
    }

    public String getLocalizedString(int resourceId) {
        // A null locale gives null, not a default-language string.
        if (locale == null) return null;

        configuration.setLocale(locale);
        // A new context is built on each call; the original context keeps its locale.
        Context localizedContext = context.createConfigurationContext(configuration);
        return localizedContext.getResources().getString(resourceId);
    }
}
