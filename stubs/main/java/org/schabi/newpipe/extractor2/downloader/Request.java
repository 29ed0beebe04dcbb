package org.schabi.newpipe.extractor2.downloader;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the request object of the extractor library that the app loads at run time (not
 * to be had). The library hands it as JSON to app.extract.HttpRequestExecutor.execute; only the
 * members that HttpRequestExecutor reads are here.
 */
public class Request {
    private final String httpMethod;
    private final String url;
    private final Map<String, List<String>> headers;
    private final byte[] dataToSend;

    public Request(String httpMethod, String url, Map<String, List<String>> headers, byte[] dataToSend) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.headers = headers;
        this.dataToSend = dataToSend;
    }

    public String httpMethod() {
        return httpMethod;
    }

    public String url() {
        return url;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    public byte[] dataToSend() {
        return dataToSend;
    }
}
