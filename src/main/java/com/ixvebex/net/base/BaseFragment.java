/*
 * Base for the app's fragments. onCreate stores the context, a JSONObjectUtil and preferences and
 * applies the saved language. onCreateView inflates the subclass layout, binds it with ButterKnife
 * and runs initViews. Helpers defer work until the API helper is ready, log under the concrete
 * class name and ask the media scanner to index a file.
 */
package com.ixvebex.net.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.lorbevel.youtubeextractorhtml.util.JSONObjectUtil;
import com.prilaTix.api.core.APIHelper;
import com.ixvebex.net.utils.setting.Language;

import java.io.File;

public abstract class BaseFragment extends Fragment {
    public View rootView;
    public Context context;
    public STSharedPreferences prefs;
    public JSONObjectUtil jsonUtil;

    private void initPrefs(Context context) {
        prefs = new STSharedPreferences(context);
        Language.getInstance().applyAppLocale(context, prefs.getLanguage());
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    private void inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // An exception from inflating, binding or initViews is only printed; if inflating itself
        // failed, rootView keeps its previous value or null and that is what onCreateView returns.
        try {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getContext();
        jsonUtil  = new JSONObjectUtil();
        // The locale is applied before super.onCreate using the context from getContext, so the
        // fragment must already be attached.
        initPrefs(context);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach a previously created root view so it can be reused as the new content
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // A fresh view is still inflated on every call; the detach above only stops the old view
        // from staying attached to its former parent.
        inflateView(inflater, container);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * context is null until onCreate runs, so this and notifyMediaScanner must not be called earlier.
     * The task runs even when class loading failed.
     */
    public void runWhenApiReady(Runnable runnable) {
        APIHelper.checkInstance(context, new APIHelper.APIServiceCallback() {
            @Override
            public void notify(String notify) {

            }

            @Override
            public void initClassloader(boolean success) {
                runnable.run();
            }
        });
    }
    public void logDebug(String message) {
        // The tag is the runtime subclass's simple name, not BaseFragment.
        Log.d(getClass().getSimpleName(), message);
    }


    public void notifyMediaScanner(File f) {
        try {
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(f)));
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(f.getAbsoluteFile())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
