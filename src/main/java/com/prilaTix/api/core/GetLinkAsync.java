/*
 * Resolves a link into a full StreamInfoImpl on a background thread. It uses the same getLink
 * helper as GetAudioLinkAsync but returns the whole parsed object instead of extracting audio
 * URLs. The type field is written in doInBackground and read in onPostExecute. It decides whether
 * to parse, to report the extractor's message, or to report the library setup failure.
 */
package com.prilaTix.api.core;

import android.os.AsyncTask;

import com.prilaTix.api.model.stream.g1.StreamInfoImpl;

@SuppressWarnings("unused")
public class GetLinkAsync extends AsyncTask<Void, Void, String> {

    public interface GetLinkCallback {

        void onSuccess(StreamInfoImpl response);

        void onError(Exception exception);

        void onPreExecute();
    }

    public enum TYPE {
        SUCCESS, FAILED, LIB_FAILED
    }

    public String url;
    public GetLinkCallback callback;
    public TYPE type;

    public GetLinkAsync(String urlId, GetLinkCallback callback) {
        // The value is used as given; unlike in GetAudioLinkAsync, no address prefix is added.
        this.url = urlId;
        this.callback = callback;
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
            return APIService.createMessage(e);
        }
    }

    @Override
    public void onPostExecute(String data) {
        super.onPostExecute(data);
        switch (type) {
            case SUCCESS:
                if (data != null) {
                    StreamInfoImpl info;
                    try {
                        info = APIService.get().gson.fromJson(data, StreamInfoImpl.class);
                    } catch (RuntimeException e) {
                        callback.onError(e);
                        break;
                    }
                    // This sits outside the try, so an exception from onSuccess propagates instead
                    // of becoming an onError call.
                    callback.onSuccess(info);
                }
                else callback.onError(new Exception("Getlink result is null"));
                break;
            case FAILED:
                callback.onError(new Exception(data));
                break;
            case LIB_FAILED:
                callback.onError(new Exception(APIService.get().getMessageInitLibFailed()));
                break;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Forwarded so the caller can act on the main thread before the work starts.
        callback.onPreExecute();
    }

}
