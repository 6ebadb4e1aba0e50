// Stand-in for an image loading library: loads an image URL off the main thread into an ImageView.
package com.query;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ViewQuery {
    private final View root;
    private View view;

    public ViewQuery(View root) {
        this.root = root;
        this.view = root;
    }

    /** Selects the view with this id, in or at the root. */
    public ViewQuery id(int id) {
        view = root.findViewById(id);
        return this;
    }

    /** Sets the image at the URL on the selected ImageView once it is loaded; a failed load leaves it as it is. */
    public ViewQuery image(final String url) {
        final ImageView imageView = (ImageView) view;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // no image
                }
            }
        }).start();
        return this;
    }
}
