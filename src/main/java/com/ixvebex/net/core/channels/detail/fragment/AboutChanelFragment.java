/*
 * Shows a channel's about page: avatar, name, subscriber count, description, join date and total
 * views. loadChannel stores the id and starts fetchAbout. fetchAbout runs
 * YoutubeHtmlHelper.getChannelAbout through MultiThreadJava, and its onResult fills the views and
 * hides the progress bar. The bound views must exist when the result arrives, since onResult
 * writes to them directly.
 */
package com.ixvebex.net.core.channels.detail.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lorbevel.youtubeextractorhtml.core.YoutubeHtmlHelper;
import com.lorbevel.youtubeextractorhtml.model.ChannelAbout;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.MultiThreadJava;

@SuppressLint("NonConstantResourceId")
public class AboutChanelFragment extends BaseFragment {
    @BindView(R.id.img_channel)
    ImageView imgChanel;
    @BindView(R.id.txt_channel_name)
    TextView txtChannelName;
    @BindView(R.id.txt_number_sub)
    TextView txtNumberSub;
    @BindView(R.id.txt_content_channel)
    TextView txtContent;
    @BindView(R.id.txt_join_date)
    TextView txtJoinDate;
    @BindView(R.id.txt_total_views)
    TextView txtTotalViews;
    @BindView(R.id.pb)
    ProgressBar pb;
    private String channelId;

    @SuppressLint("StaticFieldLeak")
    private void fetchAbout() {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<ChannelAbout>() {
            @Override
            public ChannelAbout runInBackground() {
                // Runs off the UI callback and asks for the channel page in the language stored in
                // the base class's prefs.
                return YoutubeHtmlHelper.getChannelAbout(channelId, prefs.getLanguage());
            }

            @Override
            public void onResult(ChannelAbout channelAbout) {
                // The progress bar stays visible until showAbout has filled every view.
                showAbout(channelAbout);
                pb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Copies each ChannelAbout field into its view; the avatar is loaded by URL through ImageUtils
     * into imgChanel.
     */
    private void showAbout(ChannelAbout channelAbout) {
        ImageUtils.loadImage(context, channelAbout.getAvatarUrl(), imgChanel);
        txtChannelName.setText(channelAbout.name);
        txtNumberSub.setText(channelAbout.subscriberCountText);
        txtContent.setText(channelAbout.description);
        txtJoinDate.setText(channelAbout.joinDate);
        txtTotalViews.setText(channelAbout.viewCountLengthText);
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about_chanel;
    }

    /**
     * Each call starts a new fetch, and the last result to arrive is what stays on screen.
     */
    public void loadChannel(String channelId) {
        this.channelId = channelId;
        fetchAbout();


    }
}
