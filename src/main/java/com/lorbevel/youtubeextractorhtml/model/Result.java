/*
 * Pairs a payload with the exceptions collected while producing it, both stored unchanged.
 */
package com.lorbevel.youtubeextractorhtml.model;

import java.util.ArrayList;

public class Result<T> {
    public final T data;
    public final ArrayList<Exception> errors;

    public Result(T data, ArrayList<Exception> errors) {
        this.data = data;
        this.errors = errors;
    }
}
