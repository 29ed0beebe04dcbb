/*
 * Loads a following page of playlist search results. It mirrors SearchMoreChannelAsync, except
 * that it passes 1 to the search-more helper and parses into ListPlaylistInfoItemImpl. Results go
 * through SearchPlaylistAsync.SearchPlaylistCallback. onPreExecute notifies the callback,
 * doInBackground checks the library state and the token and records the outcome in type, and
 * onPostExecute switches on type to either parse the result or call onError.
 */
package com.prilaTix.api.core;

import android.os.AsyncTask;

import com.prilaTix.api.model.playlist.ListPlaylistInfoItemImpl;

public class SearchMorePlaylistAsync extends AsyncTask<Void, Void, Object[]> {

    public String keyword;
    public SearchPlaylistAsync.SearchPlaylistCallback callback;
    public TYPE type;
    /**
     * Token from a previous page; null yields the NEXTPAGE_NULL error without calling the helper.
     */
    public Object nextPage;

    public SearchMorePlaylistAsync(String keyword, Object nextPage, SearchPlaylistAsync.SearchPlaylistCallback callback) {
        this.keyword = keyword;
        this.nextPage = nextPage;
        this.callback = callback;
    }

    @Override
    public Object[] doInBackground(Void... voids) {
        if (!APIService.get().initLibSuccess) {
            type = TYPE.LIB_FAILED;
            return null;
        }
        if (nextPage == null) {
            type = TYPE.NEXTPAGE_NULL;
            return null;
        }
        try {
            type = TYPE.SUCCESS;
            // Same helper as the channel version, with 1 instead of 2 as the second argument.
            return (Object[]) APIService.get().ExtractorHelper_searchMore.invoke(null, keyword, 1, nextPage);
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
                } else callback.onError(new Exception("Getlink result is null"));
                break;
            case FAILED:
                // The FAILED branch relies on the one-element array built in the catch block of
                // doInBackground.
                callback.onError(new Exception(String.valueOf(result[0])));
                break;
            case LIB_FAILED:
                callback.onError(new Exception(APIService.get().getMessageInitLibFailed()));
                break;
            case NEXTPAGE_NULL:
                callback.onError(new Exception("Searchmore nextPage is null"));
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
            // A two-element array is assumed, with JSON at index 0 and the next page token at
            // index 1; a parse error goes to onError unchanged.
            ListPlaylistInfoItemImpl listResult = APIService.get().gson.fromJson((String) result[0], ListPlaylistInfoItemImpl.class);
            callback.onSuccess(listResult, result[1]);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    public enum TYPE {
        SUCCESS, FAILED, LIB_FAILED, NEXTPAGE_NULL
    }
}
