/*
 * Draws a speedometer gauge: a 270° track, a gradient progress arc, two end ticks, scale labels, a
 * tapered needle, and the speed with its unit in the centre. Callers pass a target to setPercent
 * or animateToPercent. animateToValue then runs a linear ValueAnimator that writes animatedValue
 * and invalidates on each frame. onDraw moves the origin to the view centre and turns
 * animatedValue into an angle through valueToAngle for the arc, ticks, labels and needle. Within
 * this class the centre text's displayValue changes only when an animation ends or visibility
 * changes. Geometry comes from onSizeChanged, XML colours feed initPaints, and the shared
 * sweepGradient colours everything below the needle's current angle.
 */
package com.dalrevia.speedtest_widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.ui.animation.ElasticInterpolator;
import app.ui.util.DensityUtil;
import app.speedrange.SpeedRange;
import app.speedrange.MbitpsRange100;

public class DashboardView extends View {
    public int viewWidth;
    public int viewHeight;
    /**
     * Side of the square the gauge fits in; onSizeChanged sets it equal to shortSide, and the arc
     * bounds and the tick, label and needle radii are all derived from it.
     */
    public int diameter;
    /**
     * 外接正方形的边长
     */
    public int shortSide;
    /**
     * 刻度盘距离边缘的间距
     */
    public int inset = 30;
    /**
     * 刻度盘的起始绘制角度
     */
    public int startAngle = 135;
    /**
     * 刻度盘的绘制总跨度
     */
    public int sweepAngle = 270;
    /**
     * 主色
     */
    public int progressColor = Color.parseColor("#4ACFE2");
    /**
     * 次色
     */
    public int secondaryColor = Color.parseColor("#6757DA");
    /**
     * 轨道宽度
     */
    public int strokeWidth = 20;
    /**
     * 轨道颜色
     */
    public int trackColor = Color.parseColor("#575D74");
    /**
     * 绘制速度的文字颜色
     */
    public int valueColor = Color.WHITE;
    /**
     * 绘制速度小数点后文字的颜色
     */
    public int decimalColor = Color.WHITE;
    /**
     * 绘制单位的文字颜色
     */
    public int unitColor = Color.WHITE;
    /**
     * 当前要显示的速度的值
     */
    public float displayValue = 0;
    /**
     * 动画过程中的临时值
     */
    public float animatedValue = 0;
    /**
     * 上一次精确地速度的值
     */
    public float lastValue = 0;
    /**
     * 绘制圆弧
     */
    public RectF arcBounds;
    /**
     * 画圆弧的画笔，不需要显示指针
     */
    public Paint trackPaint;
    /**
     * 画进度的画笔, 有动画
     */
    public Paint progressPaint;
    /**
     * 绘制速度的画笔
     */
    public Paint valuePaint;
    /**
     * 绘制速度单位精度的画笔
     */
    public Paint decimalPaint;
    /**
     * 绘制单位的画笔
     */
    public Paint unitPaint;
    /**
     * 画刻度的画笔
     */
    public Paint tickPaint;
    /**
     * 绘制刻度值的画笔
     */
    public Paint labelPaint;
    /**
     * 绘制刻度值高亮部分的画笔
     */
    public Paint labelHighlightPaint;
    /**
     * 绘制长指针的画笔
     */
    public Paint needlePaint;

    public String primaryText = "开始";

    public String secondaryText = "重新测速";

    public int labelColor = Color.WHITE;


    /**
     * 刻度线的颜色
     */
    public int tickColor = Color.WHITE;

    public int tickLength = 20;
    public int pointerStart = 30;
    public int pointerEnd = 40;

    /**
     * 渐变的起始色与结束色
     */
    public int gradientStartColor = Color.parseColor("#FF00D2FA");
    /**
     * Also colours the needle on every frame: drawNeedle makes its tip this colour fully opaque
     * and its root the same colour fully transparent.
     */
    public int gradientEndColor = Color.parseColor("#FF00E7C1");
    /**
     * 渐变圆的透明度
     */
    public int alpha = 255;
    /**
     * 绘制备用刻度值的颜色
     */
    public int spareColor = Color.WHITE;
    /**
     * 绘制备用刻度值的数量
     */
    public int spareCount = 3;
    /**
     * 绘制备用刻度值的大小
     */
    public int spareSize = 15;


    public TimeInterpolator interpolator = new ElasticInterpolator();
    /**
     * Called after an animation reaches its target and the values are clamped; it is not called
     * when a newer target cancels the animation, because that animator's listeners are removed
     * first.
     */
    public interface AnimationEndListener{
        void onAnimationEnd();
    }
    /**
     * 测速量程
     */
    public SpeedRange speedScale;
    /**
     * Milliseconds for the latest animation, proportional to the distance travelled, so a
     * full-scale sweep takes 800 ms.
     */
    public long animDuration;
    public ValueAnimator animator;
    public Context context;

    /**
     * defStyleAttr reaches readAttributes as 0, so only attributes set directly in XML or a style
     * attribute are read.
     */
    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * readAttributes must run before initPaints so XML colours reach the paints, and sweepGradient
     * must exist before initPaints because labelHighlightPaint copies it.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        readAttributes(attrs, defStyleAttr);
        speedScale = new MbitpsRange100();
        // Colours sweep clockwise from the positive x axis; drawProgress later rotates this shader
        // so its seam falls in the gauge's gap.
        sweepGradient = new SweepGradient(0, 0, new int[]{gradientStartColor, gradientEndColor}, null);
        initPaints();
    }

    /**
     * Only attributes present in the XML overwrite their colour field; each field's current value
     * serves as the default.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                SpeedtestWidgetResources.StyleableIds.DashboardView,
                defStyle,
                0
        );
        for (int index = 0; index < typedArray.getIndexCount(); index++) {
            int attr = typedArray.getIndex(index);
            if (attr == SpeedtestWidgetResources.StyleableIds.DashboardView_trackColor) {
                trackColor = typedArray.getColor(
                        attr,
                        trackColor
                );
            } else if (attr == SpeedtestWidgetResources.StyleableIds.DashboardView_progressColor) {
                this.progressColor = typedArray.getColor(
                        attr,
                        progressColor
                );
            } else if (attr == SpeedtestWidgetResources.StyleableIds.DashboardView_valueColor) {
                this.valueColor = typedArray.getColor(
                        attr,
                        valueColor
                );
            } else if (attr == SpeedtestWidgetResources.StyleableIds.DashboardView_decimalColor) {
                this.decimalColor = typedArray.getColor(
                        attr,
                        decimalColor
                );
            } else if (attr == SpeedtestWidgetResources.StyleableIds.DashboardView_labelColor) {
                this.labelColor = typedArray.getColor(
                        attr,
                        labelColor
                );
            } else if (attr == SpeedtestWidgetResources.StyleableIds.DashboardView_tickColor) {
                this.tickColor = typedArray.getColor(
                        attr,
                        tickColor
                );
            } else if (attr == SpeedtestWidgetResources.StyleableIds.DashboardView_unitColor) {
                this.unitColor = typedArray.getColor(
                        attr,
                        unitColor
                );
            }
        }
        // The TypedArray must be recycled once read so the framework can reuse it.
        typedArray.recycle();
    }

    /**
     * Every paint is rebuilt from the current field values, so changes to colour fields show only
     * after this runs again through applyColors.
     */
    private void initPaints() {
        //trackPaint: 画圆弧的画笔，用于画轨道及进度背景. 不需要显示指针
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.BUTT);
        trackPaint.setColor(trackColor);
        trackPaint.setDither(true);
        //progressPaint: 画进度的画笔, 有动画
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.BUTT);
        progressPaint.setColor(progressColor);
        progressPaint.setDither(true);

        //valuePaint: 数值的画笔，常态显示为白色
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setColor(valueColor);
        valuePaint.setTextSize(DensityUtil.dpToPx(context, 30));
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);

        //decimalPaint: 小数点后面字体的画笔
        decimalPaint = new Paint(valuePaint);
        decimalPaint.setColor(decimalColor);
        decimalPaint.setTextSize(DensityUtil.dpToPx(context, 14));

        //tickPaint: 刻度画笔
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(10);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setStrokeCap(Paint.Cap.BUTT);
        tickPaint.setColor(tickColor);
        tickPaint.setDither(true);

        //labelPaint:刻度绘制文字的画笔
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setColor(labelColor);
        // labelSize is declared further down, but field initialisers run before the constructor
        // body, so it is already 12 here.
        labelPaint.setTextSize(DensityUtil.dpToPx(context, labelSize));
        //labelHighlightPaint: 刻度文字渐变后的画笔
        labelHighlightPaint = new Paint(labelPaint);
        labelHighlightPaint.setShader(sweepGradient);

        //unit 画笔
        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setStyle(Paint.Style.FILL);
        // Centre alignment lets drawValueText place the unit at x = 0 under the number.
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setColor(unitColor);
        unitPaint.setTextSize(DensityUtil.dpToPx(context, 18));

        //needlePaint: 指针的画笔
        needlePaint = new Paint();
        needlePaint.setAntiAlias(true);
        // The white colour is replaced in practice, because drawNeedle sets a gradient shader on
        // each draw.
        needlePaint.setColor(Color.WHITE);
        needlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        needlePaint.setDither(true);
    }

    /**
     * 刷新画笔
     */
    public void applyColors() {
        // The rebuilt paints keep the strokeWidth last set by onSizeChanged, because initPaints
        // reads the field.
        initPaints();
    }

    /**
     * @param value            目的速度值
     * @param animationEndListener 动画结束的回调
     */
    private void animateToValue(final float value, final AnimationEndListener animationEndListener ) {
        // Only one animator drives animatedValue at a time. Starting a new target cancels the
        // running one first, without its end listener, and starts from where the needle stands.
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
            animator.cancel();
            lastValue = animatedValue;
        }
        // Duration scales with distance over the full range; for example, with a maximum of 100,
        // going from 20 to 60 gives 40 / 100 × 800 = 320 ms, and an unchanged target gives 0 ms.
        animDuration = (long) (Math.abs(value - lastValue) / speedScale.getMaxValue() * 800);
        animator = ValueAnimator.ofFloat(lastValue, value).setDuration(animDuration);
        // Linear timing keeps the needle speed constant over the whole travel.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the interpolated value and redraws; arc, ticks, labels and
                // needle all read animatedValue in onDraw.
                animatedValue = ((Float) animation.getAnimatedValue()).floatValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // lastValue keeps the unclamped target and becomes the start of the next
                // animation.
                lastValue = value;
                // For example, target 120 on a scale whose maximum is 100 leaves lastValue and
                // displayValue at 120 while animatedValue is cut to 100; the arc is unaffected
                // either way because valueToAngle clamps too.
                displayValue = animatedValue;
                if (animatedValue < 0) {
                    animatedValue = 0;
                    invalidate();
                }
                if (animatedValue > speedScale.getMaxValue()) {
                    animatedValue = speedScale.getMaxValue();
                    invalidate();
                }
                if (animationEndListener!=null){
                    animationEndListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order sets stacking: the track first, ticks and labels over it, the progress arc over
        // the track, the needle next and the centre text last, all around the translated origin.
        super.onDraw(canvas);
        //将0坐标移至中心
        canvas.translate(viewWidth / 2, viewHeight / 2);
        //画轨道圆弧
        drawTrack(canvas);
        //画大刻度线
        drawTicks(canvas);
        //画刻度线下面刻度值
        drawLabels(canvas);
        //画进度圆弧
        drawProgress(canvas);
        //画指针
        drawNeedle(canvas);
        //画当前速度
        drawValueText(canvas);
    }

    public SweepGradient sweepGradient;

    /**
     * 绘制圆弧轨道
     *
     * @param canvas
     */
    private void drawTrack(Canvas canvas) {
        // drawArc angles run clockwise from the positive x axis, so starting at 135° and spanning
        // 270° leaves the open gap at the bottom.
        canvas.drawArc(
                arcBounds,
                startAngle,
                sweepAngle,
                false,
                trackPaint
        );
    }

    /**
     * Draw the ticks at both ends of the scale
     *
     * @param canvas
     */
    private void drawTicks(Canvas canvas) {
        // Angle between neighbouring labels, for example 270 / (9 − 1) = 33.75. The scale
        // needs at least two labels, or this divides by zero.
        float angle = (float) sweepAngle / (speedScale.getLabels().length - 1);
        // 把canvas逆时针旋转sweepAngle一半 + 180°
        // 因为Android中，x轴正向是0°，顺时针增加度数。而我们这里是从135°开始(x轴负向再逆时针45°)
        canvas.save();
        // Rotating by −(270 / 2) − 180 = −315°, the same as 45° clockwise, carries the positive y
        // axis (90°) onto the 135° start of the scale, so a rect drawn below the origin sits at
        // the first label.
        canvas.rotate(-(sweepAngle / 2f) - 180f);

        // 各个大刻度之间的角度
        float angleLabels = (float) sweepAngle / (speedScale.getLabels().length - 1);
        float angleTick = valueToAngle(animatedValue);
        for (int labelIndex = 0; labelIndex < speedScale.getLabels().length; labelIndex++) {
            // A tick is coloured once the needle angle reaches its position; the first always
            // qualifies at 0°, while with 9 labels the last, at 8 × 33.75 = 270°, lights only at
            // full scale.
            if (labelIndex*angleLabels<=angleTick) {
                tickPaint.setShader(sweepGradient);
            }else {
                tickPaint.setShader(null);
            }
            //只在首尾两个位置画刻度
            if (labelIndex == 0) {
                // Both end ticks reach 18 px inward from the track's inner edge at radius diameter
                // / 2 − inset − strokeWidth, and each lies 12 px wide on the side that faces the
                // scale.
                canvas.drawRect(
                        -12,
                        diameter / 2 - inset - strokeWidth,
                        0,
                        diameter / 2 - inset - strokeWidth - 18,
                        tickPaint
                );
            } else if (labelIndex == speedScale.getLabels().length - 1) {
                canvas.drawRect(
                        0,
                        diameter / 2 - inset - strokeWidth,
                        12,
                        diameter / 2 - inset - strokeWidth - 18,
                        tickPaint
                );
            }
            // Rotation accumulates over the loop, so after step k the y axis points at the k-th
            // label.
            canvas.rotate(angle);
        }
        canvas.restore();
    }

    /**
     * 绘制刻度线值的文字大小,sp
     */
    public int labelSize = 12;

    /**
     * 画刻度线下面的刻度值（在大刻度的下面，小刻度的位置不写）
     *
     * @param canvas
     */
    private void drawLabels(Canvas canvas) {
        Paint paint = labelPaint;
        // Angle per segment, taken from the count of scale values; labels are placed at these
        // steps.
        final float tickAngle = sweepAngle / ((1F) * (speedScale.getValues().length - 1));
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float currentAngle = valueToAngle(animatedValue);
        for (int labelIndex = 0; labelIndex < speedScale.getLabels().length; labelIndex++) {
            // pointOnCircle uses x = sin and y = cos, so 0° points straight down; index 0 gives
            // −45°, the lower-left start, and each further label turns clockwise, with −180° at
            // the top.
            float angle = -startAngle + 90 - tickAngle * labelIndex;
            // With radiusOffset 0 the radius is 30 px inside the track's inner edge, 12 px beyond
            // the tick ends.
            PointF startPoint = pointOnCircle(angle, 0);
            if (labelIndex*tickAngle<=currentAngle) {
                labelHighlightPaint.setShader(sweepGradient);
                paint = labelHighlightPaint;
            }else {
                paint = labelPaint;
            }
            float x;
            float y;
            // Labels on the left half start at their point; from index i on they are shifted left
            // by their width so they end at it, and an odd count centres the middle label.
            int i = speedScale.getLabels().length / 2;
            if (speedScale.getLabels().length % 2 == 0) {
                x = startPoint.x;
                if (labelIndex >= i) {
                    x -= measureTextWidth(paint, speedScale.getLabels()[labelIndex]);
                }
                // With 9 labels, i = 4: label 4 is centred and labels 3, 4 and 5 near the top drop
                // half a line height to stay inside the arc; with 10 labels, labels 4 and 5 drop.
                if (labelIndex == i - 1 || labelIndex == i) {
                    y = startPoint.y + (fontMetricsInt.descent - fontMetricsInt.ascent) / 2f;
                } else {
                    y = startPoint.y;
                }
            } else {
                x = startPoint.x;
                if (labelIndex >= i) {
                    x -= (labelIndex == i ? measureTextWidth(paint, speedScale.getLabels()[labelIndex]) / 2 : measureTextWidth(paint, speedScale.getLabels()[labelIndex]));
                }
                if (labelIndex == i || labelIndex == i - 1 || labelIndex == i + 1) {
                    y = startPoint.y + (fontMetricsInt.descent - fontMetricsInt.ascent) / 2f;
                } else {
                    y = startPoint.y;
                }
            }

            canvas.drawText(
                    speedScale.getLabels()[labelIndex],
                    x,
                    y,
                    paint
            );
        }
    }

    /**
     * Null or empty text counts as 0 px wide instead of being measured.
     */
    private float measureTextWidth(Paint paint, String str) {
        if (TextUtils.isEmpty(str))
            return 0;
        return paint.measureText(str);
    }

    /**
     * 画文字部分的速率的值，带有浮点精度不同导致的大小不一样
     *
     * @param canvas
     */
    private void drawValueText(Canvas canvas) {
        // The formatted text is split at a literal dot (escaped, since split takes a regex); the
        // whole part uses valuePaint and the fractional part decimalPaint.
        String value = speedScale.getUnit().formatSpeed(displayValue);
        String[] splits = value.split("\\.");
        if (value != null && splits != null && splits.length > 0) {
            Rect rect = new Rect();
            valuePaint.getTextBounds(splits[0], 0, splits[0].length(), rect);
            if (splits.length == 1) {
                // Subtracting the bounds' centreX centres the text on x = 0; the baseline sits
                // 30dp below the centre plus half the text height.
                canvas.drawText(splits[0], -1 * rect.centerX(), DensityUtil.dpToPx(context, valueTextOffset) + (rect.height() / 2),
                        valuePaint);
            } else {
                String decimalString = "." + splits[1];
                Rect decimalRect = new Rect();
                decimalPaint.getTextBounds(decimalString, 0, decimalString.length(), decimalRect);
                // The two pieces are centred as one block: for example, centreX 40 for the whole
                // part and 15 for ".5" puts the whole part at −55 and the decimal at 25, spanning
                // about −55 to 55.
                float xStart = -1 * (rect.centerX() + decimalRect.centerX());
                float xEnd = (rect.centerX() + decimalRect.centerX() - decimalRect.centerX() * 2);
                canvas.drawText(splits[0], xStart, DensityUtil.dpToPx(context, valueTextOffset) + (rect.height() / 2),
                        valuePaint);
                canvas.drawText(decimalString, xEnd, DensityUtil.dpToPx(context, valueTextOffset) + (rect.height() / 2),
                        decimalPaint);
            }
            //画单位的文字
            Rect unitRect = new Rect();
            unitPaint.getTextBounds(speedScale.getUnit().getName(), 0, speedScale.getUnit().getName().length(), unitRect);
            // The centred unit sits one unit-text height plus 10dp below the number's baseline.
            canvas.drawText(speedScale.getUnit().getName(), 0, DensityUtil.dpToPx(context, valueTextOffset) + (rect.height() / 2) + unitRect.height() + DensityUtil.dpToPx(context, 10),
                    unitPaint);
        }
    }

    /**
     * Distance in dp from the gauge centre down to the value text, converted to pixels when
     * drawing.
     */
    private static final int valueTextOffset = 30;

    //绘制长指针
    private void drawNeedle(Canvas canvas) {
        canvas.save();
        // valueToAngle − 135 − 180 is the needle angle plus 45° clockwise, so at zero the path's
        // +y axis points at the 135° start and turns with the value.
        canvas.rotate(valueToAngle(animatedValue) - sweepAngle * 0.5f - 180, 0, 0);
        float pointerWidth = diameter / 16;
        Path pointer = new Path();
        float halfWidth = pointerWidth / 2;
        // The tip stops a stroke width plus 28 px inside the track's inner edge, short of the
        // ticks and labels.
        float pointerLength = diameter / 2 - inset - strokeWidth * 2 - 18 - 10;
        // A trapezoid: full width at the centre, narrowing by a tenth of the width on each side
        // toward the tip at +y.
        pointer.moveTo(halfWidth, 0);
        pointer.lineTo(-halfWidth, 0);
        pointer.lineTo(-halfWidth + pointerWidth / 10, pointerLength);
        pointer.lineTo(halfWidth - pointerWidth / 10, pointerLength);
        pointer.lineTo(halfWidth, 0);
        pointer.close();
        // 指针尖端为不透明的结束色，向根部渐变为透明
        int[] colors = new int[]{0xFF000000 | gradientEndColor, gradientEndColor & 0xFFFFFF};
        // The gradient runs from the tip's right corner to the root's left corner; CLAMP holds the
        // end colours past those points.
        needlePaint.setShader(new LinearGradient(halfWidth, pointerLength, -halfWidth, 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawPath(pointer, needlePaint);
        canvas.restore();
    }

    //绘制圆弧进度
    private void drawProgress(Canvas canvas) {
        Matrix matrix = new Matrix();
        // SweepGradient begins at 0°, so rotating it 90° moves its colour seam to the bottom,
        // inside the 45°–135° gap, and the visible arc runs from the start colour to the end
        // colour with no jump.
        matrix.preRotate(90, 0, 0);
        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);
        canvas.drawArc(
                arcBounds,
                startAngle,
                valueToAngle(animatedValue),
                false,
                progressPaint
        );
    }

    /**
     * Maps a speed to degrees from the scale start, piecewise linear: each gap between
     * neighbouring entries of values gets an equal share of sweepAngle, so values must ascend.
     */
    private float valueToAngle(float value) {
        float angle = (float) sweepAngle / (getSpeedScale().getValues().length - 1);
        float deltaAngle = 0;
        if (value < 0) value = 0;
        else if (value > speedScale.getMaxValue())
            value = speedScale.getMaxValue();
        // For example, with entries 0, 1, 5, … and 33.75° per gap, value 3 passes 1 for a full
        // 33.75° and adds (3 − 1) / (5 − 1) × 33.75 = 16.875°, giving 50.625°.
        for (int i = 0; i< getSpeedScale().getValues().length; i++) {
            if (i==0)
                continue;
            if (value >= getSpeedScale().getValues()[i]) {
                deltaAngle += angle;
                continue;
            }
            // The value lies inside this gap, so only its fraction of the gap's angle is added and
            // the loop stops.
            deltaAngle += (value - getSpeedScale().getValues()[i - 1]) / (getSpeedScale().getValues()[i] - getSpeedScale().getValues()[i - 1]) * angle;
            break;
        }
        return deltaAngle;

    }

    /**
     * @return 指针的路径
     */
    private Path getPointerPath() {

        float pointerWidth = diameter / 16;
        float pointerLength = diameter / 2 - inset - strokeWidth * 2 - 18 - 10;

        Path pointer = new Path();
        pointer.moveTo(pointerWidth / 2, -pointerLength);
        pointer.lineTo(-pointerWidth / 2, -pointerLength);
        pointer.lineTo(-pointerWidth / 2 + pointerWidth / 10, pointerLength);
        pointer.lineTo(pointerWidth / 2 - pointerWidth / 10, pointerLength);
        pointer.lineTo(pointerWidth / 2, -pointerLength);
        pointer.close();
        return pointer;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(widthMeasureSpec);
        int height = measureDimension(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * An EXACTLY spec yields the given size; AT_MOST and UNSPECIFIED both yield 200dp, whatever
     * limit the parent gives.
     */
    private int measureDimension(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int dimension = 200;
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            dimension = size;
        } else {
            dimension = DensityUtil.dpToPx(context, 200);
        }
        return dimension;
    }

    /**
     * Returns a point on a circle around the origin, with angle 0 pointing down (+y) and −90°
     * pointing left; a larger radiusOffset moves the point inward.
     */
    private PointF pointOnCircle(float angle,int radiusOffset) {
        float radius = diameter / 2 - inset - strokeWidth - radiusOffset - 10 - 20;
        float x = (float)Math.sin(Math.toRadians(angle)) * radius;
        float y = (float)Math.cos(Math.toRadians(angle)) * radius;
        return new PointF(x, y);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getWidth();
        viewHeight = getHeight();
        shortSide = Math.min(getWidth(), getHeight());
        diameter = shortSide;
        // The track thickness follows the view size; for example, a 320 px short side gives 20 px.
        // The paints are updated because initPaints used the earlier width.
        strokeWidth = shortSide / 16;
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        updateArcBounds();
    }

    private void updateArcBounds() {
        // The outer edge of the stroke sits inset px plus padding inside a square centred on the
        // origin, which is why half the stroke width is added on each side.
        arcBounds = new RectF(-diameter / 2 + inset + getPaddingLeft() + strokeWidth / 2,
                -shortSide / 2 + inset + getPaddingTop() + strokeWidth / 2, diameter / 2 - getPaddingRight()
                - inset - strokeWidth / 2, shortSide / 2 - getPaddingBottom() - inset
                - strokeWidth / 2);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The gauge jumps to the last target without animating, so the needle, arc and text agree
        // when the view is shown again.
        animatedValue = lastValue;
        displayValue = animatedValue;
    }

    /**
     * 设置指针的角度
     */
    public void setPercent(float percent) {
        animateToValue(percent, null);
    }

    /**
     * 设置指针的角度
     */
    public void animateToPercent(float percent, AnimationEndListener animationEndListener) {
        animateToValue(percent, animationEndListener);
    }

    /**
     * 设置渐变色
     *
     * @param gradientStartColor
     * @param gradientEndColor
     */
    public void setColors(int gradientStartColor, int gradientEndColor) {
        this.gradientStartColor = gradientStartColor;
        this.gradientEndColor = gradientEndColor;
        // The new gradient has no local matrix yet; drawTicks, drawLabels and drawProgress set it
        // on their paints on each draw, so it shows from the next frame.
        sweepGradient = new SweepGradient(0, 0, new int[]{this.gradientStartColor, this.gradientEndColor}, null);
    }

    public int getMaxValue() {
        return speedScale.getMaxValue();
    }

    public void setSpeedScale(SpeedRange scale) {
        // Nothing is redrawn here; the new scale takes effect on the next draw or animation.
        this.speedScale = scale;
    }

    public SpeedRange getSpeedScale() {
        return speedScale;
    }

}
