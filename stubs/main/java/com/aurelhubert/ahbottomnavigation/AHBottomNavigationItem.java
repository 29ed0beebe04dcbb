// Stand-in for the AHBottomNavigation library's item (the served 2.2.0 needs the pre-AndroidX
// support library at run time). Called members only.
package com.aurelhubert.ahbottomnavigation;

public class AHBottomNavigationItem {
    final String title;
    final int drawableRes;

    public AHBottomNavigationItem(String title, int drawableRes) {
        this.title = title;
        this.drawableRes = drawableRes;
    }
}
