/*
 * Sizes a SurfaceView to fit a video's aspect ratio inside the space its parent offers. The caller
 * sets videoWidth and videoHeight, and onMeasure shrinks one side to match.
 */
package com.norrivio.phoenix.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CustomVideoView extends SurfaceView {

    /**
     * Pixel size of the video; while either is 0 or less, onMeasure keeps the default sizes.
     */
    public int videoWidth, videoHeight;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth,widthMeasureSpec);
        int height = getDefaultSize(videoHeight,heightMeasureSpec);
        // Shrink one side so the view keeps the video's aspect ratio
        if (videoWidth > 0 && videoHeight > 0 ) {
            // Compares ratios by cross-multiplying, so no floating point is needed. Example: for
            // 1920x1080 in a 1080x1080 space, the height becomes 1080*1080/1920 = 607 by integer
            // division.
            if ( videoWidth * height  > width * videoHeight ) {
                height = width * videoHeight / videoWidth;
            } else if ( videoWidth * height  < width * videoHeight ) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
