/*
 * Draws an animated bar along the view's top edge: a gradient line capped by a small half-disc,
 * growing from the left in upload mode or from the right in download mode, and fading as it grows.
 * startWave runs a ValueAnimator that feeds 0..100 into setCurrent, which stores progress and
 * invalidates. onDraw then reads the current size, and drawWave renders from progress, mode and
 * strokeWidth. Colors and stroke width come from XML attributes or the color setters, each of
 * which also derives a transparent-to-opaque gradient pair. stopWave and resetWave set progress to
 * 0, so nothing is drawn.
 */
package com.dalrevia.speedtest_widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class SpeedWaveView extends View {

    public Canvas canvas;

    /**
     * Animation progress, from 0 to 100
     */
    public int progress;

    /**
     * The width of the view
     */
    public int width;

    /**
     * The height of the view
     */
    public int height;

    // Download gradient start and end color
    public int[] downloadColors = {Color.parseColor("#0000E7C1"), Color.parseColor("#ff00E7C1")};
    // Translucent download color
    public int defaultDownloadColor = Color.parseColor("#1A00E7C1");
    // Upload gradient start and end color
    public int[] uploadColors = {Color.parseColor("#0000CDF4"), Color.parseColor("#ff00CDF4")};
    // Translucent upload color
    public int defaultUploadColor = Color.parseColor("#1A00CDF4");
    // Gradient stop positions
    public float[] gradientPositions = new float[]{0.2f, 0.8f};
    /**
     * The download color
     */
    public int downloadColor;

    /**
     * The upload color
     */
    public int uploadColor;
    /**
     * The stroke width of the line
     */
    public int strokeWidth;

    /**
     * Line paint
     */
    public Paint paint;

    // Semicircle paint object
    public Paint arcPaint;

    // 0: normal 1: upload 2: download
    public int mode;

    public ValueAnimator animator;

    public Context context;

    public SpeedWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SpeedWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The index loop visits only attributes that have a value. An unset strokeWidth or color
        // therefore keeps its field default of 0, while the color arrays keep their initial
        // values.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SpeedWaveView, defStyleAttr, 0);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.SpeedWaveView_strokeWidth) {
                strokeWidth = typedArray.getDimensionPixelSize(attr,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.SpeedWaveView_downloadColor) {
                downloadColor = typedArray.getColor(attr, 0xff000000);
                // Masking keeps the RGB with alpha 0, and the OR forces alpha 255. For example,
                // 0x8000E7C1 gives {0x0000E7C1, 0xFF00E7C1}.
                downloadColors = new int[]{downloadColor & 0x00FFFFFF, downloadColor | 0xff000000};
            } else if (attr == R.styleable.SpeedWaveView_uploadColor) {
                uploadColor = typedArray.getColor(attr, 0xff000000);
                uploadColors = new int[]{uploadColor & 0x00FFFFFF, uploadColor | 0xff000000};
            }
        }
        typedArray.recycle();

        // Runs after the loop because the paints read strokeWidth and downloadColor.
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(downloadColor);
        paint.setStrokeWidth(strokeWidth);

        arcPaint = new Paint();
        arcPaint.setColor(downloadColor);
    }

    // Draw arc line
    private void drawWave(Canvas canvas) {
        if (progress == 0) {
            return;
        }

        if (mode == 1) {// upload
            paint.setColor(uploadColor);// set upload color
            arcPaint.setColor(uploadColor);
            // draw line
            paint.setAlpha(alphaForProgress(progress));
            arcPaint.setAlpha(alphaForProgress(progress));
            // With width 200, strokeWidth 10 and progress 50: (200-20)*0.5 = 90, so the line runs
            // from x 10 to 100.
            int lineWidth = (int) ((width - strokeWidth * 2) * (progress / 100f));

            LinearGradient mLinearGradient = new LinearGradient(strokeWidth, 0,
                    lineWidth + strokeWidth, 0, uploadColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(mLinearGradient);

            canvas.drawLine(strokeWidth, 0, lineWidth + strokeWidth, 0, paint);
            //draw arc
            RectF rectF = new RectF(lineWidth + strokeWidth * 3 / 4, 0, lineWidth + strokeWidth * 3 / 4 + strokeWidth / 2, strokeWidth / 2);
            canvas.drawArc(rectF, -90, 180, true, arcPaint);
        } else if (mode == 2) {//download
            paint.setColor(downloadColor);// set download color
            arcPaint.setColor(downloadColor);
            // draw line
            paint.setAlpha(alphaForProgress(progress));
            arcPaint.setAlpha(alphaForProgress(progress));
            int lineWidth = (width - strokeWidth * 2);
            // Same numbers: 180 - 90 = 90, so the line runs from x 190 leftwards to 100, shrinking
            // its left end toward the left as progress rises.
            lineWidth = lineWidth - (int) (lineWidth * (progress / 100f));
            LinearGradient mLinearGradient = new LinearGradient(width - strokeWidth, 0,
                    lineWidth + strokeWidth, 0, downloadColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(mLinearGradient);

            canvas.drawLine(width - strokeWidth, 0, lineWidth + strokeWidth, 0, paint);

            // draw arc
            RectF rectF = new RectF(lineWidth + strokeWidth - strokeWidth / 4, 0, lineWidth + strokeWidth + strokeWidth / 4, strokeWidth / 2);
            canvas.drawArc(rectF, 90, 180, true, arcPaint);
        }
    }

    /**
     * progress is reset only when an animator exists, but the view is redrawn either way.
     */
    public void stopWave() {
        if (animator != null) {
            animator.cancel();
            progress = 0;
        }
        invalidate();
    }

    public void startWave(int mode) {
        this.mode = mode;
        // Cycles 0..100 once per second with linear timing, repeating until stopWave() cancels it. A
        // wave still running from an earlier start is cancelled first.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                setCurrent(value);
            }
        });
        animator.start();
    }

    /**
     * Opacity falls as progress rises: 50 gives 255 - 102 = 153, 80 gives 255 - 163.2 = 91, 81
     * gives 255 - 206.55 = 48, and 100 gives 0.
     */
    public int alphaForProgress(int progress) {
        float result = 0;
        if (progress <= 80) {
            result = (float) ((float) progress * 0.8 / 100d * 255);
        } else if (progress >= 80) {
            result = (float) progress / 100 * 255;
        }
        result = 255 - (result >= 255 ? 255 : result);
        return (int) result;
    }

    /**
     * Does not cancel the animator, so a running wave overwrites progress on its next frame.
     */
    public void resetWave() {
        progress = 0;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // The size is read on every draw, so drawWave always works with the current layout size.
        width = getWidth();
        height = getHeight();
        drawWave(canvas);
    }

    public void setCurrent(int current) {
        this.progress = current;
        invalidate();
    }

    /**
     * No invalidate here; the new color shows on the next draw.
     */
    public void setDownloadColor(int downloadColor) {
        this.downloadColor = downloadColor;
        this.downloadColors = new int[]{downloadColor & 0x00FFFFFF, downloadColor | 0xff000000};
    }

    public void setUploadColor(int color) {
        this.uploadColor = color;
        this.uploadColors = new int[]{uploadColor & 0x00FFFFFF, uploadColor | 0xff000000};
    }
}
