/*
 * Prepends a String-to-InputStream loader factory to Glide's registry. For a string starting with
 * http, the loader rewrites the URL and hands a GlideUrl to the GlideUrl loader Glide already has,
 * so fetching and caching stay with Glide.
 */
package com.fenvitia.samajevent.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Sends Glide's http loads through AppSingleton.rewriteUrl, so images come from the same server
 * as Volley's requests. Declared in the manifest.
 */
public class ServerGlideModule implements GlideModule {

    /**
     * Glide's default options are kept; only the registered components change.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // prepend places this factory before Glide's built-in String loaders, so it is tried first
        // for the strings it handles.
        registry.prepend(String.class, InputStream.class, new ModelLoaderFactory<String, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                // The loader Glide already registered for GlideUrl, which performs the actual
                // fetch; it is obtained once for each factory build.
                final ModelLoader<GlideUrl, InputStream> urlLoader = multiFactory.build(GlideUrl.class, InputStream.class);
                return new ModelLoader<String, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(@NonNull String model, int width, int height, @NonNull Options options) {
                        return urlLoader.buildLoadData(new GlideUrl(AppSingleton.rewriteUrl(model)), width, height, options);
                    }

                    @Override
                    public boolean handles(@NonNull String model) {
                        // Other strings, such as file paths or content URIs, return false here and
                        // fall through to Glide's later loaders without rewriting.
                        return model.startsWith("http");
                    }
                };
            }

            // Nothing is held that needs releasing.
            @Override
            public void teardown() {
            }
        });
    }
}
