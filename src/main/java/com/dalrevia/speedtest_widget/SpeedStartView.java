/*
 * Animates the start control of a speed test, centred in the view, in phases chosen by boolean
 * flags that onDraw reads. While running, tickRunnable fires a bounce every 3 s: the filled circle
 * shrinks to 0.9 of radius and back, then a fading outline grows to 1.2 of radius. setLoadingState
 * cancels the bounce and can start a 1 s progress phase in which the ring flattens into an oval.
 * At 100 that phase hands over to two counter-rotating gradient ovals that turn until resetState.
 * Animator callbacks write the radius, alpha, progress and angle fields and call invalidate; the
 * circle and label appear only while initLoading is set.
 */
package com.dalrevia.speedtest_widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.common.util.DisplayUtils;

/**
 * 测速开始的动态涟漪View
 * 1.展示外圈和中心文字
 * 2.外圈缩小回弹后扩散消失
 * 3.展示加载圆环（动画）
 * 4.加载完成后展示旋转圆环
 */
public class SpeedStartView extends View {

    /**
     * Each animator field holds the latest instance so that setLoadingState and resetState can
     * cancel it; a new one is created on every start.
     */
    public ValueAnimator progressAnimator;

    public ValueAnimator rotateAnimator;

    public ValueAnimator bounceAnimator;

    public String centerText;

    public int progressValue, rotationAngle;//当前动画的值

    /**
     * Read by onDraw: showProgress draws the flattening ring, showRotation the rotating ovals and
     * showInner the pulse outline; the progress animator switches from the first to the second.
     */
    public boolean showProgress, showRotation, showInner;

    public boolean ringStopped = false;

    /**
     * Gates the filled circle and label in onDraw, and is the value isIdle reports.
     */
    public boolean initLoading;

    public float textSize;

    public float subTextSize;

    public float currentRadius;//当前的半径 通过动画变化

    public float radius;//默认半径 也是内圆的大小

    public float innerRadius;//外圈动画大小

    public int textColor;
    public int baseColor;

    public Paint ringPaint;

    public Paint strokePaint;

    public Paint textPaint;

    public Paint subTextPaint;

    public Paint gradientPaintLeft, gradientPaintRight;//渐变线条画笔

    public String label;

    public int viewWidth, viewHeight;

    /**
     * Defaults match the attribute fallbacks in readAttributes.
     */
    public int downloadColor = Color.WHITE, uploadColor = Color.WHITE;

    /**
     * True from playLoading until stopLoading; the tick checks it before each bounce.
     */
    public boolean running;

    public int[] gradientColors = new int[]{Color.parseColor("#63F1DD"), Color.parseColor("#2BD8CC"), Color.parseColor("#26A4BF")};

    public int[] sweepColors = new int[]{Color.parseColor("#00CDF4"), Color.parseColor("#00CFBB"), Color.parseColor("#00C6C8")};

    /**
     * Reposts itself every 3000 ms while running; a bounce (600 ms) plus its pulse (1000 ms) ends
     * at 1600 ms, before the next tick.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                startBounceAnimation();
                postDelayed(this, 3_000);
            }
        }
    };

    /**
     * Attributes must be read first, since initPaints builds the paints from them.
     */
    public SpeedStartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
        initPaints(context);
    }

    /**
     * Null or empty text measures 0. Callers pass "0" and use half its width as the baseline
     * offset below centre, which roughly centres the text vertically.
     */
    private float measureLabel(Paint paint, String value) {
        return TextUtils.isEmpty(value) ? 0 : paint.measureText(value);
    }

    private void initPaints(Context context) {

        // readAttributes runs before this, so the comparison sees the attribute values (white when
        // absent, like the field defaults). Both colors must differ from white to replace the
        // default gradients.
        if (downloadColor != Color.WHITE && uploadColor != Color.WHITE) {

            // Both arrays become two-stop gradients of the given colors; once replaced, setting
            // the colors back to white leaves them in place.
            gradientColors = new int[]{downloadColor, uploadColor};
            sweepColors = new int[]{downloadColor, uploadColor};
        }

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //设置文字水平居中
        ringPaint.setTextAlign(Paint.Align.CENTER);
        ringPaint.setStrokeWidth(DisplayUtils.toPixels(context, 2));
        ringPaint.setColor(baseColor);
        ringPaint.setStrokeCap(Paint.Cap.BUTT);
        ringPaint.setFilterBitmap(true);
        ringPaint.setDither(true);

        // Copies ringPaint's settings, then switches to a thinner stroke-only style for the pulse
        // outline.
        strokePaint = new Paint(ringPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DisplayUtils.toPixels(context, 1.5f));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        //设置文字水平居中
        textPaint.setTextAlign(Paint.Align.CENTER);
        //设置文字
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        // Same color and alignment as textPaint; only the size differs.
        subTextPaint = new Paint(textPaint);
        subTextPaint.setTextSize(subTextSize);

        //渐变线条画笔
        gradientPaintLeft = new Paint();
        gradientPaintLeft.setColor(baseColor);
        gradientPaintRight = new Paint();
        gradientPaintRight.setColor(baseColor);

        //设置线性渐变
        LinearGradient mLinearGradient = new LinearGradient(-radius, -radius, radius, radius, gradientColors, null, Shader.TileMode.CLAMP);
        // The gradient spans -radius to radius on both axes, which matches the coordinates after
        // onDraw moves the origin to the view centre; ringPaint and strokePaint share it.
        ringPaint.setShader(mLinearGradient);
        strokePaint.setShader(mLinearGradient);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Missing attributes fall back to radius 0, text sizes of 20 passed through
        // DisplayUtils.toPixels, white colors and null strings.
        TypedArray a = context.obtainStyledAttributes(attrs, SpeedtestWidgetResources.StyleableIds.startViewAttrs);
        radius = a.getDimension(SpeedtestWidgetResources.StyleableIds.radiusAttr, 0);
        // The circle starts at full size before any bounce.
        currentRadius = radius;
        baseColor = a.getColor(SpeedtestWidgetResources.StyleableIds.baseColorAttr, getResources().getColor(android.R.color.white));

        label = a.getString(SpeedtestWidgetResources.StyleableIds.labelAttr);
        textSize = a.getDimension(SpeedtestWidgetResources.StyleableIds.startTextSizeAttr,
                DisplayUtils.toPixels(getContext(), 20));

        centerText = a.getString(SpeedtestWidgetResources.StyleableIds.centerTextAttr);

        subTextSize = a.getDimension(SpeedtestWidgetResources.StyleableIds.subTextSizeAttr,
                DisplayUtils.toPixels(getContext(), 20));

        textColor = a.getColor(SpeedtestWidgetResources.StyleableIds.textColorAttr, getResources().getColor(android.R.color.white));

        downloadColor = a.getColor(SpeedtestWidgetResources.StyleableIds.downloadColorAttr, Color.WHITE);
        uploadColor = a.getColor(SpeedtestWidgetResources.StyleableIds.uploadColorAttr, Color.WHITE);

        a.recycle();
    }

    private void drawRing(Canvas canvas) {

        // The oval widens and flattens by progressValue × 3 / 10 in integer pixels, 0 to 30 as
        // progress runs from 0 to 100. At 100 it matches the fixed 30 used by drawRotatingArcs, so
        // the switch to rotation keeps the same shape.
        RectF oval = new RectF(-currentRadius - progressValue * 3 / 10, -currentRadius + progressValue * 3 / 10,
                currentRadius + progressValue * 3 / 10, currentRadius - progressValue * 3 / 10);

        canvas.drawOval(oval, ringPaint);

        // centerText is drawn with subTextPaint in both the progress and the rotation phases.
        canvas.drawText(centerText, 0, measureLabel(subTextPaint, "0") / 2, subTextPaint);
    }

    private void drawRotatingArcs(Canvas canvas) {

        // The fixed 30 widens the oval by 60 and flattens it by 60; e.g. currentRadius 100 gives
        // an oval 260 wide and 140 tall.
        RectF oval = new RectF(-currentRadius - 30, -currentRadius + 30,
                currentRadius + 30, currentRadius - 30);

        canvas.save();
        // Rotation pivots on the oval centre, which is the origin after onDraw's translate; save
        // and restore keep this rotation from affecting the second oval.
        canvas.rotate(rotationAngle, oval.left + (oval.right - oval.left) / 2, oval.top + (oval.bottom - oval.top) / 2);
        // Horizontal gradient across the oval's width; MIRROR repeats it reflected beyond the
        // ends.
        LinearGradient leftGradient = new LinearGradient(oval.left, oval.top, oval.right, oval.top, sweepColors, null, Shader.TileMode.MIRROR);
        gradientPaintLeft.setShader(leftGradient);
        int leftAlpha = angleToAlpha(rotationAngle);
        gradientPaintLeft.setAlpha(leftAlpha);

        canvas.drawOval(oval, gradientPaintLeft);
        canvas.restore();

        canvas.save();
        canvas.rotate(-rotationAngle, oval.left + (oval.right - oval.left) / 2, oval.top + (oval.bottom - oval.top) / 2);
        LinearGradient rightGradient = new LinearGradient(oval.right, oval.top, oval.left, oval.top, sweepColors, null, Shader.TileMode.MIRROR);
        gradientPaintRight.setShader(rightGradient);
        // The second oval turns the other way and takes its alpha from 360 - rotationAngle, so one
        // fades in as the other fades out, within the 102 to 255 range.
        int rightAlpha = angleToAlpha(360 - rotationAngle);
        gradientPaintRight.setAlpha(rightAlpha);

        canvas.drawOval(oval, gradientPaintRight);
        canvas.restore();

        canvas.drawText(centerText, 0, measureLabel(subTextPaint, "0") / 2, subTextPaint);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for the centre translate in onDraw.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 去掉内边距后按精确尺寸测量
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                - getPaddingBottom(), View.MeasureSpec.EXACTLY);
        // Both dimensions become EXACTLY the spec size minus padding, whatever the incoming mode;
        // e.g. a size of 300 with 10 on each side measures 280.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // All later drawing uses the view centre as the origin; the integer halves put an odd
        // width's centre half a pixel to the left.
        canvas.translate(viewWidth / 2, viewHeight / 2);

        // The phases are independent flags, so more than one can paint in the same frame; the
        // circle is drawn first and the others over it.
        if (initLoading) {
            canvas.drawCircle(0, 0, currentRadius, ringPaint);
            canvas.drawText(label, 0, measureLabel(textPaint, "0") / 2, textPaint);
            if (showInner) {
                canvas.drawCircle(0, 0, innerRadius, strokePaint);
            }
        }
        if (showProgress) {
            drawRing(canvas);
        }

        if (showRotation) {
            drawRotatingArcs(canvas);
        }
    }

    private void startBounceAnimation() {

        // Resets the outline so that a repeated cycle starts from the resting radius at full
        // opacity.
        innerRadius = radius;
        strokePaint.setAlpha(255);
        // 创建一个值动画，设置起始值为radius--0.9*radius--radius
        bounceAnimator = ValueAnimator.ofFloat(radius, radius * 0.9f, radius);
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前的值
                float value = (float) valueAnimator.getAnimatedValue();
                // 更新圆的半径
                currentRadius = value;
                // 更新视图
                invalidate();
            }
        });

        // Cancelling a running animator also delivers onAnimationEnd, so a bounce cancelled by
        // setLoadingState or resetState still starts a pulse.
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startPulseAnimation();
            }
        });
        // 设置动画持续时间
        bounceAnimator.setDuration(600);
        // No interpolator is set, so the ValueAnimator default accelerate-decelerate timing
        // applies.
        bounceAnimator.start();
    }

    private void startProgressAnimation() {
        // 创建一个整型值动画，设置起始值为0，结束值为100
        progressAnimator = ValueAnimator.ofInt(0, 100);
        // 设置动画持续时间
        progressAnimator.setDuration(1000);
        // 设置时间插值器，这里使用线性插值
        progressAnimator.setInterpolator(new LinearInterpolator());

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前的值
                int value = (int) valueAnimator.getAnimatedValue();
                setProgressValue(value);
                // The final update carries the end value 100, which hands over to rotation; a run
                // cancelled earlier never gets there and never starts the rotation.
                if (value == 100) {
                    showProgress = false;
                    showRotation = true;
                    startRotateAnimation();
                }
            }
        });
        // 开始动画
        progressAnimator.start();
    }

    /**
     * The ring makes one turn every 4 s and repeats until resetState cancels it.
     */
    private void startRotateAnimation() {
        // 创建一个整型值动画，设置起始值为0，结束值为360
        rotateAnimator = ValueAnimator.ofInt(0, 360);
        // 设置动画持续时间
        rotateAnimator.setDuration(4000);
        // 设置动画无限循环
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 设置时间插值器，这里使用线性插值
        rotateAnimator.setInterpolator(new LinearInterpolator());

        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前的值
                int value = (int) valueAnimator.getAnimatedValue();
                setRotationAngle(value);
            }
        });
        // 开始动画
        rotateAnimator.start();
    }

    private void startPulseAnimation() {

        // 创建一个浮点型值动画，设置起始值为radius，结束值为1.2*radius
        final float endRadius = radius * 1.2f;
        // Grows only the outline; the filled circle stays at currentRadius, which is back at
        // radius after the bounce.
        ValueAnimator pulseAnimator = ValueAnimator.ofFloat(radius, endRadius);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前的浮点值
                innerRadius = (float) animation.getAnimatedValue();
                // Alpha falls linearly as the outline grows: 255 at radius, about 127 at 1.1 ×
                // radius and 0 at 1.2 × radius.
                strokePaint.setAlpha((int) ((endRadius - innerRadius) * 255f / (endRadius - radius)));
                invalidate();
            }
        });

        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showInner = false;
                invalidate();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // showInner is set at start and cleared at end, so onDraw paints the outline only
                // while the pulse runs.
                showInner = true;
            }
        });

        // 设置动画持续时间
        pulseAnimator.setDuration(1_000);

        // 开始动画
        pulseAnimator.start();
    }

    /**
     * @param degree 范围 0-360
     * @return 0-255
     */
    public int angleToAlpha(int degree) {
        // Maps 0 to 102 and adds 255/360 per degree; from 216 degrees on the result is clamped to
        // 255, because 216 / 360 × 255 + 102 = 255.
        float result = (float) (((float) degree / 360 * 255) - 102.0 + 204.0);

        if (result >= 255) {
            result = 255;
        }
        return (int) result;
    }

    private void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate(); // 触发重绘
    }

    private void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
        invalidate(); // 触发重绘
    }

    public void playLoading() {
        // Repeated calls while running do nothing, so only one tick chain is active at a time.
        if (running) return;
        running = true;
        // post runs the first bounce on the next pass of the main loop instead of waiting 3 s.
        post(tickRunnable);
    }

    public void setDownloadColor(int downloadColor) {
        this.downloadColor = downloadColor;
    }

    public void setUploadColor(int uploadColor) {
        this.uploadColor = uploadColor;
    }

    public void setInitLoading(boolean initLoading) {
        this.initLoading = initLoading;
    }

    /**
     * Cancels only the current bounce; the tick chain keeps posting until stopLoading clears
     * running.
     */
    public void setLoadingState(boolean  isInitLoading, boolean showProgress) {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        this.initLoading = isInitLoading;
        this.showProgress = showProgress;
        // Each call with showProgress true creates and starts a new progress animator.
        if (showProgress) {
            startProgressAnimation();
        }
    }

    public void stopLoading() {
        running = false;
        // Removes any pending tick so that no further bounce is scheduled; an animation already
        // running plays to its end.
        removeCallbacks(tickRunnable);
    }

    public boolean isIdle() {
        return initLoading;
    }

    /**
     * Stops the tick chain, cancels any running animator and clears every phase flag; it posts no
     * invalidate, so the change shows on the next draw.
     */
    public void resetState() {
        stopLoading();
        if (bounceAnimator != null && bounceAnimator.isRunning()) {
            bounceAnimator.cancel();
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        progressValue = 0;
        rotationAngle = 0;
        showProgress = false;
        showRotation = false;
        initLoading = false;
        showInner = false;
    }

    /**
     * Re-runs initPaints so that colors given to setDownloadColor and setUploadColor take effect;
     * the new strokePaint also starts at full alpha.
     */
    public void refreshColors() {
        initPaints(getContext());
    }

}
