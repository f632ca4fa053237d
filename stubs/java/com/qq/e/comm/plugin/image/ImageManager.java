/*
 * Stand-in for the ad network plug-in's image loader (outside code): fetches the image through okhttp,
 * decodes it and sets it on the view on the main thread; a failed load leaves the view as it is.
 */
package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageManager {
    private static final ImageManager INSTANCE = new ImageManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public void loadImage(String url, final ImageView imageView) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response body = response) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(body.body().byteStream());
                    if (bitmap != null) {
                        main.post(() -> imageView.setImageBitmap(bitmap));
                    }
                }
            }
        });
    }
}
