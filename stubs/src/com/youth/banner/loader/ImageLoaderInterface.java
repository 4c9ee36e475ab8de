// Stand-in for Banner 1.4 (com.youth.banner): makes the view of one banner page and fills it with
// one of the images handed to Banner.setImages.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
