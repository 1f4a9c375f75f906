/*
 * Draws a full ring whose stroke is a sweep gradient fading from transparent to the chosen colour,
 * giving a loading spinner. XML attributes set the colour, the spinning flag and the stroke width
 * before the shader and paint are built. Each onDraw replaces the shared matrix's rotation,
 * applies it to the shader and draws the ring. When spinning, it then adds 10° and schedules
 * another draw 30 ms later, so the animation continues only through these repeated redraws.
 */
package com.dalrevia.speedtest_widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    public int strokeWidth = 5;
    public Paint arcPaint;
    /**
     * Degrees added to the gradient on each spinning frame, accumulated without wrapping.
     */
    public int rotation = 0;
    public boolean spinning = true;
    public int color = Color.parseColor("#FFFFFFFF");
    public SweepGradient shader;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        readAttributes(attrs, defStyleAttr);
        shader = new SweepGradient(0, 0, getShaderColor(), null);
        matrix = new Matrix();
        arcPaint = new Paint();
        arcPaint.setColor(Color.WHITE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        shader.setLocalMatrix(matrix);
        arcPaint.setShader(shader);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                SpeedtestWidgetResources.StyleableIds.ProgressView,
                defStyleAttr,
                0
        );
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == SpeedtestWidgetResources.StyleableIds.ProgressView_color) {
                color = typedArray.getColor(
                        attr,
                        color
                );
            } else if (attr == SpeedtestWidgetResources.StyleableIds.ProgressView_spinning) {
                spinning = typedArray.getBoolean(
                        attr,
                        spinning
                );
            } else if (attr == SpeedtestWidgetResources.StyleableIds.ProgressView_strokeWidth) {
                // The dimension is converted to whole pixels.
                strokeWidth = typedArray.getDimensionPixelOffset(
                        attr,
                        strokeWidth
                );
            }
        }
        typedArray.recycle();
    }

    /**
     * Five evenly spaced stops: fully transparent, the colour at alpha 0, then alpha 0xAA, 0xEE
     * and 0xFF, so the ring brightens clockwise to a solid head.
     */
    private int[] getShaderColor() {
        return new int[]{
                0x00000000 & color,
                0xFFFFFF & color,
                (0xFFFFFF & color) | 0xAA000000,
                (0xFFFFFF & color) | 0xEE000000,
                (0xFFFFFF & color) | 0xFF000000
        };
    }

    public Matrix matrix;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        // setRotate replaces the previous rotation instead of adding to it, so the rotation field
        // alone sets the angle.
        matrix.setRotate(rotation);
        shader.setLocalMatrix(matrix);
        arcPaint.setShader(shader);
        // The bounds are pulled in by half the stroke width so the whole ring stays inside the
        // view.
        canvas.drawArc(
                new RectF(
                        -(getWidth() / 2f - strokeWidth / 2f),
                        -(getHeight() / 2f - strokeWidth / 2f),
                        getWidth() / 2f - strokeWidth / 2f,
                        getHeight() / 2f - strokeWidth / 2f
                ),
                0,
                360,
                false,
                arcPaint
        );
        if (spinning) {
            rotation+=10;
            // A redraw about every 30 ms keeps the ring turning at 10° per frame.
            postInvalidateDelayed(30);
        }
    }
}
