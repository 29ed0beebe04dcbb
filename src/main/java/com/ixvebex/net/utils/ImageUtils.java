/*
 * Loads images into ImageViews with Glide from URLs, file paths and MediaStore album-art URIs.
 * loadAlbumArt and loadFileImage build a content URI or a file URI and pass it to loadUriImage.
 * loadUriImage fetches a bitmap and sets it on the view itself on the UI thread, showing the
 * launcher icon on failure.
 */
package com.ixvebex.net.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixvebex.net.R;

import java.io.File;

public class ImageUtils {

    public static void loadImage(Context context, String url, ImageView view) {
        // Any null argument makes this a no-op.
        if (context == null || url == null || view == null)
            return;
        Glide.with(context).load(url).into(view);
    }

    public static void loadAlbumArt(Context context, String albumId, ImageView view) {
        long myAlbumId = -1;
        Uri uri = null;
        Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
        // A non-numeric albumId falls back to id -1, so a URI is still built and passed on.
        try {
            uri = ContentUris.withAppendedId(albumArtUri, Long.parseLong(albumId));
        } catch (Exception e) {
            try {
                uri = ContentUris.withAppendedId(albumArtUri, myAlbumId);
            } catch (Exception e1) {
                uri = null;
            }
        }
        loadUriImage(context, uri, view);
    }

    public static void loadUriImage(Context context, Uri uri, ImageView view) {
        if (context == null || uri == null || view == null)
            return;
        try {
            // The context must be an Activity, because both callbacks cast it to post onto its UI
            // thread. Any other context type throws ClassCastException inside the callback, and
            // the surrounding catch does not reach it.
            RequestListener<Bitmap> callback = new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    ((Activity) context).runOnUiThread(() -> view.setImageResource(R.drawable.ic_launcher));
                    // Returning true tells Glide the listener has handled the result, so Glide
                    // does not update the target itself.
                    return true;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                 DataSource dataSource, boolean isFirstResource) {
                    ((Activity) context).runOnUiThread(() -> view.setImageBitmap(resource));
                    return true;
                }
            };
            // submit() loads into a detached target rather than into the view, which is why the
            // listener sets the bitmap. The memory cache is skipped, while DiskCacheStrategy.ALL
            // keeps both the source and the decoded data on disk.
            Glide.with(context)
                    .asBitmap().load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.ic_launcher)
                    .skipMemoryCache(true)
                    .listener(callback)
                    .submit();
        } catch (Exception e) {
        }
    }

    public static void loadFileImage(Context context, String path, ImageView view) {
        // path must not be null, because new File(null) throws before the null checks in
        // loadUriImage run.
        loadUriImage(context, Uri.fromFile(new File(path)), view);
    }

}
