package com.ixvebex.net.widget;

import com.google.android.material.tabs.TabLayout;

/**
 * Turns the tabs of a TabLayout on and off, so a tap on a tab can't change the page.
 */
public class TabLayoutUtil {

    public void setTabsEnabled(TabLayout tabLayout, boolean enabled) {
        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.view != null) {
                tab.view.setEnabled(enabled);
                tab.view.setClickable(enabled);
            }
        }
    }
}
