/*
 * Fetches a channel in the background and delivers the parsed ChannelInfoImpl together with a
 * paging token. On success the extractor returns a two-element array: JSON text, then the
 * next-page object. On failure the task returns a one-element array holding the message instead,
 * and type tells onPostExecute which shape it has. The token is passed on untouched, for later use
 * with GetChannelMoreAsync.
 */
package com.prilaTix.api.core;

import android.os.AsyncTask;

import com.prilaTix.api.model.channel.ChannelInfoImpl;

@SuppressWarnings("unused")
public class GetChannelAsync extends AsyncTask<Void, Void, Object[]> {

    public interface GetChannelCallback {

        void onSuccess(ChannelInfoImpl channelInfo, Object nextPage);

        void onError(Exception exception);

        void onPreExecute();
    }

    public enum TYPE {
        SUCCESS, FAILED, LIB_FAILED
    }

    public final String url;
    public final GetChannelCallback callback;
    public TYPE type;

    public GetChannelAsync(String videoUrl, GetChannelCallback callback) {
        this.url = videoUrl;
        this.callback = callback;
    }

    @Override
    public Object[] doInBackground(Void... voids) {
        if (!APIService.get().initLibSuccess) {
            type = TYPE.LIB_FAILED;
            return null;
        }
        try {
            type = TYPE.SUCCESS;
            // Setting SUCCESS first means any throw from the call switches type to FAILED in the
            // catch.
            return (Object[]) APIService.get().ExtractorHelper_getChannel.invoke(null, url);
        } catch (Exception e) {
            type = TYPE.FAILED;
            return new Object[]{APIService.createMessage(e)};
        }
    }

    @Override
    public void onPostExecute(Object[] data) {
        super.onPostExecute(data);
        switch (type) {
            case SUCCESS:
                if (data != null) whenSuccess(data);
                else callback.onError(new Exception("Get channel result is null"));
                break;
            case FAILED:
                // Indexing is valid here only because doInBackground always pairs FAILED with a
                // one-element message array.
                callback.onError(new Exception(String.valueOf(data[0])));
                break;
            case LIB_FAILED:
                callback.onError(new Exception(APIService.get().getMessageInitLibFailed()));
                break;
        }
    }

    /**
     * A cast failure on index 0 and a parse failure are both wrapped through createMessage and
     * sent to onError.
     */
    private void whenSuccess(Object[] data) {
        try {
            ChannelInfoImpl channelInfo = APIService.get().gson.fromJson((String) data[0], ChannelInfoImpl.class);
            callback.onSuccess(channelInfo, data[1]);
        } catch (Exception e) {
            callback.onError(new Exception(APIService.createMessage(e)));
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts.
        callback.onPreExecute();
    }
}
