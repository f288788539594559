// Replacement for WaveDrawable (com.race604.drawable.wave): draws an image filled from the bottom to its level (0..10000) under a moving sine-wave edge.
package com.race604.drawable.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

public class WaveDrawable extends Drawable implements Runnable {
    private static final int FRAME_MS = 16;
    private final Drawable drawable;
    private final Path path = new Path();
    private int waveLength = 100;
    private int waveAmplitude = 5;
    private int waveSpeed = 2;
    private int offset;
    private boolean scheduled;

    public WaveDrawable(Context context, int imgRes) {
        drawable = ContextCompat.getDrawable(context, imgRes);
    }

    public void setWaveLength(int length) {
        waveLength = Math.max(1, length);
    }

    public void setWaveAmplitude(int amplitude) {
        waveAmplitude = amplitude;
    }

    public void setWaveSpeed(int speed) {
        waveSpeed = speed;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int level = getLevel();
        if (level <= 0 || b.isEmpty()) {
            return;
        }
        // At full level the image is drawn unclipped and no next frame is scheduled, so the wave
        // stops.
        if (level >= 10000) {
            drawable.draw(canvas);
            return;
        }
        // Level 2500 on bounds 0..200 puts the wave's mid-line at 200 - 200*2500/10000 = 150.
        float top = b.bottom - b.height() * level / 10000f;
        path.reset();
        path.moveTo(b.left, b.bottom);
        for (int x = b.left; x <= b.right; x += 2) {
            path.lineTo(x, top + waveAmplitude * (float) Math.sin(2 * Math.PI * (x - b.left + offset) / waveLength));
        }
        path.lineTo(b.right, b.bottom);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        drawable.draw(canvas);
        canvas.restore();
        // The wave moves only while the drawable is being drawn.
        if (!scheduled && getCallback() != null) {
            scheduled = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void run() {
        scheduled = false;
        // The offset wraps at one wave length, so the pattern repeats.
        offset = (offset + waveSpeed) % waveLength;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
