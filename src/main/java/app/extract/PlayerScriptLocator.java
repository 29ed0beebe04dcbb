package app.extract;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class PlayerScriptLocator {

    public static String findPlayerScriptUrl(String html) {

        Document doc = Jsoup.c(html);
        org.jsoup.select.Elements baseJS = doc.G0("script")
                .o("name", "player_ias/base");

        for (Element element : baseJS) {
            if (element.d("src").contains("base.js")) {
                return element.d("src");
            }
        }

        return null;
    }
}
