package com.fenvitia.samajevent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue and image loader for the whole process. When the system property
 * samajevent.server is set (for example http://127.0.0.1:8085), every URL under /samajevent/ is
 * sent to that server instead of the host written in it; ServerGlideModule does the same for Glide.
 */
public class AppSingleton {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppSingleton mAppSingletonInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private AppSingleton(Context context) {
        // Built on the application context, so the queue does not hold on to the activity that
        // first asked for it.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return AppSingleton.rewriteUrl(originalUrl);
            }
        }));
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // This LruCache counts entries, not bytes, so it holds at most 20 bitmaps.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /** The URL with its host replaced by the samajevent.server setting, when that is set. */
    public static String rewriteUrl(String originalUrl) {
        // Read on every call, so setting or clearing the property takes effect on the next
        // request.
        String server = System.getProperty("samajevent.server");
        if (server == null) {
            return originalUrl;
        }
        // Only the scheme and host before /samajevent/ are replaced; the path and query stay. A
        // URL without /samajevent/ right after its host comes back unchanged.
        return originalUrl.replaceFirst("^https?://[^/]+(?=/samajevent/)", server);
    }

    /**
     * Synchronized so two threads asking at once still get the same instance.
     */
    public static synchronized AppSingleton getInstance(Context context) {
        if (mAppSingletonInstance == null) {
            mAppSingletonInstance = new AppSingleton(context);
        }
        return mAppSingletonInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
