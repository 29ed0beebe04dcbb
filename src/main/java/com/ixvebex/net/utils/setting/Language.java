package com.ixvebex.net.utils.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.jsoup.Jsoup;

/**
 * Turns time-ago and views text, which arrives in the page language, into the app language by
 * looking up whole templates. Every list in translations must hold its 13 entries in the order
 * listed below. Lists are paired by index, and the views word is taken as the last entry.
 */
public class Language {

    private static Language instance;

    private String pageLanguage;

    /**
     * Used until the background fetch sets it. It stays as is if that fetch fails.
     */
    private String viewsWord = "views";

    /**
     * Starts empty so the first call with a locale builds replacements.
     */
    private String appliedLocale = "";

    private final HashMap<String, ArrayList<String>> translations;

    private final HashMap<String, String> replacements;

    /**
     * Kept apart from the keys of translations. A locale passed in is matched against those keys
     * exactly, so a code listed here without a matching key gets no translation.
     */
    private final String supportedLanguages = "vi en ko pt fr ja es tr zh ru ar th de";

    private Language() {
        /*
         *	arr[0] = how many `minutes` ago it was uploaded or released
         *	arr[1] = how many `hours`   ago it was uploaded or released
         *	arr[2] = how many `days`    ago it was uploaded or released
         *	arr[3] = how many `weeks`   ago it was uploaded or released
         *	arr[4] = how many `months`  ago it was uploaded or released
         *	arr[5] = how many `years`   ago it was uploaded or released
         *
         *	arr[6] = how many `minutes` ago it was streamed
         *	arr[7] = how many `hours`   ago it was streamed
         *	arr[8] = how many `days`    ago it was streamed
         *	arr[9] = how many `weeks`   ago it was streamed
         *	arr[10] = how many `months` ago it was streamed
         *	arr[11] = how many `years`  ago it was streamed
         *
         *   arr[12] = views (text view for videos)
         */

        translations = new HashMap<>();   //language code -> arr (arr[0], arr[1], arr[2]...)
        translations.put(
                "vi",
                new ArrayList<>(
                        Arrays.asList(
                                "%d phút trước",
                                "%d giờ trước",
                                "%d ngày trước",
                                "%d tuần trước",
                                "%d tháng trước",
                                "%d năm trước",

                                "Phát trực tiếp %d phút trước",
                                "Phát trực tiếp %d giờ trước",
                                "Phát trực tiếp %d ngày trước",
                                "Phát trực tiếp %d tuần trước",
                                "Phát trực tiếp %d tháng trước",
                                "Phát trực tiếp %d năm trước",

                                "lượt xem"
                        )
                )
        );

        translations.put(
                "en",
                new ArrayList<>(
                        Arrays.asList(
                                "%d minutes ago",
                                "%d hours ago",
                                "%d days ago",
                                "%d weeks ago",
                                "%d months ago",
                                "%d years ago",

                                "Streamed %d minutes ago",
                                "Streamed %d hours ago",
                                "Streamed %d days ago",
                                "Streamed %d weeks ago",
                                "Streamed %d months ago",
                                "Streamed %d years ago",

                                "views"
                        )
                )
        );

        translations.put(
                "ko",
                new ArrayList<>(
                        Arrays.asList(
                                "%d 분 전",
                                "%d 시간 전",
                                "%d 일 전",
                                "%d 주 전",
                                "%d 개월 전",
                                "%d 년 전",

                                "스트리밍 시간 %d 분 전",
                                "스트리밍 시간 %d 시간 전",
                                "스트리밍 시간 %d 일 전",
                                "스트리밍 시간 %d 주 전",
                                "스트리밍 시간 %d 개월 전",
                                "스트리밍 시간 %d 년 전",

                                "조회수"
                        )
                )
        );
        translations.put(
                "pt",
                new ArrayList<>(
                        Arrays.asList(
                                "%d minutos",
                                "%d horas",
                                "%d dias",
                                "%d semana",
                                "%d mês",
                                "%d anos",

                                "Transmitido há %d minutos",
                                "Transmitido há %d horas",
                                "Transmitido há %d dias",
                                "Transmitido há %d semana",
                                "Transmitido há %d mês",
                                "Transmitido há %d anos",

                                "visualizações"
                        )
                )
        );
        translations.put(
                "ja",
                new ArrayList<>(
                        Arrays.asList(
                                "%d 分前",
                                "%d 時間前",
                                "%d 日前",
                                "%d 週間前",
                                "%d か月前",
                                "%d 年前",

                                "に配信済み %d 分前",
                                "に配信済み %d 時間前",
                                "に配信済み %d 日前",
                                "に配信済み %d 週間前",
                                "に配信済み %d か月前",
                                "に配信済み %d 年前",

                                "回視聴"
                        )
                )
        );
        translations.put(
                "es",
                new ArrayList<>(
                        Arrays.asList(
                                "%d minutos hace",
                                "%d horas hace",
                                "%d día hace",
                                "%d semanas hace",
                                "%d mes hace",
                                "%d años hace",

                                "Transmitido %d minutos hace",
                                "Transmitido %d horas hace",
                                "Transmitido %d día hace",
                                "Transmitido %d semanas hace",
                                "Transmitido %d mes hace",
                                "Transmitido %d años hace",

                                "vistas"
                        )
                )
        );
        translations.put(
                "tr",
                new ArrayList<>(
                        Arrays.asList(
                                "%d dakika önce",
                                "%d saat önce",
                                "%d gün önce",
                                "%d hafta önce",
                                "%d ay önce",
                                "%d yıl önce",

                                "%d dakika önce yayınlandı",
                                "%d saat önce yayınlandı",
                                "%d gün önce yayınlandı",
                                "%d hafta önce yayınlandı",
                                "%d ay önce yayınlandı",
                                "%d yıl önce yayınlandı",

                                "görüntüleme"
                        )
                )
        );
        translations.put(
                "zh",
                new ArrayList<>(
                        Arrays.asList(
                                "%d 分钟前",
                                "%d 小时前",
                                "%d 天前",
                                "%d 周前",
                                "%d 个月前",
                                "%d 年前",

                                "直播时间 %d 分钟前",
                                "直播时间 %d 小时前",
                                "直播时间 %d 天前",
                                "直播时间 %d 周前",
                                "直播时间 %d 个月前",
                                "直播时间 %d 年前",

                                "次观看"
                        )
                )
        );
        translations.put(
                "ru",
                new ArrayList<>(
                        Arrays.asList(
                                "%d минут назад",
                                "%d час назад",
                                "%d день назад",
                                "%d неделю назад",
                                "%d месяц назад",
                                "%d года назад",

                                "Трансляция закончилась %d минут назад",
                                "Трансляция закончилась %d час назад",
                                "Трансляция закончилась %d день назад",
                                "Трансляция закончилась %d неделю назад",
                                "Трансляция закончилась %d месяц назад",
                                "Трансляция закончилась %d года назад",

                                "просмотров"
                        )
                )
        );
        translations.put(
                "th",
                new ArrayList<>(
                        Arrays.asList(
                                "%d นาทีที่ผ่านมา",
                                "%d ชั่วโมงที่ผ่านมา",
                                "%d วันที่ผ่านมา",
                                "%d สัปดาห์ที่ผ่านมา",
                                "%d เดือนที่ผ่านมา",
                                "%d ปีที่แล้ว",

                                "สตรีมแล้วเมื่อ %d นาทีที่ผ่านมา",
                                "สตรีมแล้วเมื่อ %d ชั่วโมงที่ผ่านมา",
                                "สตรีมแล้วเมื่อ %d วันที่ผ่านมา",
                                "สตรีมแล้วเมื่อ %d สัปดาห์ที่ผ่านมา",
                                "สตรีมแล้วเมื่อ %d เดือนที่ผ่านมา",
                                "สตรีมแล้วเมื่อ %d ปีที่แล้ว",

                                "ครั้ง"
                        )
                )
        );
        translations.put(
                "de",
                new ArrayList<>(
                        Arrays.asList(
                                "vor %d minuten",
                                "vor %d stunden",
                                "vor %d tag",
                                "vor %d woche",
                                "vor %d monat",
                                "vor %d jahren",

                                "vor %d minuten gestreamt",
                                "vor %d stunden gestreamt",
                                "vor %d tag gestreamt",
                                "vor %d woche gestreamt",
                                "vor %d monat gestreamt",
                                "vor %d jahren gestreamt",

                                "Aufrufe"
                        )
                )
        );

        //find out the language the page texts come in
        //from the lang attribute of the HTML
        new Thread() {
            // Runs once, off the calling thread, when the instance is created. Until it finishes,
            // pageLanguage is null, which finds no list, so English templates are used as the
            // source.
            @Override
            public void run() {
                super.run();
                try {
                    //get the lang attribute from the HTML
                    pageLanguage = Jsoup.connect("https://www.youtube.com/").get().select("html").first().attr("lang");
                    //the arrays under the page language
                    ArrayList<String> wordArray = translations.get(pageLanguage);
                    //get views word
                    viewsWord = wordArray.get(wordArray.size() - 1);
                } catch (Exception ex) {
                    // Also reached when the page language has no list, since wordArray is then
                    // null. The reset value has no list either, so English is used as the source.
                    pageLanguage = "";
                }
            }
        }.start();

        // Filled by loadTranslations; maps each page-language template to its app-language
        // template.
        replacements = new HashMap<>();
    }

    /**
     * Created on the first call, which also starts the network fetch.
     */
    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /**
     * This method is used to fill replacement Hash table with the translations for supplied language
     * @param newLocale Locale used on app
     */
    private void loadTranslations(String newLocale) {
        //only reload when the locale or the page language changes
        String localeKey = newLocale + "|" + pageLanguage;
        if (!appliedLocale.equals(localeKey)) {
            // Recorded before the lookup, so a locale with no list is not retried on later calls.
            // Replacements are rebuilt once the background fetch sets pageLanguage.
            appliedLocale = localeKey;
            replacements.clear();
            //the page language or, if it has no translations, English
            ArrayList<String> defaultTranslations = translations.get(pageLanguage);
            if (defaultTranslations == null) {
                defaultTranslations = translations.get("en");
            }
            // Keyed exactly by the locale string. With no list, the method returns and
            // replacements stay empty.
            ArrayList<String> newTranslations = translations.get(newLocale);
            if (newTranslations == null) {
                return;
            }
            // Pairs entries by index. For example, page "en" and locale "ko" map "%d days ago" to
            // "%d 일 전". This relies on the new list being at least as long as the default one.
            for (int idx = 0; idx < defaultTranslations.size(); idx++) {
                replacements.put(defaultTranslations.get(idx), newTranslations.get(idx));
            }
        }
    }

    /**
     * Get a language name from its code.
     * @param code The code of the language.
     * @return The name of the language.
     */
    public String getLanguageName(String code) {
        Locale locale = new Locale(code);
        // Gives the name in the language itself; "de" gives "Deutsch".
        return locale.getDisplayLanguage(locale);
    }

    /**
     * Get the languages supported by this app sorted alphabetically.
     * @return codes of supported languages
     */
    public ArrayList<String> getSupportedLanguages() {
        // Splits on single spaces, so a doubled space would add an empty code.
        ArrayList<String> sortedLanguages = new ArrayList<>(Arrays.asList(
                supportedLanguages.split(" ")));

        // Sort languages by alphabetical order.
        Collections.sort(sortedLanguages);

        return sortedLanguages;
    }

    /**
     * All digits are joined into one number, and every digit run becomes %d: "5 days ago" gives 5
     * and "%d days ago". The input comes back unchanged when there are no digits, when a template
     * has no mapping (such as the singular "1 minute ago"), or on any other failure.
     */
    public String localizeTimeAgo(String untranslated, String newLocale) {
        try {
            // Localize to the UI Language
            loadTranslations(newLocale);

            // Extract the number from the `untranslated` string
            int number = Integer.parseInt(untranslated.replaceAll("\\D+", ""));
            //then extract the template string
            String template = untranslated.replaceAll("\\d+", "%d");

            //get the translated string from the hash table
            String translated = replacements.get(template);

            //add the number to the translation
            untranslated = String.format(translated, number);
        } catch (Exception e) {
            return untranslated;
        }
        return untranslated;
    }

    /**
     * This method replaces the views word with the translated one
     * @param untranslated Views string containing the number of views and other text(Could be in English/Vietnamese/Others based on
     * the region of the video)
     * @param Locale Locale used on app
     * @return Video views in the localization set in the app
     */
    public String localizeViews(String untranslated, String Locale)
    {
        try
        {
            //Load the translations for the UI language
            loadTranslations(Locale);

            // viewsWord is in the page language. With no mapping for it, replace throws and the
            // input comes back unchanged.
            untranslated = untranslated.replace(viewsWord, replacements.get(viewsWord));
        } catch (Exception e)
        {
            return untranslated;
        }
        return untranslated;
    }

    public void applyAppLocale(Context context, String code) {
        // Changes the configuration of this context's resources in place; strings read from them
        // afterwards use code.
        Locale locale = new Locale(code);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
