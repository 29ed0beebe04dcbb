/*
 * Shows the downloads, music and videos tabs in a ViewPager, with a toolbar whose buttons change
 * meaning in selection mode. `enterSelectionMode`, `updateSelectionTitle` and `exitSelectionMode`
 * keep `inSelectionMode` and `selectedCount` up to date. `clickMyFile` reads those two fields to
 * decide whether a button acts on the current tab's selection or opens the vault or a menu. The
 * current tab index is stored in the `MyFileMindControl` singleton: `onStart` restores the page
 * from it and `onResume` redraws the toolbar for it. `initViews` creates the child fragments and
 * `tabLayoutUtil`, so selection-mode calls depend on it having run first.
 */
package com.ixvebex.net.core.myfile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StatFs;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.me.setting.SettingActivity;
import com.ixvebex.net.core.myfile.download.DownloadingFragment;
import com.ixvebex.net.core.myfile.music.MusicMyFileFragment;
import com.ixvebex.net.core.myfile.music.MyFileMusicConvertingAdapter;
import com.ixvebex.net.core.myfile.vault.VaultActivity;
import com.ixvebex.net.core.myfile.video.VideoMyFileFragment;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.DisableViewPager;
import com.ixvebex.net.widget.TabLayoutUtil;

import java.io.File;
import java.util.ArrayList;

@SuppressLint({"NonConstantResourceId", "SetTextI18n", "RestrictedApi"})
public class MyFileFragment extends BaseFragment {

    @BindView(R.id.img_chose_file)
    ImageView img_chose_file;
    @BindView(R.id.tv_title_my_files)
    TextView tv_title_my_files;
    @BindView(R.id.im_clear_check)
    ImageView im_clear_check;
    // Created only when null in initViews, so a reused fragment instance keeps its existing child
    // fragments.
    private DownloadingFragment downloadingFragment;
    private MusicMyFileFragment musicFragment;
    private VideoMyFileFragment videoFragment;

    @BindView(R.id.img_lock)
    ImageView imgLock;

    // The tab index follows the order pages are added in initViews: 0 is downloads, 1 is music and
    // 2 is videos.
    int currentTab;

    // Saving through setAudioIndex also sets the singleton's videoIndex to 2 minus the index. On
    // tab 0 the right button shows "more" and the choose button is dimmed to half opacity; tabs 1
    // and 2 show the sort icon at full opacity.
    private void onTabChanged(int index) {
        currentTab = index;
        MyFileMindControl.getInstance().setAudioIndex(currentTab);

        if (index == 0) {
            imgMore.setImageResource(R.drawable.ic_more);
            img_chose_file.setAlpha(0.5f);

        } else {
            img_chose_file.setAlpha(1f);
            imgMore.setImageResource(R.drawable.ic_sort);
        }
    }

    // One handler for all five bound views, dispatched by view id. The rl_optimize id has no case,
    // so clicking it falls through the switch and does nothing.
    @OnClick({R.id.img_lock, R.id.img_more, R.id.img_chose_file, R.id.im_clear_check, R.id.rl_optimize})
    public void clickMyFile(View view) {
        switch (view.getId()) {
            case R.id.img_lock:
                // In selection mode the lock button hides the selected items, but only when at
                // least one is selected. Tab 2 goes to the video fragment and every other tab goes
                // to the music fragment.
                if (inSelectionMode) {
                    // Hide selected
                    if (selectedCount != 0) {
                        if (currentTab == 2) {
                            videoFragment.hideSelected();

                        } else{
                            musicFragment.hideSelected();

                        }

                    }

                } else {
                    // Open Vault
                    Intent intent = new Intent(context, VaultActivity.class);
                    startActivity(intent);
                    ActivityTransition.enterUp((Activity) context);
                }
                break;

            case R.id.im_clear_check:
                // handleBackPress's return value is ignored here; the call only clears the current
                // tab's selection.
                handleBackPress();
                break;

            case R.id.img_chose_file:
                if (inSelectionMode) {
                    // Flips between select-all and select-none. Only tabs 1 and 2 are told; on tab
                    // 0 the flag flips but no list changes.
                    allSelected = !allSelected;

                    if (currentTab == 2) {
                        videoFragment.selectAll(allSelected);

                    } else if (currentTab == 1) {
                        musicFragment.selectAll(allSelected);
                    }

                } else {
                    // Outside selection mode this starts selection on the current list with
                    // nothing selected. Tab 0 has no branch, which matches its dimmed button.
                    if (currentTab == 2) {
                        videoFragment.updateSelectionCount(0);

                    } else if (currentTab == 1) {
                        musicFragment.enterSelectionMode(0);
                    }
                }
                break;

            case R.id.img_more:
                if (inSelectionMode) {
                    // Delete
                    if (selectedCount == 0) return;

                    if (currentTab == 2) {
                        videoFragment.confirmDeleteSelected();

                    } else if (currentTab == 1) {
                        musicFragment.confirmDeleteSelected();
                    }

                } else {

                    // Tab 0 gets the download actions menu, and tabs 1 and 2 get the sort menu.
                    if (currentTab == 0) {
                        showMoreMenu();
                    } else {
                        showSortMenu();
                    }
                }
                break;
        }
    }

    private void showMoreMenu() {

        try {
            // A night-mode value of 1 picks PopupMenuDayStyle, and any other value picks
            // PopupMenuNightStyle.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, prefs.getNightMode() == 1 ?
                    R.style.PopupMenuDayStyle :
                    R.style.PopupMenuNightStyle);


            MenuBuilder menuBuilder = new MenuBuilder(wrapper);
            new MenuInflater(wrapper).inflate(R.menu.mnu_download_my_files, menuBuilder);
            // The popup is anchored to the more/sort button, and setForceShowIcon makes the menu
            // items show their icons.
            MenuPopupHelper optionsMenu = new MenuPopupHelper(wrapper, menuBuilder, imgMore);
            optionsMenu.setForceShowIcon(true);

            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {

                    int id = item.getItemId();

                    switch (id) {
                        case R.id.mnu_pause_all:
                            // The child fragments are created in initViews, so these null checks
                            // cover a menu opened before that has run.
                            if (downloadingFragment != null) {
                                downloadingFragment.pauseAll();
                            }

                            break;

                        case R.id.mnu_resume_all:
                            if (downloadingFragment != null) {
                                downloadingFragment.resumeAll();
                            }
                            break;

                        case R.id.mnu_download_setting:
                            Intent intent = new Intent(context, SettingActivity.class);
                            startActivity(intent);
                            ActivityTransition.cancelTransition((Activity) context);
                            break;

                        default:
                            // Returning false leaves unknown items unhandled; each known item
                            // returns true after its action.
                            return false;
                    }

                    return true;
                }

                @Override
                public void onMenuModeChange(MenuBuilder menuBuilder) {

                }
            });

            optionsMenu.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showSortMenu() {

        try {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, prefs.getNightMode() == 1 ?
                    R.style.PopupMenuDayStyle :
                    R.style.PopupMenuNightStyle);


            MenuBuilder menuBuilder = new MenuBuilder(wrapper);
            new MenuInflater(wrapper).inflate(R.menu.mnu_sort_my_file, menuBuilder);
            MenuPopupHelper optionsMenu = new MenuPopupHelper(wrapper, menuBuilder, imgMore);
            optionsMenu.setForceShowIcon(true);

            // The stored preference is used as a position in the menu to mark the checked item, so
            // a value of 2 checks the third entry. An out-of-range value throws, the catch below
            // swallows it, and no menu is shown. Choosing a sort here does not write that
            // preference.
            MenuItem item = menuBuilder.getItem(prefs.getCount());
            item.setChecked(true);

            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {

                    int id = item.getItemId();

                    switch (id) {
                        // Every sort choice is applied to both the music list and the video list,
                        // so both tabs change order together.
                        case R.id.mnu_sort_newest:
                            if (musicFragment != null) {
                                musicFragment.sortByDate();
                            }

                            if (videoFragment != null) {
                                videoFragment.sortByDateAscending();
                            }
                            break;

                        case R.id.mnu_sort_a_z:
                            if (musicFragment != null) {
                                musicFragment.sortByName();
                            }

                            if (videoFragment != null) {
                                videoFragment.sortByNameAscending();
                            }
                            break;

                        case R.id.mnu_sort_z_a:
                            if (musicFragment != null) {
                                musicFragment.sortByNameDescending();
                            }

                            if (videoFragment != null) {
                                videoFragment.sortByNameDescending();
                            }
                            break;

                        default:
                            return false;
                    }

                    return true;
                }

                @Override
                public void onMenuModeChange(MenuBuilder menuBuilder) {

                }
            });

            optionsMenu.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @BindView(R.id.vp_my_file)
    DisableViewPager vpMyFile;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.tl_my_file)
    TabLayout tlMyFile;
    @BindView(R.id.txt_space_storage)
    TextView txtSpaceStorage;
    private MyFileAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_file;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restores the last tab from the singleton before the page is shown. `onResume` then calls
        // `onTabChanged` itself, because `setCurrentItem` only reports a page selection when the
        // page actually changes.
        currentTab = MyFileMindControl.getInstance().getAudioIndex();
        vpMyFile.setCurrentItem(currentTab);
    }

    @Override
    public void onResume() {
        super.onResume();

        onTabChanged(currentTab);
    }

    @Override
    public void initViews() {
        try {
            // Tab indices come from the order of addFragment calls, so reordering these blocks
            // changes what tabs 0, 1 and 2 mean throughout clickMyFile.
            adapter = new MyFileAdapter(getChildFragmentManager());
            if (downloadingFragment == null) {
                downloadingFragment = new DownloadingFragment();
            }
            adapter.addFragment(downloadingFragment, getString(R.string.txt_download));

            if (musicFragment == null) {
                musicFragment = new MusicMyFileFragment();
            }
            adapter.addFragment(musicFragment, getString(R.string.txt_music));

            if (videoFragment == null) {
                videoFragment = new VideoMyFileFragment();
            }
            adapter.addFragment(videoFragment, getString(R.string.txt_videos));

            vpMyFile.setAdapter(adapter);
            // The tab labels come from the adapter's getPageTitle, so they are the titles passed
            // to addFragment.
            tlMyFile.setupWithViewPager(vpMyFile);

            // With only three pages, a limit of 3 keeps every page's fragment attached, so calls
            // into musicFragment and videoFragment reach live views.
            vpMyFile.setOffscreenPageLimit(3);
            vpMyFile.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {
                    onTabChanged(i);
                }
            });

            // Free space is read once, when the views are built, and is not refreshed afterwards.
            updateStorageInfo();

            tabLayoutUtil = new TabLayoutUtil();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateStorageInfo() {
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // Free space is the block size times the number of available blocks. For example, 4096
            // bytes × 1,000,000 blocks gives 4,096,000,000 bytes before formatting.
            long availableBytes = blockSize * availableBlocks;

            String availableStorage = Utils.formatFileSize(availableBytes);
            txtSpaceStorage.setText(String.format(getString(R.string.available_storage), availableStorage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshMusicList() {
        if (musicFragment != null) {
            musicFragment.loadMusic();
        }
    }

    public void refreshVideoList() {
        if (videoFragment != null) {
            videoFragment.loadVideos();
        }
    }

    public void refreshDownloads() {
        if (downloadingFragment != null) {
            downloadingFragment.refreshAdapter();
        }
    }


    // Holds the page fragments and their titles in two parallel lists. Under
    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
    static class MyFileAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<BaseFragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        public MyFileAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        /**
         * Returning null means the adapter keeps no saved fragment state; pages always come from
         * the fragment list.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        /**
         * Both lists must grow together, because getPageTitle and getItem read the same position
         * from each.
         */
        public void addFragment(BaseFragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }


    // `inSelectionMode` and `allSelected` are changed by enterSelectionMode and exitSelectionMode,
    // and allSelected is also flipped by the choose-file button. `selectedCount` is set by
    // updateSelectionTitle and guards the hide and delete actions.
    public boolean inSelectionMode = false;
    public boolean allSelected = false;
    int selectedCount = 0;

    // Returns false when selection mode was active, meaning the back press was used to clear the
    // current tab's selection. Returns true when the caller may go on with normal back handling.
    // It does not reset `inSelectionMode` itself; only exitSelectionMode does that.
    public boolean handleBackPress() {
        if (inSelectionMode) {
            if (currentTab == 2) {
               videoFragment.clearSelection();
            } else if(currentTab == 1){
               musicFragment.clearSelection();
            }

            return false;
        }

        return true;
    }

    TabLayoutUtil tabLayoutUtil;
    // Locks swiping and tab taps so the selection stays on one list, then swaps the toolbar to the
    // hide, select-all and delete icons. `tabLayoutUtil` is created at the end of initViews, so
    // this needs initViews to have completed.
    public void enterSelectionMode(int count, int total) {
        inSelectionMode = true;
        allSelected = false;

        vpMyFile.setPagingEnabled(false);
        tabLayoutUtil.setTabsEnabled(tlMyFile, !inSelectionMode);

        im_clear_check.setVisibility(View.VISIBLE);
        imgLock.setImageResource(R.drawable.ic_lock_blue);
        img_chose_file.setImageResource(R.drawable.ic_task_list);
        imgMore.setImageResource(R.drawable.ic_delete_blue);

        updateSelectionTitle(count, total);
    }

    // Undoes enterSelectionMode and resets the count and title. The right button is set to the
    // sort icon whatever tab is shown; tab 0 gets its more icon back only on the next
    // onTabChanged.
    public void exitSelectionMode() {
        inSelectionMode = false;
        allSelected = false;
        vpMyFile.setPagingEnabled(true);
        tabLayoutUtil.setTabsEnabled(tlMyFile, !inSelectionMode);

        im_clear_check.setVisibility(View.GONE);
        imgLock.setImageResource(R.drawable.ic_lock);
        img_chose_file.setImageResource(R.drawable.ic_chose_file);
        imgMore.setImageResource(R.drawable.ic_sort);
        selectedCount = 0;
        tv_title_my_files.setText(R.string.txt_my_files);
    }

    // For example, a count of 3 and a total of 10 gives "3/10 items". The stored count is what the
    // hide and delete guards in clickMyFile check.
    public void updateSelectionTitle(int count, int total) {
        selectedCount = count;
        tv_title_my_files.setText(count + "/" + total + " items");
    }

    public void updateMusicSelection() {
        if (musicFragment != null) {
            musicFragment.refreshConverting();
        }
    }

    // Calls musicFragment directly without a null check; it is null until initViews has run.
    public MyFileMusicConvertingAdapter getConvertingAdapter() {
        return musicFragment.getConvertingAdapter();
    }
}
