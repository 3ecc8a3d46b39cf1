package com.norrivio.phoenix.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image to the view and lets the user pinch or double-tap to zoom and drag
 * the zoomed image. normalizedScale is the zoom relative to the fitted size (1 = fitted).
 */
public class TouchImageView extends AppCompatImageView {

    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 4f;

    public float normalizedScale = 1f;
    public final Matrix imageMatrix = new Matrix();
    public final PointF lastTouch = new PointF();
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = normalizedScale > MIN_SCALE ? MIN_SCALE : MAX_SCALE / 2;
                zoomBy(target / normalizedScale, e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Sets the zoom relative to the fitted size, centred on the view. */
    public void setZoom(float scale) {
        normalizedScale = scale;
        fitImageToView();
    }

    /** Fits the image into the view, centred, then applies normalizedScale around the centre. */
    public void fitImageToView() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float fit = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
                (float) viewHeight / drawable.getIntrinsicHeight());
        imageMatrix.setScale(fit, fit);
        imageMatrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * fit) / 2,
                (viewHeight - drawable.getIntrinsicHeight() * fit) / 2);
        imageMatrix.postScale(normalizedScale, normalizedScale, viewWidth / 2f, viewHeight / 2f);
        setImageMatrix(imageMatrix);
    }

    public void zoomBy(float factor, float focusX, float focusY) {
        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, normalizedScale * factor));
        factor = scale / normalizedScale;
        normalizedScale = scale;
        if (normalizedScale == MIN_SCALE) {
            fitImageToView();
            return;
        }
        imageMatrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(imageMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImageToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && normalizedScale > MIN_SCALE) {
                    imageMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    setImageMatrix(imageMatrix);
                }
                lastTouch.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        // While zoomed in, keeps the parent (pager, sliding panel) from taking the drag.
        getParent().requestDisallowInterceptTouchEvent(normalizedScale > MIN_SCALE);
        return true;
    }
}
