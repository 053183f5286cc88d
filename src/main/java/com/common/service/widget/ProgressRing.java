/*
 * Draws an arc-shaped progress ring of sweepAngle degrees starting at startAngle, where progress
 * 100 fills the whole sweep. Each degree is drawn as its own one-degree arc so colors can blend
 * along the arc. The filled part fades from the progress start color to the end color, and the
 * rest runs through a three-stop background gradient. Attributes are read once in the constructor,
 * the arc rectangle is fixed at the first measure, and onDraw moves animatedProgress toward
 * progress by repeated invalidation.
 */
package com.common.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.common.service.R;

public class ProgressRing extends View {

    private int progressStartColor, progressEndColor;
    private int bgStartColor, bgMidColor, bgEndColor;
    private int progress;
    private float progressWidth;
    private int startAngle, sweepAngle;
    /*动画效果*/
    private boolean showAnim;
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private RectF arcRect; //中间圆弧位置
    private int viewWidth, viewHeight;
    private float angleScale;
    /**
     * Counts up one step per frame until it reaches progress; a lower progress is drawn at once.
     */
    private int animatedProgress = 0; //动画进度

    public ProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressRing);
        progressStartColor = ta.getColor(R.styleable.ProgressRing_pr_progress_start_color, Color.YELLOW);
        progressEndColor = ta.getColor(R.styleable.ProgressRing_pr_progress_end_color, progressStartColor);
        bgStartColor = ta.getColor(R.styleable.ProgressRing_pr_bg_start_color, Color.LTGRAY);
        bgMidColor = ta.getColor(R.styleable.ProgressRing_pr_bg_mid_color, bgStartColor);
        bgEndColor = ta.getColor(R.styleable.ProgressRing_pr_bg_end_color, bgStartColor);
        progress = ta.getInt(R.styleable.ProgressRing_pr_progress, 0);
        progressWidth = ta.getDimension(R.styleable.ProgressRing_pr_progress_width, 8);
        startAngle = ta.getInt(R.styleable.ProgressRing_pr_start_angle, 150);
        sweepAngle = ta.getInt(R.styleable.ProgressRing_pr_sweep_angle, 240);
        showAnim = ta.getBoolean(R.styleable.ProgressRing_pr_show_anim, true);
        ta.recycle();
        // Degrees per progress unit: with the default 240-degree sweep this is 2.4, so progress 50
        // covers 120 degrees.
        angleScale = (float) (sweepAngle / 100.0);

        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(progressWidth);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressWidth);
    }

    private void drawBackground(Canvas canvas) {
        // The background is drawn from the sweep end down to just past the filled angle. Degrees
        // past the middle blend from mid toward end color, and earlier ones from mid toward start
        // color.
        int middle = sweepAngle / 2;
        int progrssAngle = (int) (animatedProgress * angleScale);

        for (int i = sweepAngle; i > progrssAngle; i--) {
            float diff = i - middle;
            // 后半部分渐变
            if (diff > 0) {
                // With sweep 240 and middle 120, at i=180 diff is 60, and the ratio 0.5 gives a
                // color halfway from mid to end.
                int color = blendColors(diff / middle, bgMidColor, bgEndColor);
                bgPaint.setColor(color);
            } else {
                // At i=60 the ratio is (120-60)/120 = 0.5, halfway from mid to start color; at i=0
                // it is the full start color.
                int color = blendColors((middle - i) / (float) middle, bgMidColor, bgStartColor);
                bgPaint.setColor(color);
            }

            canvas.drawArc(arcRect, startAngle + i, 1, false, bgPaint);
        }
    }

    private void drawProgress(Canvas canvas) {
        int progrssAngle = (int) (animatedProgress * angleScale);

        // The bound is inclusive, so degree progrssAngle itself is drawn; the ratio runs from 0 at
        // the start to 1 at the filled end.
        for (int i = 0; i <= progrssAngle; i++) {
            int color = blendColors(i / (float) progrssAngle, progressStartColor, progressEndColor);
            progressPaint.setColor(color);

            canvas.drawArc(arcRect, startAngle + i, 1, false, progressPaint);
        }
    }

    /**
     * 混合 colors
     *
     * @param ratio  从第一个颜色过度到第二个颜色的百分比(0f-1.0f)
     * @param color1 第一个颜色（ARGB）
     * @param color2 第二个颜色（ARGB）
     * @return 混合颜色
     */
    public int blendColors(float ratio, int color1, int color2) {
        // Ratios above 1 can come from drawBackground when sweepAngle is odd: 241 gives middle 120
        // and a last ratio of 121/120.
        if (ratio > 1) {
            ratio = 1;
        }
        int a1 = Color.alpha(color1);
        int r1 = Color.red(color1);
        int b1 = Color.blue(color1);
        int g1 = Color.green(color1);
        int a2 = Color.alpha(color2);
        int r2 = Color.red(color2);
        int b2 = Color.blue(color2);
        int g2 = Color.green(color2);
        // Each channel is interpolated linearly and truncated, e.g. red from 0 to 255 at ratio 0.5
        // gives 127.
        int a = (int) (a1 + (a2 - a1) * ratio);
        int r = (int) (r1 + (r2 - r1) * ratio);
        int g = (int) (g1 + (g2 - g1) * ratio);
        int b = (int) (b1 + (b2 - b1) * ratio);
        return Color.argb(a, r, g, b);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;

        // Only requests a redraw; onDraw then steps from the current animatedProgress toward the
        // new value.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With animation off, or for a lower progress, the full progress is drawn in a single frame.
        if (!showAnim || animatedProgress > progress) {
            animatedProgress = progress;
        }

        drawBackground(canvas);
        drawProgress(canvas);

        // One more frame is scheduled per progress unit until animatedProgress catches up, so
        // going from 0 to 60 takes 60 further frames.
        if (animatedProgress < progress) {
            animatedProgress ++;
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Built only on the first measure, so later size or padding changes do not move the arc.
        // It is inset by half the stroke width so the round stroke stays inside the padded area.
        if (arcRect == null) {
            float halfLineWidth = progressWidth / 2;
            arcRect = new RectF(getPaddingLeft() + halfLineWidth,
                    getPaddingTop() + halfLineWidth,
                    viewWidth - halfLineWidth - getPaddingRight(),
                    viewHeight - halfLineWidth - getPaddingBottom());
        }
    }
}
