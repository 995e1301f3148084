/*
 * Extends Android's GestureDetector for one view and feeds its gesture callbacks to a
 * TouchGestureListener. That listener is built for the view unless the caller passes one in.
 * Long-press detection is switched off at construction. Each detector keeps its own TouchState and
 * an optional GestureListener, which is set through setListener.
 */
package com.tornerel.tax.mraid;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

import com.tornerel.tax.ads.view.TouchState;

public class ViewGestureDetector extends GestureDetector {

    public interface GestureListener {
    }

    public final View view;
    public TouchState touchState = new TouchState();
    public TouchGestureListener gestureListener;
    public GestureListener listener;

    public ViewGestureDetector(Context context, View view) {
        this(context, view, new TouchGestureListener(view));
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public ViewGestureDetector(Context context, View view, TouchGestureListener gestureListener) {
        super(context, gestureListener);
        this.gestureListener = gestureListener;
        this.view = view;
        setIsLongpressEnabled(false);
    }
}
