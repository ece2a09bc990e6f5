package com.synevia.calbetec.net.glide;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Glide model loader that fetches GlideUrl images through an OkHttp Call.Factory instead of
 * Glide's built-in HTTP stack.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory client;

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private static volatile Call.Factory internalClient;
        private final Call.Factory client;

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public Factory() {
            this(getInternalClient());
        }

        /**
         * Double-checked lazy creation. The volatile field makes the published client visible to
         * every thread, so one OkHttpClient is shared by all no-arg Factories.
         */
        private static Call.Factory getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        /**
         * Constructor for a new Factory that runs requests using given client.
         *
         * @param client this is typically an instance of {@code OkHttpClient}.
         */
        public Factory(Call.Factory client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            // Glide may call build more than once; every loader it returns shares this factory's
            // client.
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public OkHttpUrlLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl serves as both the cache key and the source for the fetch.
        return new LoadData<InputStream>(model, new OkHttpStreamFetcher(client, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepts every GlideUrl, so once registered all URL image loads go through OkHttp.
        return true;
    }
}
