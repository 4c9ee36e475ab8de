// Stand-in for ImageWatcher (com.github.ielse.imagewatcher): the full-screen picture viewer, here
// a plain pager of the pictures over the screen.
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ImageWatcher {
    /** Loads a picture for the viewer. */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback callback);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadFailed(Drawable errorDrawable);
    }
}
