/*
 * Searches playlists for a keyword on a background thread and returns the first page through
 * SearchPlaylistCallback. The flow matches the video search-more task. doInBackground sets type
 * and returns either the helper's array or a one-element message array. onPostExecute turns type
 * and the result into either onSuccess, with the parsed ListPlaylistInfoItemImpl and a next-page
 * value, or onError.
 */
package com.prilaTix.api.core;

import android.os.AsyncTask;

import com.prilaTix.api.model.playlist.ListPlaylistInfoItemImpl;

public class SearchPlaylistAsync extends AsyncTask<Void, Void, Object[]> {
    public SearchPlaylistCallback callback;
    public String keyword;
    public TYPE type;

    /**
     * onPostExecute matches these by ordinal 0 to 2, so adding or reordering constants changes
     * which branch runs.
     */
    public enum TYPE {
        SUCCESS,
        FAILED,
        LIB_FAILED
    }
    /**
     * onPreExecute fires first. If onSuccess throws, whenSuccess catches it and onError is also
     * called.
     */
    public interface SearchPlaylistCallback {
        void onError(Exception e);

        void onPreExecute();

        void onSuccess(ListPlaylistInfoItemImpl searchInfo, Object nextPage);
    }

    public SearchPlaylistAsync(String keyword, SearchPlaylistCallback callback) {
        this.keyword = keyword;
        this.callback = callback;
    }

    private void whenSuccess(Object[] result) {
        try {
            // Unlike the video search-more task, failures here are rewrapped through createMessage
            // instead of being passed on raw.
            this.callback.onSuccess((ListPlaylistInfoItemImpl) APIService.get().gson.fromJson((String) result[0], ListPlaylistInfoItemImpl.class), result[1]);
        } catch (Exception e) {
            callback.onError(new Exception(APIService.createMessage(e)));
        }
    }

    @Override // android.os.AsyncTask
    public Object[] doInBackground(Void... params) {
        if (!APIService.get().initLibSuccess) {
            this.type = TYPE.LIB_FAILED;
            return null;
        }
        // On success the returned array is read as a JSON string at index 0 and a next-page value
        // at index 1.
        try {
            this.type = TYPE.SUCCESS;
            return (Object[]) APIService.get().ExtractorHelper_search.invoke(null, this.keyword, 1);
        } catch (Exception e) {
            this.type = TYPE.FAILED;
            return new Object[]{APIService.createMessage(e)};
        }
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Object[] result) {
        Exception e;
        super.onPostExecute(result);
        // 0 is SUCCESS, 1 FAILED and 2 LIB_FAILED.
        int ordinal = this.type.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                this.callback.onError(new Exception(String.valueOf(result[0])));
                return;
            } else if (ordinal != 2) {
                return;
            } else {
                e = new Exception(APIService.get().getMessageInitLibFailed());
            }
        } else if (result != null) {
            whenSuccess(result);
            return;
        } else {
            e = new Exception("Search playlist result is null");
        }
        this.callback.onError(e);
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        this.callback.onPreExecute();
    }
}
