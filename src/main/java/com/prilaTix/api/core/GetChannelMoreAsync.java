/*
 * Loads the next page of a channel's streams, using the url and the nextPage token from an earlier
 * GetChannelAsync or GetChannelMoreAsync result. A failed library setup or a null token stops
 * doInBackground early with a null result. Each outcome is tagged in type for onPostExecute. On
 * success the JSON at index 0 becomes a ListStreamInfoItemImpl, and index 1 is forwarded as the
 * token for the following page.
 */
package com.prilaTix.api.core;

import android.os.AsyncTask;

import com.prilaTix.api.model.stream.g1.ListStreamInfoItemImpl;

@SuppressWarnings("unused")
public class GetChannelMoreAsync extends AsyncTask<Void, Void, Object[]> {

    public interface GetChannelMoreCallback {

        void onSuccess(ListStreamInfoItemImpl response, Object nextPage);

        void onError(Exception exception);

        void onPreExecute();
    }

    public enum TYPE {
        SUCCESS, FAILED, LIB_FAILED, NEXTPAGE_NULL
    }

    public final String url;
    public final Object nextPage;
    public final GetChannelMoreCallback callback;
    public TYPE type;

    public GetChannelMoreAsync(String videoUrl, Object nextPage, GetChannelMoreCallback callback) {
        this.url = videoUrl;
        this.nextPage = nextPage;
        this.callback = callback;
    }

    @Override
    public Object[] doInBackground(Void... voids) {

        if (!APIService.get().initLibSuccess) {
            type = TYPE.LIB_FAILED;
            return null;
        } else if (nextPage == null) {
            type = TYPE.NEXTPAGE_NULL;
            return null;
        }

        try {
            type = TYPE.SUCCESS;
            return (Object[]) APIService.get().ExtractorHelper_getChannelMore.invoke(null, url, nextPage);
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
                else callback.onError(new Exception("GetChannelMoreAsync result is null"));
                break;
            case FAILED:
                // Only FAILED carries the one-element message array; the LIB_FAILED and
                // NEXTPAGE_NULL results are null and are never indexed.
                callback.onError(new Exception(String.valueOf(data[0])));
                break;
            case LIB_FAILED:
                callback.onError(new Exception(APIService.get().getMessageInitLibFailed()));
                break;
            // A caller asking past the last token sees this as onError, not as an empty success.
            case NEXTPAGE_NULL:
                callback.onError(new Exception("GetChannelMoreAsync nextPage is null"));
                break;
        }
    }

    /**
     * A failure casting or parsing index 0, or any throw from onSuccess, is wrapped through
     * createMessage and sent to onError.
     */
    private void whenSuccess(Object[] data) {
        try {
            ListStreamInfoItemImpl response = APIService.get().gson.fromJson((String)
                    data[0], ListStreamInfoItemImpl.class);
            callback.onSuccess(response, data[1]);
        } catch (Exception e) {
            callback.onError(new Exception(APIService.createMessage(e)));
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Lets the caller react on the main thread before the background call begins.
        callback.onPreExecute();
    }
}
