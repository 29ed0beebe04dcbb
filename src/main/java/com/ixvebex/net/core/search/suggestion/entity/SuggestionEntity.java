/*
 * Holds one suggestion's text and an int type, which the adapter checks against 1. equals and
 * hashCode both compare the text lowercased and trimmed, so " Cat" and "cat" count as the same
 * entry in hash-based collections.
 */
package com.ixvebex.net.core.search.suggestion.entity;

public class SuggestionEntity {

    private String text;

    private int type;

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SuggestionEntity)) {
            return false;
        }
        SuggestionEntity p = (SuggestionEntity) obj;
        if (p.getText().toLowerCase().trim().equals(getText().toLowerCase().trim())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return text == null ? 0 : text.toLowerCase().trim().hashCode();
    }
}
