/*
 * Fills MainActivity's view fields from the inflated layout and sends clicks on the multi-download
 * view to clickMain. unbind clears the fields and the listener again. A missing view or a view of
 * the wrong type makes the findRequired calls throw during construction.
 */
package com.ixvebex.net;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.ixvebex.net.service.music.MusicController;
import com.ixvebex.net.service.player.VideoPlayerNoTop;
import com.ixvebex.net.widget.slider.SlidingUpPanelLayout;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View clickableView;

    public MainActivity_ViewBinding(final MainActivity activity, View source) {
        target = activity;
        activity.nvMain = Utils.findRequiredViewAsType(source, R.id.nv_main, "field 'nvMain'", AHBottomNavigation.class);
        // One view serves as both the field and the click source. It is kept in clickableView so
        // that unbind can remove its listener.
        View v = Utils.findRequiredView(source, R.id.txt_multi_download, "field 'txtMultiDownload' and method 'clickMain'");
        activity.txtMultiDownload = Utils.castView(v, R.id.txt_multi_download, "field 'txtMultiDownload'", TextView.class);
        clickableView = v;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so clickMain is not started twice.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickMain(clickedView);
            }
        });
        activity.musicController = Utils.findRequiredViewAsType(source, R.id.music_controller, "field 'musicController'", MusicController.class);
        activity.sliding = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'sliding'", SlidingUpPanelLayout.class);
        activity.vpNoTop = Utils.findRequiredViewAsType(source, R.id.vp_no_top, "field 'vpNoTop'", VideoPlayerNoTop.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // target is cleared before the fields are, so a second call to unbind throws instead of
        // clearing them again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nvMain = null;
        target.txtMultiDownload = null;
        target.musicController = null;
        target.sliding = null;
        target.vpNoTop = null;

        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
