/*
 * Resolves a video id to a list of audio stream URLs on a background thread and hands them to a
 * callback on the main thread. doInBackground records an outcome in type and returns either the
 * extractor's JSON text or an error message. onPostExecute switches on type and parses the JSON
 * with the shared Gson. It reports success only when at least one audio URL was found.
 */
package com.prilaTix.api.core;

import android.os.AsyncTask;

import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.AudioStreamImpl;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class GetAudioLinkAsync extends AsyncTask<Void, Void, String> {

    public interface GetAudioLinkCallback {

        void onSuccess(ArrayList<String> directLinks);

        void onError(Exception exception);
    }

    public enum TYPE {
        SUCCESS, FAILED, LIB_FAILED
    }

    public String url;
    public GetAudioLinkCallback callback;
    public TYPE type;

    /**
     * Expects a bare video id and prefixes the watch-page address to it, so a full URL passed here
     * would be prefixed a second time.
     */
    public GetAudioLinkAsync(String urlId, GetAudioLinkCallback callback) {
        this.url = "https://www.youtube.com/watch?v=" + urlId;
        this.callback = callback;
    }

    @Override
    public String doInBackground(Void... voids) {
        if (!APIService.get().initLibSuccess) {
            type = TYPE.LIB_FAILED;
            return null;
        }
        try {
            // Set before the call so that a throw below overwrites it with FAILED; onPostExecute
            // needs type to be set on every path.
            type = TYPE.SUCCESS;
            return (String) APIService.get().ExtractorHelper_getLink.invoke(null, url);
        } catch (Exception e) {
            type = TYPE.FAILED;
            return APIService.createMessage(e);
        }
    }

    @Override
    public void onPostExecute(String data) {
        super.onPostExecute(data);
        switch (type) {
            case SUCCESS:
                if (data != null) {
                    try {
                        StreamInfoImpl response = APIService.get().gson.fromJson(data, StreamInfoImpl.class);
                        ArrayList<String> directLinks = new ArrayList<>();
                        for (AudioStreamImpl audioStream : response.getAudioStreams())
                            directLinks.add(audioStream.url);
                        // A response with no audio streams is reported as an error, not as an
                        // empty success.
                        if (directLinks.isEmpty())
                            callback.onError(new Exception("AudioStream directLinks is empty"));
                        else
                            callback.onSuccess(directLinks);
                    } catch (Exception e) {
                        // Also catches anything thrown by onSuccess itself, and that exception
                        // then goes to onError as well.
                        callback.onError(new Exception(APIService.createMessage(e)));
                    }
                } else callback.onError(new Exception("Getlink result is null"));
                break;
            case FAILED:
                callback.onError(new Exception(data));
                break;
            case LIB_FAILED:
                callback.onError(new Exception(APIService.get().getMessageInitLibFailed()));
                break;
        }
    }
}
