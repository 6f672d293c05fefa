/*
 * Stand-in for PhotoView under its newer package name, which is not served at the version the app
 * uses. It hands on to the served uk.co.senab.photoview.PhotoView (photoview library 1.2.4), so the
 * gallery image zooms.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
