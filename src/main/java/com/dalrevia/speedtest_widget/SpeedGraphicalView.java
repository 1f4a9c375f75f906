/*
 * Plots a speed-test trace as a smoothed curve, with an optional shaded area beneath it. Callers
 * feed samples through addSample. It rounds the speed and raises the y-axis top (scaleMax) when a
 * sample reaches it. It then re-plots earlier points against the new top through rescalePoints,
 * appends the new point in pixels and posts an invalidate. onDraw runs drawChart, which thins the
 * points with sampleList, joins them with cubic segments and fills each segment down to the view
 * bottom. Point positions come from getWidth and getHeight at the moment each sample arrives, and
 * clearPoints resets the list and scale before a new run.
 */
package com.dalrevia.speedtest_widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.speedrange.SpeedRange;
import app.util.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 速度图形视图 绘制速度
 */
public class SpeedGraphicalView extends View {

    /**
     * Fallback in dp, used only when the text-size attribute is present but cannot be read as a
     * dimension; when the attribute is absent the constructor loop never visits it and textSize
     * stays 0.
     */
    private static final int DEFAULT_TEXT_SIZE = 10;//default  dp

    /**
     * Same fallback rule as DEFAULT_TEXT_SIZE, applied to padding.
     */
    private static final int DEFAULT_PADDING = 10;//default  dp

    /**
     * 距左边和底部的距离
     */
    public int padding;

    /**
     * 曲线线条的颜色。
     */
    public int lineColor;

    /**
     * 曲线的主题色
     */
    public int accentColor;

    /**
     * 文字大小
     */
    public int textSize;


    /**
     * 曲线阴影的颜色
     */
    public int fillColor;

    /**
     * Float copy of padding, taken at the end of initPaints.
     */
    public float paddingValue;

    /**
     * Value of scaleMax before the latest sample could raise it; it is 0 on the first sample,
     * which keeps rescalePoints from moving anything.
     */
    public float previousTop = 0;

    /**
     * Top of the y-axis in speed units, set to speed + stepForSpeed(speed) whenever a sample
     * reaches it and lowered only by clearPoints; e.g. 25 gives 35, then a later 40 gives 60.
     */
    public float scaleMax = 0;


    /**
     * 曲线上的点
     */
    public List<GraphPoint> points = new ArrayList<>();


    /**
     * 曲线
     */
    public Path linePath = new Path();

    /**
     * 图形阴影部分
     */
    public Path fillPath = new Path();


    /**
     * 画笔
     */
    public Paint textPaint, linePaint, fillPaint, circlePaint;


    /**
     * Reused by drawChart across loop iterations; after a draw, endPoint holds the end of the last
     * segment, which anchors the fill gradient.
     */
    public GraphPoint startPoint = new GraphPoint();
    public GraphPoint endPoint = new GraphPoint();

    /**
     * Latest rounded speed as a share of scaleMax; addCurrentPoint turns it into the y position.
     */
    public float ratio;

    public List<String> labels;

    public float speedValue;

    public Canvas canvas;

    /**
     * progress / 100, the share of the plot width where the newest point sits; isComplete tests
     * it.
     */
    public float fraction;

    public SpeedRange speedScale;

    /**
     * Created with no Looper argument, so it binds to the constructing thread, and invalidateLater
     * runs invalidate there.
     */
    public Handler handler = new Handler();

    /**
     * Progress from the previous addSample until that call overwrites it; addStartPoint checks it
     * for 0 first.
     */
    public float progress;

    /**
     * Set on every addSample; drawChart paints the shaded area only when it is true.
     */
    public boolean filled;

    /**
     * Three alpha levels of lineColor's RGB, built in initPaints and spread evenly from the curve
     * end down to the view bottom.
     */
    public int[] gradientColors;

    public float[] gradientStops = {0.3F, 0.7F, 0.8F};

    public int baseOffset;


    /**
     * Inflation constructor; passes a default style of 0.
     */
    public SpeedGraphicalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedGraphicalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 读取属性值
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, SpeedtestWidgetResources.StyleableIds.graphicalViewAttrs, defStyle, 0);
        // Only attributes actually set in XML or the style are visited, so fields for absent ones
        // keep their Java default of 0, which for lineColor is a fully transparent color.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = a.getIndex(i);
            if (index == SpeedtestWidgetResources.StyleableIds.paddingAttr) {
                this.padding = a.getDimensionPixelSize(
                        index,
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                DEFAULT_PADDING,
                                getResources().getDisplayMetrics()
                        )
                );
            } else if (index == SpeedtestWidgetResources.StyleableIds.lineColorAttr) {
                this.lineColor = a.getColor(index, Color.BLACK);
            } else if (index == SpeedtestWidgetResources.StyleableIds.accentColorAttr) {
                this.accentColor = a.getColor(index, Color.BLACK);
            } else if (index == SpeedtestWidgetResources.StyleableIds.fillColorAttr) {
                this.fillColor = a.getColor(index, Color.BLACK);
            } else if (index == SpeedtestWidgetResources.StyleableIds.textSizeAttr) {
                this.textSize = a.getDimensionPixelSize(
                        index,
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                DEFAULT_TEXT_SIZE,
                                getResources().getDisplayMetrics()
                        )
                );
            }
        }
        // Comes after the last read, since the array is returned for reuse.
        a.recycle();

        // The paints read padding, lineColor and textSize, so this must run after the attributes
        // are loaded.
        initPaints(context);

    }


    /**
     * Builds all four paints and the gradient colors from the current field values; calling it
     * again replaces the Paint objects, so any shader on the old fillPaint is dropped until
     * drawChart sets a new one.
     */
    private void initPaints(Context context) {

        // Each entry keeps lineColor's RGB bits and replaces the alpha byte: 0x50 (80 of 255),
        // then 0x66 (102), then 0, which is fully transparent.
        gradientColors = new int[]{(lineColor & 0x00FFFFFF) | 0x50000000,
                (lineColor & 0x00FFFFFF) | 0x66000000,
                (lineColor & 0x00FFFFFF)};

        baseOffset = dpToPx(context, 20);

        textPaint = new Paint();
        /*设置抗锯齿模式*/
        textPaint.setAntiAlias(true);
        /*设置画笔颜色*/
        textPaint.setColor(Color.parseColor("#ffffff"));
        /*文字大小*/
        textPaint.setTextSize(spToPx(context, 12));

        /*曲线的画笔*/
        linePaint = new Paint();
        /*设置画笔模式为描边*/
        linePaint.setStyle(Paint.Style.STROKE);
        /**
         * 此处的值并不是像素值，而是用线段宽度来填充斜接点时线段最大的长度与宽度的比率
         */
        linePaint.setStrokeMiter(2);
        /*画笔颜色*/
        linePaint.setColor(lineColor);
        /*文字大小*/
        linePaint.setTextSize(textSize);
        /*抗锯齿*/
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        /*线条粗细*/
        linePaint.setStrokeWidth(5);

        /*阴影部分的画笔*/
        fillPaint = new Paint();
        /*画笔模式为填充*/
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeMiter(2);
        /*画笔颜色*/
        /*filter the transparency*/
        fillPaint.setColor((lineColor & 0x00FFFFFF) | 0x50000000);
        /*抗锯齿*/
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        /*线条粗细*/
        fillPaint.setStrokeWidth(1);

        /*点的画笔*/
        circlePaint = new Paint();
        /*设置点的颜色*/
        circlePaint.setColor(getResources().getColor(android.R.color.white));
        circlePaint.setAntiAlias(true);

        paddingValue = padding;

    }

    /**
     * Convert or return a sp value to an equivalent px value
     *
     * @param context the Android context
     * @param sp      the sp value
     * @return the converted px value
     */
    public static int spToPx(Context context, float sp) {
        // Uses scaledDensity so the user's font scale applies, and adds 0.5 before the cast to
        // round to the nearest pixel; e.g. 12 sp at 2.625 gives 31.5 + 0.5 = 32.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 根据步长，选取要绘制的点
     * step=1，选择全部点
     *
     * @return 抽样后的数据
     */
    private List<GraphPoint> sampleList(List<GraphPoint> list, int step) {
        // Null or empty input returns null, which drawChart treats as nothing to draw.
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // With step 2, six points keep indices 0, 2 and 4, then the last, 5; a list no longer than
        // step is copied whole.
        if (list.size() > step) {
            List<GraphPoint> sampled = new ArrayList<GraphPoint>();
            for (int i = 0; i < list.size(); i++) {
                // When progress is 100, a last index that falls off the step grid is added here;
                // otherwise the check after the loop adds it, so the final point is kept either
                // way.
                if (i == list.size() - 1 && progress == 100 && i % step != 0) {
                    sampled.add(list.get(i));
                }
                if (i % step == 0) {
                    sampled.add(list.get(i));
                }
            }
            if ((list.size() - 1) % step != 0 && progress != 100) {
                sampled.add(list.get(list.size() - 1));
            }
            return sampled;
        } else {
            return new ArrayList<>(list);
        }
    }


    private void drawChart(Canvas canvas) {

        // Keeps every second point, plus the last one, before the curve is built.
        List<GraphPoint> pointList = sampleList(points, 2);
        if (CollectionUtils.isEmpty(pointList)) {
            return;
        }
        linePath.reset();
        fillPath.reset();

        // Only some indices start a segment. Every fifth index joins the point five places later,
        // a five-point block near the end stops at size - 3, and each of the last three points is
        // joined to the next one. With 20 points this gives 0-5, 5-10, 10-15, 15-17, 17-18 and
        // 18-19.
        for (int i = 0; i < pointList.size() - 1; i++) {
            GraphPoint controlPointOne = new GraphPoint();
            GraphPoint controlPointTwo = new GraphPoint();

            if (i >= pointList.size() - 3) {
                startPoint = pointList.get(i);
                endPoint = pointList.get(i + 1);
            } else if (i % 5 == 0) {

                if (i >= pointList.size() - 8) {
                    startPoint = pointList.get(i);
                    endPoint = pointList.get(pointList.size() - 3);
                } else {
                    //抽稀处理，每隔5个点取一段
                    startPoint = pointList.get(i);
                    endPoint = pointList.get(i + 5);
                }

            } else {
                continue;
            }

            // Both control points sit at the horizontal midpoint, one level with the start and one
            // with the end, so each segment leaves and arrives flat and bends in between.
            controlPointOne.x = (startPoint.x + endPoint.x) / 2;
            controlPointOne.y = startPoint.y;
            controlPointTwo.x = controlPointOne.x;
            controlPointTwo.y = endPoint.y;

            linePath.moveTo(startPoint.x, startPoint.y);
            /*控制点 为起始点*/
            linePath.cubicTo(controlPointOne.x, controlPointOne.y,
                    controlPointTwo.x, controlPointTwo.y,
                    endPoint.x, endPoint.y);

            // Each segment's area is its own closed shape: the same curve, straight down to the
            // view bottom at both ends, then closed.
            fillPath.moveTo(startPoint.x, startPoint.y);
            fillPath.cubicTo(controlPointOne.x, controlPointOne.y, controlPointTwo.x,
                    controlPointTwo.y, endPoint.x, endPoint.y);
            /*向下连到视图底部，闭合成阴影区域*/
            fillPath.lineTo(endPoint.x, getHeight());
            fillPath.lineTo(startPoint.x, getHeight());
            fillPath.close();
        }

        // The gradient runs vertically from the last segment's end to the bottom, with null
        // positions spreading the colors evenly; the line is painted before the fill, so the fill
        // lies over it.
        if (filled) {
            //设置线性渐变
            LinearGradient mLinearGradient = new LinearGradient(endPoint.x, endPoint.y, endPoint.x, getHeight(),
                    gradientColors, null, Shader.TileMode.CLAMP);
            fillPaint.setShader(mLinearGradient);
            canvas.drawPath(linePath, linePaint);
            canvas.drawPath(fillPath, fillPaint);
        } else {
            canvas.drawPath(linePath, linePaint);
        }

        // Forces anti-aliasing and bitmap filtering on whatever is drawn on this canvas after the
        // chart.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

    }

    /**
     * 将指定的dp值转换为px值
     *
     * @param c     上下文
     * @param value 指定的dp值
     * @return 转换出来的px值
     */
    public static int dpToPx(Context c, float value) {
        // Truncates instead of rounding; e.g. 20 dp at density 2.625 gives 52.5, which becomes 52.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, c.getResources().getDisplayMetrics());

    }

    /**
     * Inner rather than static, so each point is created through a view instance; coordinates are
     * view pixels.
     */
    public class GraphPoint {
        public float x;
        public float y;

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * 重新规划点的坐标
     */
    private void rescalePoints() {
        // Plot height between the top and bottom padding; the baseline pixel is yHeight + padding.
        float yHeight = getHeight() - padding * 2;

        // Index 0, normally the origin added by addStartPoint, is never re-plotted.
        for (int i = 1; i < points.size(); i++) {
            // Worked example with yHeight 200 and padding 10: a point at y 110 is at half height,
            // so it stands for 17.5 under an old top of 35; with a new top of 60 it moves to 210 -
            // 17.5 / 60 × 200 ≈ 151.7.
            if (previousTop > 0 && scaleMax > 0) {
                GraphPoint point = new GraphPoint();
                //求原图中y轴的值占最大值的比例
                float ratio = (yHeight + padding - points.get(i).y) / yHeight;
                //根据比例取出原始数组里的数
                float plotV = ratio * previousTop;
                //将确定的比例乘y轴的高度得到y轴的坐标并赋值
                point.setY(yHeight + padding - (plotV / scaleMax) * yHeight);
                point.setX(points.get(i).x);
                // A new point replaces the old one instead of the old one being changed.
                points.set(i, point);
            }
        }
    }

    private void addStartPoint() {
        float yHeight = getHeight() - padding * 2;

        //添加起始点,原点（0，0）
        if (progress == 0 && points.isEmpty()) {
            GraphPoint graphPoint = new GraphPoint();
            graphPoint.x = padding;
            graphPoint.y = yHeight + padding;
            points.add(graphPoint);
        }
    }

    /**
     * 按比例将速度值信息的数组转换为坐标数据 List<GraphPoint>
     */
    private void addCurrentPoint() {
        //绘图区x轴宽度
        float xWidth = getWidth() - padding * 2;
        //绘图区y轴高度
        float yHeight = getHeight() - padding * 2;

        //生成所有点的坐标
        GraphPoint point = new GraphPoint();
        // Example: width 500 and padding 20 give xWidth 460, so fraction 0.5 puts x at 250.
        point.x = padding + xWidth * fraction;
        // A ratio of 0 lands on the baseline and a ratio of 1 on the top padding line.
        point.y = padding + yHeight - yHeight * ratio;
        points.add(point);
    }

    /**
     * 根据速度返回Y轴的刻度值，分为7个台阶
     */
    public int stepForSpeed(float speed) {
        // Speeds above 1000 fall through and return 0, so scaleMax becomes the speed itself and
        // the point touches the top.
        int y = 0;
        if (speed <= 10) {
            y = 3;
        } else if (speed <= 30) {
            y = 10;
        } else if (speed <= 50) {
            y = 20;
        } else if (speed <= 100) {
            y = 30;
        } else if (speed <= 300) {
            y = 60;
        } else if (speed <= 500) {
            y = 120;
        } else if (speed <= 1000) {
            y = 300;
        }

        return y;
    }


    public void invalidateLater() {
        // Posts instead of invalidating directly, so the redraw runs on the handler's thread after
        // addSample has returned.
        handler.post(new Runnable() {
            public void run() {
                SpeedGraphicalView.this.invalidate();
            }
        });
    }

    public void addSample(int progress, float fraction, double speed, boolean filled) {
        this.filled = filled;

        // This runs before this.progress is updated, so it tests the previous sample's progress.
        // After clearPoints that is 0, and the origin (bottom-left of the plot area) is added first.
        addStartPoint();

        // Rounds half up to one decimal, e.g. 12.36 becomes 12.4; the rounded value drives the
        // step, the scale and the ratio.
        this.speedValue = new BigDecimal(speed).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        int step = stepForSpeed(speedValue);

        //判断是否获取最大速度值
        previousTop = scaleMax;
        // Equality also raises the top; e.g. scaleMax 35 with a speed of 35 becomes 35 + 20 = 55.
        if (scaleMax <= speedValue) {
            scaleMax = speedValue + step;
        }

        this.ratio = speedValue / scaleMax;//当前测速值占当前最大值的比例
        this.fraction = progress / 100f;
        this.progress = progress;

        // Order matters here. rescalePoints must run after scaleMax is raised and before the new
        // point is added, so only existing points are re-plotted against the new scale, while
        // addCurrentPoint places the new point with the new ratio directly.
        rescalePoints();
        addCurrentPoint();

        invalidateLater();

    }

    /**
     * Resets the list and the scale so that the next addSample sees progress 0 and adds the origin
     * again; no redraw is posted here.
     */
    public void clearPoints() {
        points.clear();
        fraction = 0;
        ratio = 0;
        progress = 0;
        speedValue = 0;
        previousTop = 0;
        scaleMax = 0;
    }

    /**
     * Paints take lineColor only in initPaints, so call applyLineColor afterwards for the new color
     * to take effect.
     */
    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setSpeedScale(SpeedRange speedScale) {
        this.speedScale = speedScale;
    }

    public void setViewData(List<String> datas) {
        this.labels = datas;
    }


    /**
     * Rebuilds every paint from the current fields.
     */
    public void applyLineColor() {
        initPaints(getContext());
    }

    /**
     * True from progress 99 on.
     */
    public boolean isComplete() {
        return fraction >= 0.99;
    }


    /**
     * 执行完当前视图的绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Keeps a reference to the most recent canvas.
        this.canvas = canvas;

        drawChart(canvas);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
