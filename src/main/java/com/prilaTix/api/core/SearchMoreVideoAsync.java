/*
 * Runs a follow-up video search for a keyword from a saved next-page value on a background thread,
 * then reports the outcome to a SearchVideoAsync callback on the UI thread. doInBackground records
 * the outcome in the shared type field and returns either the helper's result array or a
 * one-element message array. onPostExecute branches on type.ordinal(). On success, the result is
 * expected as a JSON string of ListStreamInfoItemImpl at index 0 and the next next-page value at
 * index 1.
 */
package com.prilaTix.api.core;

import android.os.AsyncTask;

import com.prilaTix.api.model.stream.g1.ListStreamInfoItemImpl;

public class SearchMoreVideoAsync extends AsyncTask<Void, Void, Object[]> {
    public SearchVideoAsync.SearchVideoCallback callback;
    public String keyword;
    public Object nextPage;
    public TYPE type;

    /**
     * Constant order is load-bearing, because onPostExecute compares ordinal() against 0 to 3
     * rather than against the constants.
     */
    public enum TYPE {
        SUCCESS,
        FAILED,
        LIB_FAILED,
        NEXTPAGE_NULL
    }

    public SearchMoreVideoAsync(String keyword, Object nextPage, SearchVideoAsync.SearchVideoCallback callback) {
        this.keyword = keyword;
        this.nextPage = nextPage;
        this.callback = callback;
    }

    private void whenSuccess(Object[] result) {
        try {
            // Gson parses index 0 and index 1 is handed back so the caller can request the
            // following page; a bad cast or parse error reaches onError as the raw exception.
            callback.onSuccess(APIService.get().gson.fromJson((String) result[0], ListStreamInfoItemImpl.class), result[1]);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    @Override // android.os.AsyncTask
    public Object[] doInBackground(Void... params) {
        // The library check comes first, so a missing nextPage is only reported when
        // initialisation succeeded; both early cases return null and rely on type alone.
        if (!APIService.get().initLibSuccess) {
            this.type = TYPE.LIB_FAILED;
        } else if (this.nextPage == null) {
            this.type = TYPE.NEXTPAGE_NULL;
        } else {
            try {
                // Set before the call so that a thrown exception can overwrite it with FAILED.
                this.type = TYPE.SUCCESS;
                return (Object[]) APIService.get().ExtractorHelper_searchMore.invoke(null, this.keyword, 0, this.nextPage);
            } catch (Exception e) {
                this.type = TYPE.FAILED;
                // Only the message travels to the UI thread, where onPostExecute wraps it in a new
                // Exception.
                return new Object[]{APIService.createMessage(e)};
            }
        }
        return null;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Object[] result) {
        Exception e;
        super.onPostExecute(result);
        // 0 is SUCCESS, 1 FAILED, 2 LIB_FAILED and 3 NEXTPAGE_NULL; a SUCCESS with a null result
        // is also turned into an error.
        int ordinal= this.type.ordinal();
        if (ordinal != 0) {

            if (ordinal == 1) {
                this.callback.onError(new Exception(String.valueOf(result[0])));
                return;
            } else if (ordinal != 2) {
                if (ordinal != 3) {
                    return;
                }
                e = new Exception("Searchmore nextPage is null");
            } else {
                e = new Exception(APIService.get().getMessageInitLibFailed());
            }
        } else if (result != null) {
            whenSuccess(result);
            return;
        } else {
            e = new Exception("Getlink result is null");
        }
        this.callback.onError(e);
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        // Notifies the caller on the UI thread before any background work starts.
        this.callback.onPreExecute();
    }
}
