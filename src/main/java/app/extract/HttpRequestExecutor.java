/*
 * Runs one HTTP call described by a JSON-encoded Request, using a shared OkHttp client with a
 * 30-second read timeout, and returns the outcome as a JSON-encoded Response holding status,
 * message, headers, body text and final URL. The call is synchronous and blocks the calling
 * thread. Status 429 and any exception during the call yield null.
 */
package app.extract;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.schabi.newpipe.extractor2.downloader.Request;

public class HttpRequestExecutor {

    public static OkHttpClient httpClient = new OkHttpClient.Builder()
            .readTimeout(30L, TimeUnit.SECONDS)
            .build();

    public static Gson gson = new Gson();

    public static String execute(String jsonRequest) {
        // Parsing sits outside the try, so malformed JSON throws to the caller, while a null input
        // gives a null request that fails below and returns null.
        Request request = gson.fromJson(jsonRequest, Request.class);

        try {
            String httpMethod = request.httpMethod();
            String url = request.url();
            Map<String, List<String>> headers = request.headers();
            byte[] dataToSend = request.dataToSend();

            RequestBody requestBody = null;
            if (dataToSend != null) {
                // A null media type means the body sets no Content-Type.
                requestBody = RequestBody.create(null, dataToSend);
            }

            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder()
                    .method(httpMethod, requestBody)
                    .url(url)
                    .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0");

            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String key = entry.getKey();
                List<String> values = entry.getValue();

                // Several values replace any header already set under that name, including the
                // default User-Agent, then add each one; a single value overwrites; an empty list
                // is skipped.
                if (values.size() > 1) {
                    requestBuilder.removeHeader(key);
                    for (String value : values) {
                        requestBuilder.addHeader(key, value);
                    }
                } else if (values.size() == 1) {
                    requestBuilder.header(key, values.get(0));
                }
            }

            Call call = httpClient.newCall(requestBuilder.build());
            Response cll = call.execute();

            if (cll.code() == 429) {
                cll.close();
                return null;
            }

            ResponseBody responseBody = cll.body();
            String responseBodyStr = responseBody != null ? responseBody.string() : null;
            // Reads the URL of the request that produced this response, which differs from the one
            // sent when redirects were followed.
            String latestUrl = cll.request().url().toString();

            org.schabi.newpipe.extractor2.downloader.Response response =
                    new org.schabi.newpipe.extractor2.downloader.Response(
                            cll.code(),
                            cll.message(),
                            cll.headers().toMultimap(),
                            responseBodyStr,
                            latestUrl);
            return gson.toJson(response);
        } catch (Exception ignored) {
            return null;
        }
    }
}
