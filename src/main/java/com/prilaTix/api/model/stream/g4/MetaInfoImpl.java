package com.prilaTix.api.model.stream.g4;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled description with related links. Urls and their texts are kept as two separate lists,
 * and nothing ties their sizes together.
 */
public class MetaInfoImpl {

    /**
     * Title of this meta-info
     */
    private String title;

    /**
     * Description of this meta-info
     */
    private DescriptionImpl content;

    /**
     * Urls related to this meta-info
     */
    private List<URL> urls;

    /**
     * Url texts related to this meta-info
     */
    private List<String> urlTexts;

    /**
     * Initializes an empty {@link MetaInfoImpl meta info}.
     */
    public MetaInfoImpl() {
        this.urls = new ArrayList<>();
        this.urlTexts = new ArrayList<>();
        // content is left null here, unlike title, which starts empty.
        this.title = "";
    }

    /**
     * @param title See {@link MetaInfoImpl#title}
     * @param content See {@link MetaInfoImpl#content}
     * @param urls See {@link MetaInfoImpl#urls}
     * @param urlTexts See {@link MetaInfoImpl#urlTexts}
     * */
    public MetaInfoImpl(final String title, final DescriptionImpl content, List<URL> urls, List<String> urlTexts) {
        this.title = title;
        this.content = content;
        // The lists are stored as given, not copied, so addUrl and addUrlText change the caller's
        // lists. A null list makes them throw.
        this.urls = urls;
        this.urlTexts = urlTexts;
    }


    public void addUrl(URL url) {
        this.urls.add(url);
    }

    public void addUrlText(String urlText) {
        this.urlTexts.add(urlText);
    }

    public DescriptionImpl getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getUrlTexts() {
        return urlTexts;
    }

    public List<URL> getUrls() {
        return urls;
    }

    public void setContent(DescriptionImpl content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlTexts(List<String> urlTexts) {
        this.urlTexts = urlTexts;
    }

    public void setUrls(List<URL> urls) {
        this.urls = urls;
    }

}
