/*
 * Loads bitmaps from the app's asset files on a background thread, handing back a cached drawable
 * at once when one is held and otherwise queuing the request and returning null. load appends
 * requests to the shared pending list and starts the worker thread if it is not running. The
 * worker takes requests one at a time, decodes each asset, stores the bitmap in a soft-reference
 * cache and posts the listener call through a Handler. load and the worker share the thread field,
 * and both change it only while holding the pending lock.
 */
package com.mivorio.dev680484.app732642;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AsyncImageLoader {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the loader, so
     * listener callbacks run on that thread, and that thread needs a Looper.
     */
    private final Handler handler = new Handler();
    private final LoadWorker worker = new LoadWorker();
    final BitmapCache cache;
    private final ArrayList<ImageRequest> pending;
    /**
     * Held weakly so the loader does not keep the Context alive; once it is cleared, the worker
     * skips decoding and listeners are never called.
     */
    private WeakReference<Context> contextRef = null;

    private static final String TAG = "com.mivorio.dev680484.app732642.x";

    public static AsyncImageLoader create(Context context) {
        return new AsyncImageLoader(new MemoryBitmapCache(), context);
    }

    private AsyncImageLoader(BitmapCache cache, Context context) {
        this.cache = cache;
        this.pending = new ArrayList<>();
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Field initializers run in textual order before the constructor body, so worker is already
     * set when this thread is built.
     */
    private Thread thread = new Thread(worker);

    public final BitmapDrawable load(String url, LoadListener listener) {
        // contains is checked before get because get dereferences the stored reference directly.
        // If the soft reference was cleared, get returns null and the request is queued again.
        if (cache.contains(url)) {
            Bitmap bitmap = cache.get(url);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }

        // Otherwise, schedule the request
        ImageRequest request = new ImageRequest(url, listener);
        synchronized (pending) {
            pending.add(request);
            // A Thread can start only once, so a finished one is replaced. A running worker picks
            // up this request because it drains the queue until empty; one that found it empty
            // has already left a new thread here.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (thread.getState() == Thread.State.TERMINATED) {
                thread = new Thread(worker);
                thread.start();
            }
        }
        // Null means the image will arrive later through the listener, if at all.
        return null;
    }

    protected static final class MemoryBitmapCache implements BitmapCache {
        /**
         * Soft references let the garbage collector reclaim bitmaps under memory pressure; the key
         * stays, so contains can be true while get returns null.
         */
        private final HashMap<String, SoftReference<Bitmap>> entries;

        public MemoryBitmapCache() {
            this.entries = new HashMap<>();
        }

        @Override
        public final synchronized Bitmap get(String url) {
            return entries.get(url).get();
        }

        @Override
        public final synchronized void put(String url, Bitmap image) {
            entries.put(url, new SoftReference<>(image));
        }

        @Override
        public final synchronized boolean contains(String url) {
            return entries.containsKey(url);
        }
    }

    protected interface BitmapCache {
        Bitmap get(String url);

        void put(String url, Bitmap image);

        boolean contains(String url);
    }

    final class ImageRequest {
        final String url;
        final LoadListener listener;

        public ImageRequest(String url, LoadListener listener) {
            this.url = url;
            this.listener = listener;
        }
    }

    public interface LoadListener {
        void onLoaded(BitmapDrawable image);
    }

    final class LoadWorker implements Runnable {

        @Override
        public final void run() {
            // Every thread runs this same worker instance, so this lock lets only one run body
            // execute at a time, even if a replacement thread starts before the old one has
            // exited.
            synchronized (this) {
                while (true) {
                    final ImageRequest request;
                    synchronized (pending) {
                        if (pending.isEmpty()) {
                            // Leaves a fresh unstarted thread in the same locked step as the empty
                            // check, so the next load sees NEW and starts it and no queued request
                            // is stranded.
                            thread = new Thread(worker);
                            break;
                        }
                        request = pending.remove(0);
                    }
                    if (request == null) {
                        break;
                    }

                    // An earlier duplicate request may already have cached this URL; then only the
                    // callback is posted, and it re-reads the cache because the bitmap may be
                    // reclaimed before the callback runs.
                    if (cache.contains(request.url) && cache.get(request.url) != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request.listener != null) {
                                    Bitmap bitmap = cache.get(request.url);
                                    if(bitmap != null) {
                                        request.listener.onLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                    } else {
                        Context context = contextRef != null ? contextRef.get() : null;

                        if (context != null) {
                            // An IOException, for example a missing asset, is swallowed, so the
                            // listener is not called for that request.
                            try {
                                InputStream is = context.getResources().getAssets().open(request.url);
                                try {
                                    // The first decode sets both limits to the device image size;
                                    // a size of zero or less leaves the limits as they were.
                                    if(!ImageDecoder.isMaxSizeSet()) {
                                        // Need to set to default image size
                                        int size = DeviceDisplay.getImageSize();
                                        if(size > 0) {
                                            ImageDecoder.maxHeight = size;
                                            ImageDecoder.maxWidth = size;
                                        }
                                    }
                                    final Bitmap bitmap = ImageDecoder.decode(
                                            is,
                                            ImageDecoder.getMaxWidth(),
                                            ImageDecoder.getMaxHeight());
                                    // A null decode result caches nothing and notifies no one.
                                    if(bitmap != null) {
                                        cache.put(request.url, bitmap);
                                        final BitmapDrawable drawable = new BitmapDrawable(
                                            context.getResources(), bitmap);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (request.listener != null) {
                                                    request.listener.onLoaded(drawable);
                                                }
                                            }
                                        });
                                    }
                                } finally {
                                    // Closes the stream even when decoding throws.
                                    is.close();
                                }
                            } catch (IOException ex) {
                            }
                        }
                    }
                }
            }
        }
    }
}
