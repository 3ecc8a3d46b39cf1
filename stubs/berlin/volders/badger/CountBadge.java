// Stand-in for the Badger library (not served): CountBadge, a coloured shape with a count in it.
package berlin.volders.badger;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;

public class CountBadge extends BadgeDrawable {
    public final BadgeShape shape;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int count;
    /** the text drawn, the trimmed count */
    public String text = "";

    public CountBadge(BadgeShape shape, int backgroundColor, int textColor) {
        this.shape = shape;
        paint.setColor(backgroundColor);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = shape.bounds(getBounds());
        canvas.drawOval(rect, paint);
        textPaint.setTextSize(rect.height() * 0.7f);
        float y = rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(text, rect.centerX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    /** Tints the shape only, so the count stays readable. */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
