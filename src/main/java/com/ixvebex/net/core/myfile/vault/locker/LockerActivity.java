/*
 * Hosts a two-page tab pager, video first and music second, whose fragments let the user pick
 * media to move into the vault. Each fragment reports selection changes through updateVaultCount,
 * which keeps one running total for both pages and restyles the lock button from it. Tapping the
 * lock row asks both fragments to move their selections, and destroying the activity clears the
 * check flags on their entities. The fragment fields are set in initView and then used by the
 * click and destroy handlers.
 */
package com.ixvebex.net.core.myfile.vault.locker;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.util.Log;
import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseActivity;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.utils.ActivityTransition;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class LockerActivity extends BaseActivity {

    @BindView(R.id.tl_locker)
    TabLayout tlLocker;

    @BindView(R.id.vp_locker)
    ViewPager vpLocker;

    @BindView(R.id.tv_lock_vault)
    TextView tvLockVault;

    @BindView(R.id.ll_lock_vault)
    LinearLayout llLockVault;

    /**
     * Running total of checked items across both pages. It changes only by the deltas passed to
     * updateVaultCount, so it stays correct only while each check or uncheck is reported exactly
     * once.
     */
    private int selectedCount = 0;

    private LockerAdapter adapter;

    /**
     * Kept so the lock and destroy handlers reach the same fragment instances the pager shows.
     */
    private LockerVideoFragment videoFragment;
    private LockerMusicFragment musicFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_locker;
    }

    @Override
    public void initView() {
        try {
            adapter = new LockerAdapter(getSupportFragmentManager());
            // After the activity is recreated, the fragment manager restores the pager's fragments
            // under tags of the form android:switcher:<pager id>:<position>. Reusing them keeps
            // these fields pointing at the fragments actually on screen, not at fresh instances
            // the adapter would never display.
            Fragment restoredVideo = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_locker + ":0");
            videoFragment = restoredVideo instanceof LockerVideoFragment ? (LockerVideoFragment) restoredVideo : new LockerVideoFragment();
            // The order of the addFragment calls sets the page positions, so video must stay at 0
            // and music at 1 to match the tags looked up here.
            adapter.addFragment(videoFragment, getString(R.string.txt_vault_video));
            Fragment restoredMusic = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_locker + ":1");
            musicFragment = restoredMusic instanceof LockerMusicFragment ? (LockerMusicFragment) restoredMusic : new LockerMusicFragment();
            adapter.addFragment(musicFragment, getString(R.string.txt_vault_music));
            vpLocker.setAdapter(adapter);
            tlLocker.setupWithViewPager(vpLocker);
            // A limit of 2 covers both pages, so neither fragment's views are destroyed while the
            // other tab is shown.
            vpLocker.setOffscreenPageLimit(2);
        } catch (Exception e) {
            Log.e("Errr", "" + e.getMessage());
        }
    }

    /**
     * Adds the signed change to the total and picks the label from the result. A total of 0 shows
     * the plain lock text on a gray border, and 1 shows the single-file text. Any other total is
     * formatted into the n-files string; for example, 2 plus 1 gives 3, which is written into that
     * string. A negative total takes that same last branch.
     */
    public void updateVaultCount(int change) {
        try {
            selectedCount += change;
            if (selectedCount == 0) {
                tvLockVault.setText(getString(R.string.txt_lock));
                tvLockVault.setBackground(ContextCompat.getDrawable(this, R.drawable.custom_border_textview_gray));
            } else {
                if (selectedCount == 1) {
                    tvLockVault.setText(getString(R.string.txt_lock_1_file));
                } else {
                    tvLockVault.setText(String.format(getString(R.string.txt_lock_n_files), selectedCount));
                }
                tvLockVault.setBackground(ContextCompat.getDrawable(this, R.drawable.custom_border_textview4));
            }
        } catch (Exception e) {
            Log.e("Errr", "" + e.getMessage());
        }
    }

    /**
     * Both the back image and the lock row route here, and the view id picks the action.
     */
    @OnClick({R.id.ll_lock_vault, R.id.im_vault_back})
    public void clickLocker(View view) {
        int viewId = view.getId();
        if (viewId == R.id.im_vault_back) {
            finish();
            ActivityTransition.zoomOut(this);
        } else if (viewId == R.id.ll_lock_vault) {
            try {
                // Each fragment returns at once when it has nothing selected, so both can be
                // called with a selection on only one page. An exception from the first call skips
                // the second.
                videoFragment.moveSelectedToVault();
                musicFragment.moveSelectedToVault();
            } catch (Exception e) {
                Log.e("Errr", "" + e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The fragments copied references to their entities from the shared lists. Unchecking them
        // here keeps the check flags from carrying over to the next time those entities are shown.
        super.onDestroy();
        try {
            videoFragment.clearSelection();
            musicFragment.clearSelection();
        } catch (Exception e) {
            Log.e("Errr", "" + e.getMessage());
        }
    }

    /**
     * Pager adapter backed by two parallel lists, so a position indexes both the fragment and the
     * title added together by addFragment.
     */
    static class LockerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        @SuppressLint("WrongConstant")
        public LockerAdapter(FragmentManager fm) {
            // The behavior flag is passed as a raw int, which is why the constant lint check is
            // suppressed.
            super(fm, 1);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(BaseFragment baseFragment, String title) {
            fragments.add(baseFragment);
            titles.add(title);
        }
    }
}
