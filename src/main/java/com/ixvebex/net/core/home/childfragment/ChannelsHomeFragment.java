/*
 * Shows the home channels tab: a vertical list of ParentTube sections fetched for the user's
 * language. When a YouTube session is stored, a section of subscribed channels is added to the
 * list. initViews builds the list and adapter once. Each onResume with a network connection reads
 * the session cookies and calls loadParentChannels, whose result replaces all sections and then
 * either hides the spinner or chains loadSubscribedChannels. Both loads run through
 * MultiThreadJava.executeAsync: they fetch in runInBackground and update the views in onResult.
 */
package com.ixvebex.net.core.home.childfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.youtubeextractorhtml.core.YoutubeHtmlHelper;
import com.lorbevel.youtubeextractorhtml.model.ChannelTube;
import com.lorbevel.youtubeextractorhtml.model.ParentTube;
import com.lorbevel.youtubeextractorhtml.model.Result;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.home.adapter.ParentChanelHomeAdapter;
import com.ixvebex.net.core.me.login.LoginYoutubeActivity;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class ChannelsHomeFragment extends BaseFragment {
    @BindView(R.id.ll_no_sign_in)
    LinearLayout llNoSignIn;
    @BindView(R.id.ll_connection)
    LinearLayout llConnection;
    @BindView(R.id.rc_channels)
    RecyclerView rcChannels;
    @BindView(R.id.pr_chanel_home)
    ProgressBar prChanelHome;
    private ParentChanelHomeAdapter adapter;
    /**
     * Backing list handed to the adapter in setupAdapter. Both loads change this same list in
     * place and then call notifyDataSetChanged.
     */
    private ArrayList<ParentTube> parentTubes;
    /**
     * YouTube session cookies. An empty value skips the subscribed-channels load, so only the
     * recommendation sections show.
     */
    private String cookies = "";

    private void setupAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcChannels.setLayoutManager(linearLayoutManager);
        parentTubes = new ArrayList<>();
        adapter = new ParentChanelHomeAdapter(context, parentTubes);
        rcChannels.setAdapter(adapter);
    }

    private void loadParentChannels() {
        // The spinner stays visible until a result arrives. If the subscription load fails, it is
        // never hidden.
        prChanelHome.setVisibility(View.VISIBLE);
        llConnection.setVisibility(View.GONE);

        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<Result<ArrayList<ParentTube>>>() {
            @Override
            public Result<ArrayList<ParentTube>> runInBackground() {
                return YoutubeHtmlHelper.getRecommendations(prefs.getLanguage());
            }

            @Override
            public void onResult(Result<ArrayList<ParentTube>> result) {
                // Clearing first keeps repeated resumes from stacking duplicate sections.
                // result.data must be non-null, or addAll throws.
                parentTubes.clear();
                parentTubes.addAll(result.data);
                // Without a session, the list is shown now. With one, the notify and spinner
                // hiding wait for loadSubscribedChannels.
                if (TextUtils.isEmpty(cookies)) {
                    prChanelHome.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else loadSubscribedChannels();
            }
        });

    }

    private void loadAfterSignIn() {
        // The session is read again on every load, so a sign-in finished in LoginYoutubeActivity
        // takes effect on the next resume.
        cookies = Dbcontext.getInstance().getYoutubeSession(context);
        llNoSignIn.setVisibility(View.GONE);
        rcChannels.setVisibility(View.VISIBLE);
        loadParentChannels();
    }

    private void loadSubscribedChannels() {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<Result<ArrayList<ChannelTube>>>() {
            @Override
            public Result<ArrayList<ChannelTube>> runInBackground() {
                return YoutubeHtmlHelper.searchChannels(cookies);
            }

            @Override
            public void onResult(Result<ArrayList<ChannelTube>> result) {
                // Any failure here, such as null result.data in the copy, is only printed. It
                // leaves the spinner visible and the list not notified.
                try {
                    // Subscribed channels go right after the first section, or first when there is
                    // no recommendation section
                    parentTubes.add(Math.min(1, parentTubes.size()), new ParentTube("Subscribe channels", new ArrayList<>(result.data)));
                    adapter.notifyDataSetChanged();
                    prChanelHome.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from scratch while online. Offline, only the connection panel is
        // shown.
        if (Utils.isAnyNetworkConnected(context)) {
            loadAfterSignIn();
        } else {
            llConnection.setVisibility(View.VISIBLE);
            llNoSignIn.setVisibility(View.GONE);
            rcChannels.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_sign_in_youtube, R.id.txt_retry})
    public void clickSubHome(View view) {
        switch (view.getId()) {
            case R.id.ll_sign_in_youtube:
                // A failure to start the login screen is printed, and the click event is then not
                // logged.
                try {
                    startActivity(new Intent(context, LoginYoutubeActivity.class));
                    FirebaseEventUtils.getInstance().logEvent(context, "CLICK_SIGN_IN", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_retry:
                // Retry does nothing while still offline, so the connection panel stays up.
                if (Utils.isAnyNetworkConnected(context)) {
                    loadAfterSignIn();
                }
                break;
        }
    }

    @Override
    public void initViews() {
        // Must run before onResume loads data, because the loads write into parentTubes and the
        // adapter created here.
        setupAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channels_home;
    }
}
