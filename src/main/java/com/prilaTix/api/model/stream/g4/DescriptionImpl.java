package com.prilaTix.api.model.stream.g4;

/**
 * Description text with a format code. The type value is stored without being checked against the
 * three constants.
 */
public class DescriptionImpl {
    public static final int HTML = 1;
    public static final int MARKDOWN = 2;
    public static final int PLAIN_TEXT = 3;

    /**
     * An empty plain-text description.
     */
    public static final DescriptionImpl emptyDescription = new DescriptionImpl("", PLAIN_TEXT);

    /**
     * The raw content of the description
     * */
    public final String content;
    /**
     * {@link #HTML}, {@link #MARKDOWN} or {@link #PLAIN_TEXT}
     * */
    public final int type;

    /**
     * @param content {@link DescriptionImpl#content}
     * @param type {@link DescriptionImpl#type}
     * */
    public DescriptionImpl(String content, int type) {
        this.type = type;
        // A null content becomes the empty string, so readers never see null content.
        this.content = content != null?content:"";
    }


}
