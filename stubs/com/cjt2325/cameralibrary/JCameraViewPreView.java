/*
 * Stand-in for the CJT camera library's JCameraViewPreView (com.cjt2325.cameralibrary), which no registry
 * serves: the camera preview area of a video call screen, a FrameLayout holding a SurfaceView.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class JCameraViewPreView extends FrameLayout {

    public JCameraViewPreView(Context context) {
        this(context, null);
    }

    public JCameraViewPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new SurfaceView(context));
    }
}
