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
            .b(30L, TimeUnit.SECONDS)
            .a();

    public static Gson gson = new Gson();

    public static String execute(String jsonRequest) {
        Request request = gson.fromJson(jsonRequest, Request.class);

        try {
            String httpMethod = request.httpMethod();
            String url = request.url();
            Map<String, List<String>> headers = request.headers();
            byte[] dataToSend = request.dataToSend();

            RequestBody requestBody = null;
            if (dataToSend != null) {
                requestBody = RequestBody.create(null, dataToSend);
            }

            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder()
                    .method(httpMethod, requestBody)
                    .g(url)
                    .a("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0");

            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String key = entry.getKey();
                List<String> values = entry.getValue();

                if (values.size() > 1) {
                    requestBuilder.f(key);
                    for (String value : values) {
                        requestBuilder.a(key, value);
                    }
                } else if (values.size() == 1) {
                    requestBuilder.c(key, values.get(0));
                }
            }

            Call call = httpClient.newCall(requestBuilder.b());
            Response cll = call.c();

            if (cll.c() == 429) {
                cll.close();
                return null;
            }

            ResponseBody responseBody = cll.a();
            String responseBodyStr = responseBody != null ? responseBody.v() : null;
            String latestUrl = cll.k0().h().toString();

            org.schabi.newpipe.extractor2.downloader.Response response =
                    new org.schabi.newpipe.extractor2.downloader.Response(
                            cll.c(),
                            cll.E(),
                            cll.v().h(),
                            responseBodyStr,
                            latestUrl);
            return gson.toJson(response);
        } catch (Exception ignored) {
            return null;
        }
    }
}
