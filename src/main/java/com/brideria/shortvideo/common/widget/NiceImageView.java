/*
 * An image view that clips its drawn image to a circle or to a rounded rectangle, chosen once from
 * XML attributes at construction. With neither attribute set, it draws as a plain image view.
 */
package com.brideria.shortvideo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.brideria.shortvideo.R;

/**
 * 可显示为圆形（app:niv_is_circle）或圆角（app:niv_corner_radius）的 ImageView
 */
public class NiceImageView extends AppCompatImageView {

    private final boolean isCircle;
    private final float cornerRadius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NiceImageView, defStyleAttr, 0);
        isCircle = ta.getBoolean(R.styleable.NiceImageView_niv_is_circle, false);
        cornerRadius = ta.getDimension(R.styleable.NiceImageView_niv_corner_radius, 0);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isCircle && cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // The circle takes precedence over a radius. Its radius is half the shorter side, so a 200
        // by 100 view gets a radius 50 circle centered at (100, 50).
        if (isCircle) {
            clipPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Saving and restoring the canvas limits the clip to this view's image. The background,
        // drawn before onDraw, is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
