/*
 * Runs a first-page channel search for a keyword in the background and delivers the parsed list
 * together with a next page token. onPreExecute notifies the callback, doInBackground calls the
 * search helper and records the outcome in type, and onPostExecute dispatches on that outcome. A
 * successful result is a two-element array. Element 0 is JSON for ListChannelInfoItemImpl and
 * element 1 is the token that SearchMoreChannelAsync accepts.
 */
package com.prilaTix.api.core;

import android.os.AsyncTask;

import com.prilaTix.api.model.channel.ListChannelInfoItemImpl;

public class SearchChannelAsync extends AsyncTask<Void, Void, Object[]> {

    public SearchChannelCallback callback;
    public String keyword;
    public TYPE type;

    public SearchChannelAsync(String keyword, SearchChannelCallback callback) {
        this.keyword = keyword;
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
            // The literal 2 is passed through to the helper unchanged; SearchMoreChannelAsync
            // passes the same value, while the playlist search passes 1.
            return (Object[]) APIService.get().ExtractorHelper_search.invoke(null, keyword, 2);
        } catch (Exception e) {
            type = TYPE.FAILED;
            // Wrapping the message in an array keeps the return type uniform, so FAILED results
            // are read from index 0.
            return new Object[]{APIService.createMessage(e)};
        }
    }

    @Override
    public void onPostExecute(Object[] result) {
        super.onPostExecute(result);
        switch (type) {
            case SUCCESS:
                if (result != null) {
                    whenSuccess(result);
                } else callback.onError(new Exception("Search video result is null"));
                break;
            case FAILED:
                callback.onError(new Exception(String.valueOf(result[0])));
                break;
            case LIB_FAILED:
                callback.onError(new Exception(APIService.get().getMessageInitLibFailed()));
                break;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        callback.onPreExecute();
    }

    private void whenSuccess(Object[] result) {
        try {
            // result[0] must be a JSON string; a failed cast or parse is reported through onError
            // with a message built by createMessage.
            ListChannelInfoItemImpl listResult = APIService.get().gson.fromJson((String) result[0], ListChannelInfoItemImpl.class);
            callback.onSuccess(listResult, result[1]);
        } catch (Exception e) {
            callback.onError(new Exception(APIService.createMessage(e)));
        }
    }

    public enum TYPE {
        SUCCESS, FAILED, LIB_FAILED
    }

    public interface SearchChannelCallback {
        void onSuccess(ListChannelInfoItemImpl videoInfo, Object nextPage);

        void onError(Exception error);

        void onPreExecute();
    }
}
