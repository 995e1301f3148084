/*
 * Two shared Handlers are created when the class loads: one bound to the main looper, and one
 * bound to a started background HandlerThread. Helper methods post Runnables to each. Work posted
 * to the worker runs one item at a time on that single thread, and this class never quits it.
 */
package com.tornerel.tax.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils {

    public static final Handler mainHandler;
    public static final Handler workerHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());

        HandlerThread handlerThread = new HandlerThread(com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{(byte) 224, 52}));
        // The thread must be started before getLooper, which blocks until the looper is ready.
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Queues r instead of running it inline, even when the caller is already on the main thread.
     */
    public static void runOnMainThread(Runnable r) {
        if (mainHandler != null)
            mainHandler.post(r);
    }

    public static void postToMainDelayed(Runnable r, long time) {
        if (mainHandler != null)
            mainHandler.postDelayed(r, time);
    }

    public static void runOnWorkerThreadDelayed(Runnable r, long time) {
        if (workerHandler != null)
            workerHandler.postDelayed(r, time);
    }
}
