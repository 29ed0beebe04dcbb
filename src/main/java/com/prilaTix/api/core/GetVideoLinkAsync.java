/*
 * Resolves stream URLs for one video id in the background and delivers them to a callback. The
 * constructor turns the id into a watch page URL, the helper returns a JSON string, and type
 * records which branch ran. onPostExecute dispatches on type. For SUCCESS it parses the JSON into
 * a StreamInfoImpl and collects each video stream's url in order. Unlike the other tasks here, it
 * has no onPreExecute callback.
 */
package com.prilaTix.api.core;

import android.os.AsyncTask;

import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;

import java.util.ArrayList;

public class GetVideoLinkAsync extends AsyncTask<Void, Void, String> {

    public GetVideoLinkCallback callback;
    public TYPE type;
    public String url;

    public GetVideoLinkAsync(String videoId, GetVideoLinkCallback callback) {
        // The id is appended as is, so id abc yields a URL ending in v=abc.
        this.url = "https://www.youtube.com/watch?v=" + videoId;
        this.callback = callback;
    }

    private void whenSuccess(String result) {
        try {
            StreamInfoImpl listResult = APIService.get().gson.fromJson(result, StreamInfoImpl.class);
            ArrayList<String> directLinks = new ArrayList<>();
            for (VideoStreamImpl videoStream : listResult.getVideoStreams()) {
                directLinks.add(videoStream.url);
            }
            // An info with zero video streams is reported as an error rather than as an empty
            // success.
            if (!directLinks.isEmpty()) {
                callback.onSuccess(directLinks);
            } else callback.onError(new Exception("VideoStream directLinks is empty"));
        } catch (Exception e) {
            callback.onError(new Exception(APIService.createMessage(e)));
        }
    }

    @Override
    public String doInBackground(Void... voids) {
        if (!APIService.get().initLibSuccess) {
            type = TYPE.LIB_FAILED;
            return null;
        }
        try {
            type = TYPE.SUCCESS;
            return (String) APIService.get().ExtractorHelper_getLink.invoke(null, url);
        } catch (Exception e) {
            type = TYPE.FAILED;
            // On failure the returned string is the error message, not JSON, which is why
            // onPostExecute wraps it in an Exception instead of parsing it.
            return APIService.createMessage(e);
        }
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        switch (type) {
            case SUCCESS:
                if (result != null) {
                    whenSuccess(result);
                } else callback.onError(new Exception("Getlink result is null"));
                break;
            case FAILED:
                callback.onError(new Exception(result));
                break;
            case LIB_FAILED:
                callback.onError(new Exception(APIService.get().getMessageInitLibFailed()));
                break;
        }
    }

    public enum TYPE {
        SUCCESS, FAILED, LIB_FAILED
    }

    public interface GetVideoLinkCallback {
        void onSuccess(ArrayList<String> directLinks);

        void onError(Exception error);
    }
}
