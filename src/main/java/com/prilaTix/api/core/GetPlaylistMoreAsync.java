/*
 * Fetches the next page of a playlist on a background thread and reports it to a callback on the
 * main thread. onPreExecute notifies the callback first. doInBackground records an outcome in type
 * and returns either the helper's raw array or a one-element array holding an error message.
 * onPostExecute then switches on type to choose the success or error path. On success, element 0
 * is parsed from JSON with the shared Gson instance and element 1 is handed on as the following
 * page token.
 */
package com.prilaTix.api.core;

import android.os.AsyncTask;

import com.prilaTix.api.model.stream.g1.ListStreamInfoItemImpl;

public class GetPlaylistMoreAsync extends AsyncTask<Void, Void, Object[]> {

    public final String url;
    public final Object nextPage;
    public final GetPlaylistMoreCallback callback;
    /**
     * Set by doInBackground and read by onPostExecute; it decides how the result array is
     * interpreted.
     */
    public TYPE type;

    public GetPlaylistMoreAsync(String playlistId, Object nextPage, GetPlaylistMoreCallback callback) {
        this.url = playlistId;
        this.nextPage = nextPage;
        this.callback = callback;
    }

    @Override
    public Object[] doInBackground(Void... voids) {
        if (!APIService.get().initLibSuccess) {
            type = TYPE.LIB_FAILED;
            return null;
        }
        // A null token means there is no further page, so the helper is never called.
        if (nextPage == null) {
            type = TYPE.NEXTPAGE_NULL;
            return null;
        }
        try {
            // Set before the call so that a normal return leaves SUCCESS, while an exception
            // overwrites it with FAILED.
            type = TYPE.SUCCESS;
            return (Object[]) APIService.get().ExtractorHelper_getPlaylistMore.invoke(null, url, nextPage);
        } catch (Exception e) {
            type = TYPE.FAILED;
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
                } else callback.onError(new Exception("GetPlaylistMoreAsync result is null"));
                break;
            case FAILED:
                // In the FAILED case the array comes from the catch block, so index 0 holds the
                // message.
                callback.onError(new Exception(String.valueOf(result[0])));
                break;
            case LIB_FAILED:
                callback.onError(new Exception(APIService.get().getMessageInitLibFailed()));
                break;
            case NEXTPAGE_NULL:
                callback.onError(new Exception("GetPlaylistMoreAsync nextPage is null"));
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
            // Expects result[0] to be a JSON string and result[1] the next page token; a failed
            // cast or parse becomes onError instead of escaping.
            ListStreamInfoItemImpl listResult = APIService.get().gson.fromJson((String) result[0], ListStreamInfoItemImpl.class);
            callback.onSuccess(listResult, result[1]);
        } catch (Exception e) {
            callback.onError(new Exception(APIService.createMessage(e)));
        }
    }

    public interface GetPlaylistMoreCallback {
        void onSuccess(ListStreamInfoItemImpl playlistInfo, Object nextPage);

        void onError(Exception error);

        void onPreExecute();
    }

    public enum TYPE {
        SUCCESS, FAILED, LIB_FAILED, NEXTPAGE_NULL
    }
}
