/*
 * Hosts the home screen: a five-page ViewPager tied to a TabLayout, plus a music shortcut, a
 * search row and an overflow menu. initViews adds the pages in a fixed order (subscriptions, for
 * you, music, trending, channels), so the page indexes used in clickHome and initViews depend on
 * that order. The overflow menu handles one item, which opens a dialog that takes a link,
 * prefilled from the stored clipboard link. After a connectivity check, that link is handed to
 * MainActivity.downloadVideo. refreshChildFragments lets the owner ask four of the pages to
 * reload; the fields it uses are set only in initViews.
 */
package com.ixvebex.net.core.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.home.childfragment.ChannelsHomeFragment;
import com.ixvebex.net.core.home.childfragment.ForYouVideoFragment;
import com.ixvebex.net.core.home.childfragment.MusicHomeFragment;
import com.ixvebex.net.core.home.childfragment.SubVideoFragment;
import com.ixvebex.net.core.home.childfragment.TrendingHomeFragment;
import com.ixvebex.net.core.search.SearchHistoryActivity;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {
    /**
     * These three view fields are assigned by HomeFragment_ViewBinding and set back to null when
     * it unbinds.
     */
    @BindView(R.id.tl_home)
    TabLayout tlHome;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    @BindView(R.id.img_more)
    ImageView imgMore;

    /**
     * The page fields keep the same instances that were added to the adapter so
     * refreshChildFragments can reach them; they stay null until initViews runs.
     */
    private HomeAdapter homeAdapter;
    private SubVideoFragment subVideoFragment;
    private ForYouVideoFragment forYouVideoFragment;
    private MusicHomeFragment musicHomeFragment;
    private TrendingHomeFragment trendingHomeFragment;
    private ChannelsHomeFragment channelsHomeFragment;

    /**
     * Runs when the dialog's Download button is tapped. The dialog is dismissed first, so it
     * closes even when there is no connection. The download starts only when the context is a
     * MainActivity; for any other context nothing further happens.
     */
    private void onDownloadLinkConfirmed(Dialog dialog, EditText edtInput, View view) {
        dialog.dismiss();
        if (!Utils.isAnyNetworkConnected(context)) {
            Utils.showNoConnectionDialog(context);
            return;
        }
        if (context instanceof MainActivity) {
            // Trimming removes spaces or a newline pasted around the link; an empty box still
            // passes on an empty string.
            String inputText = edtInput.getText().toString().trim();
            ((MainActivity) context).downloadVideo(inputText);
            // The same trimmed link is recorded as the value of the DOWNLOAD_VIDEO_HOME event,
            // after the download call has been made.
            FirebaseEventUtils.getInstance().logEvent(context, "DOWNLOAD_VIDEO_HOME", "" + inputText);
        }
    }

    /**
     * A new dialog is built on every call, so each open starts from the stored clipboard link
     * rather than from what was typed last time.
     */
    private void showDownloadLinkDialog() {
        Dialog dialog = new Dialog(context);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_download_via_link);
        TextView txtCancel = dialog.findViewById(R.id.txt_cancel);
        TextView txtDownload = dialog.findViewById(R.id.txt_download);
        EditText edtInput = dialog.findViewById(R.id.edt_input_link);
        edtInput.setText(prefs.getClipboardLink());

        ImageView imgClear = dialog.findViewById(R.id.img_clear_text);
        // The clear button starts hidden even when the prefill is not empty, because the setText
        // above runs before the watcher is added; it first appears after an edit.
        imgClear.setVisibility(View.GONE);
        imgClear.setOnClickListener(view -> edtInput.setText(""));

        edtInput.requestFocus();
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box hides the clear button, and any content shows it. A single space
                // counts as content because the text is not trimmed here.
                if (TextUtils.isEmpty(editable.toString())) {
                    imgClear.setVisibility(View.GONE);
                } else {
                    imgClear.setVisibility(View.VISIBLE);
                }
            }
        });
        txtDownload.setOnClickListener(view -> onDownloadLinkConfirmed(dialog, edtInput, view));
        txtCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The internal MenuBuilder and MenuPopupHelper are used so the item icons can be forced to
     * show. RestrictedApi silences the lint warning about using those classes.
     */
    @SuppressLint("RestrictedApi")
    private void showOverflowMenu() {
        try {
            ContextThemeWrapper contextThemeWrapper = null;
            // A stored night mode of 1 picks PopupMenuDayStyle, and any other value picks
            // PopupMenuNightStyle.
            if (prefs.getNightMode() == 1) {
                contextThemeWrapper = new ContextThemeWrapper(context, R.style.PopupMenuDayStyle);
            } else {
                contextThemeWrapper = new ContextThemeWrapper(context, R.style.PopupMenuNightStyle);
            }
            MenuBuilder menuBuilder = new MenuBuilder(contextThemeWrapper);
            MenuInflater inflater = new MenuInflater(contextThemeWrapper);
            inflater.inflate(R.menu.mnu_top_home, menuBuilder);
            MenuPopupHelper optionsMenu = new MenuPopupHelper(contextThemeWrapper, menuBuilder, imgMore);
            optionsMenu.setForceShowIcon(true);
            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
                    //Handle item selection
                    switch (menuItem.getItemId()) {
                        // This is the only item handled. Returning false for any other item leaves
                        // it unconsumed.
                        case R.id.mnu_download_via_link:
                            showDownloadLinkDialog();
                            return true;
                    }
                    return false;
                }

                @Override
                public void onMenuModeChange(MenuBuilder menuBuilder) {
                }
            });

            optionsMenu.show();


        } catch (Exception e) {
            // A failure while building or showing the menu is only printed, so the tap shows
            // nothing.
            e.printStackTrace();
        }
    }

    /**
     * Click handler for the views wired in HomeFragment_ViewBinding.
     */
    @OnClick({R.id.img_more, R.id.img_music, R.id.rl_search_home})
    public void clickHome(View view) {
        // One method serves all three bound views, so it dispatches on the id of the clicked view.
        switch (view.getId()) {
            case R.id.img_more:
                showOverflowMenu();
                break;
            // Index 2 is the third page added in initViews, so reordering the pages there changes
            // which tab this opens.
            case R.id.img_music:
                // The music icon opens the Music tab.
                vpHome.setCurrentItem(2);
                break;
            case R.id.rl_search_home:
                // Search checks connectivity with isNetworkAvailable. The download dialog uses a
                // different helper, isAnyNetworkConnected.
                if (!Utils.isNetworkAvailable(context)) {
                    Utils.showNoConnectionDialog(context);
                } else {
                    startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
                    // The transition is applied right after startActivity. The cast requires the
                    // fragment's context to be an Activity.
                    ActivityTransition.zoomOut((Activity) context);
                }
                break;
        }
    }

    @Override
    public void initViews() {
        // The adapter uses the child fragment manager, so the pages are tied to this fragment's
        // lifecycle rather than the activity's.
        homeAdapter = new HomeAdapter(getChildFragmentManager());
        subVideoFragment = new SubVideoFragment();
        homeAdapter.addFragment(subVideoFragment, getString(R.string.txt_sub));

        forYouVideoFragment = new ForYouVideoFragment();
        homeAdapter.addFragment(forYouVideoFragment, getString(R.string.txt_for_you));

        musicHomeFragment = new MusicHomeFragment();
        homeAdapter.addFragment(musicHomeFragment, getString(R.string.txt_music));

        trendingHomeFragment = new TrendingHomeFragment();
        homeAdapter.addFragment(trendingHomeFragment, getString(R.string.txt_trending));

        channelsHomeFragment = new ChannelsHomeFragment();
        homeAdapter.addFragment(channelsHomeFragment, getString(R.string.txt_channels));

        vpHome.setAdapter(homeAdapter);
        // setupWithViewPager takes the tab titles from getPageTitle, so it must come after
        // setAdapter.
        tlHome.setupWithViewPager(vpHome);
        // With five pages, a limit of 5 keeps every page alive once it has been created, instead
        // of destroying the pages that are swiped far away.
        vpHome.setOffscreenPageLimit(5);

        // Without a session, open on the "for you" tab instead of subscriptions
        if (TextUtils.isEmpty(Dbcontext.getInstance().getYoutubeSession(context))) {
            // Index 1 is the for-you page. When a session exists the pager stays on page 0,
            // subscriptions.
            vpHome.setCurrentItem(1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Reloads the for-you, trending, music and subscription pages, in that order; the channels
     * page is not refreshed. A null field means initViews has not run yet. An exception from one
     * page is printed and skips the refreshes after it.
     */
    public void refreshChildFragments() {
        try {
            if (forYouVideoFragment != null) {
                forYouVideoFragment.refreshList();
            }
            if (trendingHomeFragment != null) {
                trendingHomeFragment.refreshAdapter();
            }
            if (musicHomeFragment != null) {
                musicHomeFragment.refreshList();
            }
            if (subVideoFragment != null) {
                subVideoFragment.refreshList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pager adapter backed by two parallel lists. addFragment keeps them the same length, so index
     * i gives both a page and its title. Pages are returned as they were added rather than created
     * on each getItem call.
     */
    static class HomeAdapter extends FragmentStatePagerAdapter {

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

        private final ArrayList<BaseFragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        public HomeAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(BaseFragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Returning null saves no adapter state, so the pages are not restored from a saved
         * bundle.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
