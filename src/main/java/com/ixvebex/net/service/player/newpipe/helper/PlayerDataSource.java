package com.ixvebex.net.service.player.newpipe.helper;

import android.content.Context;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Data sources for the resolver: HTTP with the given user agent, reporting transfers to the
 * bandwidth meter.
 */
public class PlayerDataSource {

    private final DataSource.Factory dataSourceFactory;

    public PlayerDataSource(Context context, String userAgent, TransferListener transferListener) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setAllowCrossProtocolRedirects(true)
                .setTransferListener(transferListener);
        dataSourceFactory = new DefaultDataSourceFactory(context, transferListener, httpFactory);
    }

    public ProgressiveMediaSource.Factory getExtractorMediaSourceFactory() {
        return new ProgressiveMediaSource.Factory(dataSourceFactory);
    }
}
