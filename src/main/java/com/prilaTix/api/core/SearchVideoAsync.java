package com.prilaTix.api.core;

import android.os.AsyncTask;

import com.prilaTix.api.model.stream.g1.ListStreamInfoItemImpl;

/**
 * Runs a video search off the main thread and reports through the callback on the main thread.
 */
public class SearchVideoAsync extends AsyncTask<Void, Void, Object[]> {
    public SearchVideoCallback callback;
    public String keyword;
    public TYPE type;

    public enum TYPE {
        SUCCESS,
        FAILED,
        LIB_FAILED
    }
    public interface SearchVideoCallback {
        void onPreExecute();

        /**
         * nextPage is handed back so a later request can continue the search.
         */
        void onSuccess(ListStreamInfoItemImpl searchInfo, Object nextPage);

        void onError(Exception e);
    }

    public SearchVideoAsync(String keyword, SearchVideoCallback callback) {
        this.keyword = keyword;
        this.callback = callback;
    }

    private void whenSuccess(Object[] result) {
        try {
            this.callback.onSuccess(APIService.get().gson.fromJson((String) result[0], ListStreamInfoItemImpl.class), result[1]);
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
        try {
            this.type = TYPE.SUCCESS;
            // Kind 0 asks the extractor for videos; the array holds the JSON at [0] and the
            // next-page value at [1].
            return (Object[]) APIService.get().ExtractorHelper_search.invoke(null, this.keyword, 0);
        } catch (Exception e) {
            this.type = TYPE.FAILED;
            return new Object[]{APIService.createMessage(e)};
        }
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Object[] result) {
        super.onPostExecute(result);
        switch (this.type) {
            case SUCCESS:
                if (result != null) {
                    whenSuccess(result);
                } else {
                    this.callback.onError(new Exception("Search video result is null"));
                }
                break;
            case FAILED:
                this.callback.onError(new Exception(String.valueOf(result[0])));
                break;
            case LIB_FAILED:
                this.callback.onError(new Exception(APIService.get().getMessageInitLibFailed()));
                break;
        }
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        this.callback.onPreExecute();
    }
}
