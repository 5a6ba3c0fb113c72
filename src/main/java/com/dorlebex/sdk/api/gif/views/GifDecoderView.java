/*
 * Shows an animated GIF in an ImageView by decoding the whole stream with GifDecoder and then
 * stepping through its frames on a worker thread. Each frame is stored in mTmpBitmap and handed to
 * the UI thread through mHandler and mUpdateResults, which set it as the image. Decoding and
 * initUiUpdateMechanism must both have run before start() is useful, since the animation reads the
 * decoder and posts through the handler. start, stop, pause, resume and clean coordinate through
 * fields guarded by the view's lock, while the worker reads mIsPaused and its own stop flag. Every
 * public method and constructor skips its work when DexBridge reports the SDK disabled.
 */
package com.dorlebex.sdk.api.gif.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.gif.decoder.GifDecoder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZThreadBridge;
import com.safedk.android.utils.Logger;

import java.io.InputStream;
import java.util.UUID;

public class GifDecoderView extends ImageView {

    private static final int BACKGROUND_COLOR = Color.TRANSPARENT;

    private Context mContext;
    /**
     * Latest decoded frame, written by the animation thread and read on the UI thread by
     * mUpdateResults; clean() recycles it.
     */
    private Bitmap mTmpBitmap;
    private Handler mHandler;
    private Runnable mUpdateResults;
    /**
     * Most recently started animation thread; start() asks any earlier one to stop before
     * replacing it.
     */
    private AnimationThread mLastAnimationThread;

    private GifDecoder mGifDecoder;

    /**
     * Read by the animation loop at the top of each pass; while true, no frames are drawn.
     */
    private boolean mIsPaused;

    /**
     * Fired on the main thread once decoding and the handler setup are done, after which start()
     * has what it needs.
     */
    public interface IGifDecoderViewCallback {
        void gifDecoderViewReady();
    }

    /**
     * Decodes off the calling thread; the handler and callback are set up later on the main
     * looper, so nothing is shown until the callback fires and start() is called.
     */
    public GifDecoderView(Context context, InputStream inputStream, IGifDecoderViewCallback callback) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;-><init>(Landroid/content/Context;Ljava/io/InputStream;Lcom/dorlebex/sdk/api/gif/views/GifDecoderView$IGifDecoderViewCallback;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        // The view is only set up while the SDK is enabled
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;-><init>(Landroid/content/Context;Ljava/io/InputStream;Lcom/dorlebex/sdk/api/gif/views/GifDecoderView$IGifDecoderViewCallback;)V")) {
            mIsPaused = false;
            mContext = context;
            setBackgroundColor(BACKGROUND_COLOR);
            Thread thread = new Thread(new InitGifDecoderRunnable(callback, inputStream));
            KIDOZThreadBridge.threadStart(thread);
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;-><init>(Landroid/content/Context;Ljava/io/InputStream;Lcom/dorlebex/sdk/api/gif/views/GifDecoderView$IGifDecoderViewCallback;)V");
    }

    /**
     * Decodes synchronously on the calling thread and creates the handler there too, so that
     * thread needs a Looper, normally the main thread.
     */
    public GifDecoderView(Context context, InputStream inputStream) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;-><init>(Landroid/content/Context;Ljava/io/InputStream;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;-><init>(Landroid/content/Context;Ljava/io/InputStream;)V")) {
            mIsPaused = false;
            setBackgroundColor(BACKGROUND_COLOR);
            initGifDecoder(inputStream);
            initUiUpdateMechanism();
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;-><init>(Landroid/content/Context;Ljava/io/InputStream;)V");
    }

    private void initGifDecoder(InputStream inputStream) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->initGifDecoder(Ljava/io/InputStream;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->initGifDecoder(Ljava/io/InputStream;)V");
        mGifDecoder = new GifDecoder();
        // read consumes the whole stream before any frame is available; the stream is not closed
        // here.
        mGifDecoder.read(inputStream);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->initGifDecoder(Ljava/io/InputStream;)V");
    }

    private void initUiUpdateMechanism() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->initUiUpdateMechanism()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->initUiUpdateMechanism()V");
        // new Handler() binds to the current thread's looper, which is why the async path posts
        // this call to the main looper first.
        mHandler = new Handler();
        mUpdateResults = new Runnable() {

            @Override
            public void run() {
                // Skips frames recycled by clean(), since drawing a recycled bitmap throws.
                if (mTmpBitmap != null && !mTmpBitmap.isRecycled()) {
                    setImageBitmap(mTmpBitmap);
                }
            }
        };
        instance.stopMeasure("Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->initUiUpdateMechanism()V");
    }

    class InitGifDecoderRunnable implements Runnable {

        private IGifDecoderViewCallback mIGifDecoderViewCallback;
        private InputStream mInputStream;

        public InitGifDecoderRunnable(IGifDecoderViewCallback iGifDecoderViewCallback, InputStream inputStream) {
            mIGifDecoderViewCallback = iGifDecoderViewCallback;
            mInputStream = inputStream;
        }

        @Override
        public void run() {
            initGifDecoder(mInputStream);
            // Decoding runs on this worker thread, but the handler has to be created on the main
            // thread, so the rest is posted there.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initUiUpdateMechanism();
                    mIGifDecoderViewCallback.gifDecoderViewReady();
                }
            });
        }
    }

    /**
     * Stops the animation, drops any queued frame update and recycles the current frame; the
     * worker may still run until its current pass ends, which the isRecycled check in
     * mUpdateResults covers.
     */
    public void clean() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->clean()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->clean()V");
        synchronized (this) {
            Log.d("", "GifDecoderView | clean");
            if (mLastAnimationThread != null) {
                mLastAnimationThread.requestStop();
            }

            if (mHandler != null) {
                mHandler.removeCallbacks(mUpdateResults);
            }

            if (mTmpBitmap != null) {
                mTmpBitmap.recycle();
            }
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->clean()V");
    }

    public boolean isPlaying() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->isPlaying()Z");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->isPlaying()Z");
        boolean playing;
        synchronized (this) {
            // Counts as playing from start() until stop() or clean() sets the stop flag on the
            // latest thread.
            playing = mLastAnimationThread != null && !mLastAnimationThread.mRequestStop;
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->isPlaying()Z");
        return playing;
    }

    public boolean isVisible() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->isVisible()Z");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->isVisible()Z");
        boolean visible;
        synchronized (this) {
            visible = getVisibility() == VISIBLE;
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->isVisible()Z");
        return visible;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the SDK disabled the view measures 0 by 0, so it takes no layout space.
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    public void pause() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->pause()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->pause()V");
        synchronized (this) {
            Log.d("", "GifDecoderView | pause");
            // Takes effect only at the top of the next pass; frames already being stepped through
            // in the current pass keep going.
            mIsPaused = true;
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->pause()V");
    }

    public void resume() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->resume()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->resume()V");
        synchronized (this) {
            Log.d("", "GifDecoderView | resume");
            mIsPaused = false;
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->resume()V");
    }

    public void start() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->start()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->start()V");
        synchronized (this) {
            // Without a decoder, as before async decoding finishes, start() does nothing.
            if (mGifDecoder != null) {
                if (mLastAnimationThread != null) {
                    // The old thread sees its flag only after its current pass, so both threads
                    // may post frames for a short time.
                    mLastAnimationThread.requestStop();
                }

                mLastAnimationThread = new AnimationThread();
                KIDOZThreadBridge.threadStart(mLastAnimationThread);
            }
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->start()V");
    }

    public void stop() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->stop()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->stop()V");
        synchronized (this) {
            if (mLastAnimationThread != null) {
                mLastAnimationThread.requestStop();
            }
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/gif/views/GifDecoderView;->stop()V");
    }

    class AnimationThread extends Thread {

        private boolean mRequestStop;

        public AnimationThread() {
            super(new Runnable() {
                @Override
                public void run() {
                    // Frame count and loop count are read once; the loop below depends on the
                    // decoder not changing while it runs.
                    final int n = mGifDecoder.getFrameCount();
                    final int loopCount = mGifDecoder.getLoopCount();
                    int counterGif = 0;

                    UUID.randomUUID().toString();

                    do {
                        // continue in a do-while jumps to the loop condition, so a paused thread
                        // draws nothing, leaves counterGif unchanged and still ends on a stop
                        // request.
                        if (mIsPaused) {
                            continue;
                        }

                        for (int i = 0; i < n; i++) {
                            // getFrame runs off the UI thread; the bitmap is shown later when the
                            // posted mUpdateResults runs.
                            mTmpBitmap = mGifDecoder.getFrame(i);
                            int t = mGifDecoder.getDelay(i);
                            mHandler.post(mUpdateResults);

                            try {
                                // Per-frame delay from the decoder; an interrupt only cuts this
                                // wait short, is logged, and playback moves to the next frame.
                                sleep(t);
                            } catch (InterruptedException e) {
                                Log.d("", "GifDecoderView | exception " + e.getLocalizedMessage());
                                SDKLogger.printErrorLog(e.getLocalizedMessage());
                            }
                        }

                        // With loopCount 0 the counter stays 0 and 0 <= 0 holds, so the GIF
                        // repeats until stopped; with loopCount 2 the counter reaches 1, 2, then 3
                        // after the third pass, so three passes play.
                        if (loopCount != 0) {
                            counterGif++;
                        }

                    } while (!((AnimationThread) Thread.currentThread()).mRequestStop && counterGif <= loopCount);
                }
            });
        }

        /**
         * Sets the flag read by the loop condition; it does not interrupt the sleep or the current
         * pass.
         */
        public void requestStop() {
            mRequestStop = true;
        }
    }

}
