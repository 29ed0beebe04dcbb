/*
 * Loads a following page of channel search results for a keyword. It reuses
 * SearchChannelAsync.SearchChannelCallback, so the same listener can take both the first and later
 * pages. The background step does not run the search when the library failed to initialise or when
 * no page token was given, and it records the reason in type. Otherwise it calls the search-more
 * helper with the keyword, the value 2 and the token. A successful array is parsed like the first
 * page, with JSON at index 0 and the next token at index 1.
 */
package com.prilaTix.api.core;

import android.os.AsyncTask;

import com.prilaTix.api.model.channel.ListChannelInfoItemImpl;

public class SearchMoreChannelAsync extends AsyncTask<Void, Void, Object[]> {

    public String keyword;
    public SearchChannelAsync.SearchChannelCallback callback;
    public TYPE type;
    public Object nextPage;

    public SearchMoreChannelAsync(String keyword, Object nextPage, SearchChannelAsync.SearchChannelCallback callback) {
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
        // Checked after the library test, so when both problems occur the library failure is the
        // one reported.
        if (nextPage == null) {
            type = TYPE.NEXTPAGE_NULL;
            return null;
        }
        try {
            type = TYPE.SUCCESS;
            // nextPage is handed back to the helper unchanged; this class never inspects its type.
            return (Object[]) APIService.get().ExtractorHelper_searchMore.invoke(null, keyword, 2, nextPage);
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
            ListChannelInfoItemImpl listResult = APIService.get().gson.fromJson((String) result[0], ListChannelInfoItemImpl.class);
            callback.onSuccess(listResult, result[1]);
        } catch (Exception e) {
            // Here the caught exception reaches the callback as is rather than being rebuilt from
            // createMessage.
            callback.onError(e);
        }
    }

    public enum TYPE {
        SUCCESS, FAILED, LIB_FAILED, NEXTPAGE_NULL
    }
}
