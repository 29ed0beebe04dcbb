package com.ixvebex.net.core.channels.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.channels.detail.fragment.HomeChanelDetailFragment;
import com.ixvebex.net.core.me.login.NoLoginActivity;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.JavascriptAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// TubeAppApplication does not compile yet
@Config(application = Application.class)
public class ChannelScreenTest {

    @Before
    public void setUp() {
        Dbcontext.init(RuntimeEnvironment.getApplication());
    }

    private ChanelDetailActivity open(int tabType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChanelDetailActivity.class)
                .putExtra("CHANNEL_ID", "UCchannel1").putExtra("CHANNEL_NAME", "Channel One");
        if (tabType >= 0) intent.putExtra("TAB_TYPE", tabType);
        ChanelDetailActivity activity = Robolectric.buildActivity(ChanelDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String tabTitles(ChanelDetailActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tl_channel_detail);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) sb.append(i == 0 ? "" : ",").append(tabs.getTabAt(i).getText());
        return sb.toString();
    }

    @Test
    public void opensTabSetFromIntent() {
        ChanelDetailActivity activity = open(-1);
        assertEquals("Channel One", ((TextView) activity.findViewById(R.id.txt_channel_name_detail)).getText().toString());
        assertEquals("Home,Videos,Playlists,Channels,About", tabTitles(activity));
        assertEquals("Home,About", tabTitles(open(0)));
        assertEquals("Home,Recent,Explore,Let's play,Official,About", tabTitles(open(2)));
    }

    private HomeChanelDetailFragment homeTab(ChanelDetailActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeChanelDetailFragment) return (HomeChanelDetailFragment) f;
        }
        throw new AssertionError("no Home tab");
    }

    @Test
    public void subscribeNeedsSessionThenClicksThePageButton() {
        ChanelDetailActivity activity = open(-1);
        HomeChanelDetailFragment home = homeTab(activity);
        home.getView().findViewById(R.id.txt_sub_channel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NoLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        FileUtils.saveObject("KEY_SESSION_YOUTUBE", activity, "SID=abc");
        home.getView().findViewById(R.id.txt_sub_channel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = home.getView().findViewById(R.id.wv_chanel);
        assertEquals(new JavascriptAction().clickButtonScript(0), shadowOf(webView).getLastLoadedUrl());
        assertTrue(((TextView) home.getView().findViewById(R.id.txt_sub_channel)).getText().toString().startsWith("Subscribed"));
    }
}
