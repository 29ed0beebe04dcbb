/*
 * Parses an HTML page and returns the src of the first script element whose src contains base.js,
 * or null when none matches.
 */
package app.extract;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class PlayerScriptLocator {

    public static String findPlayerScriptUrl(String html) {

        Document doc = Jsoup.parse(html);
        org.jsoup.select.Elements baseJS = doc.select("script")
                .attr("name", "player_ias/base");

        for (Element element : baseJS) {
            if (element.attr("src").contains("base.js")) {
                return element.attr("src");
            }
        }

        return null;
    }
}
