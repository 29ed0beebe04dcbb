package com.ixvebex.net.core.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.core.home.childfragment.SubVideoFragment;
import com.ixvebex.net.core.me.login.LoginYoutubeActivity;
import com.ixvebex.net.core.search.SearchHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Home screen hosted in a plain activity, without a session.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private AppCompatActivity host;
    private HomeFragment home;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        host = controller.setup().get();
        home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T child(Class<T> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private void click(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutSessionOpensForYouAndToolbarOpensMusicAndSearch() {
        ViewPager pager = home.getView().findViewById(R.id.vp_home);
        TabLayout tabs = home.getView().findViewById(R.id.tl_home);
        assertEquals(5, tabs.getTabCount());
        assertEquals("For you", tabs.getTabAt(1).getText().toString());
        assertEquals(1, pager.getCurrentItem());

        // Subscriptions needs a session: it shows the sign-in prompt, which opens the login screen
        View sub = child(SubVideoFragment.class).getView();
        assertEquals(View.VISIBLE, sub.findViewById(R.id.ll_no_sign_in).getVisibility());
        assertEquals(View.GONE, sub.findViewById(R.id.ll_list_sub).getVisibility());
        click(sub, R.id.ll_sign_in_youtube);
        assertEquals(LoginYoutubeActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        click(home.getView(), R.id.img_music);
        assertEquals(2, pager.getCurrentItem());

        click(home.getView(), R.id.rl_search_home);
        assertEquals(SearchHistoryActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
