/*
 * Draws five stars from one cached Path. Each star is drawn grey, then drawn in yellow with a clip
 * that fills only part of it for the current mark. Touching maps the x position to a mark, rounded
 * up to a whole star when asked, and the listener hears only real changes.
 */
package com.fenvinor.jafubao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分：5颗星，点击或滑动改变分数，初始为满分
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    /**
     * 星星间距与星星大小之比
     */
    private static final float SPACING_RATIO = 0.25f;
    /**
     * The star size used for wrap_content.
     */
    private static final int DEFAULT_STAR_SIZE_DP = 20;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * The size starPath was last built for; the path is built again only when the drawn size
     * changes.
     */
    private float pathSize;

    /**
     * onDraw limits each star's fill to 0 to 1, so a mark set outside 0 to 5 just shows all stars
     * empty or all full.
     */
    private float mark = STAR_COUNT;
    private boolean integerMark;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
        emptyPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
    }

    /**
     * true时分数只取整数（不足一颗星按一颗算，最少1分）
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    /** Shows the given mark, as a row that is bound again does; the listener is not told. */
    public void setStarMark(float mark) {
        this.mark = mark;
        invalidate();
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_STAR_SIZE_DP,
                getResources().getDisplayMetrics());
        // Five stars plus four gaps of a quarter star: 20 dp times 6 gives 120 dp wide, plus
        // padding.
        int width = Math.round(starSize * (STAR_COUNT + (STAR_COUNT - 1) * SPACING_RATIO))
                + getPaddingLeft() + getPaddingRight();
        int height = Math.round(starSize) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent gives an exact size or a smaller
        // limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float getStarSize() {
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The star size is the smaller of the content height and the content width divided by 6.
        // For example, 300 by 40 px gives min(40, 50), which is 40.
        return Math.max(0, Math.min(availableHeight, availableWidth / (STAR_COUNT + (STAR_COUNT - 1) * SPACING_RATIO)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = getStarSize();
        if (size <= 0) {
            return;
        }
        buildStarPath(size);
        // Each star plus its gap: with size 40 this is 50 px, leaving a 10 px gap.
        float step = size * (1 + SPACING_RATIO);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * step;
            canvas.save();
            canvas.translate(left, getPaddingTop());
            canvas.drawPath(starPath, emptyPaint);
            // For mark 3.5, stars 0 to 2 get 1, star 3 gets 0.5 and star 4 gets 0.
            float filled = Math.min(1f, Math.max(0f, mark - i));
            if (filled > 0) {
                // 部分填充的星星只画左边filled比例
                canvas.clipRect(0, 0, size * filled, size);
                canvas.drawPath(starPath, fillPaint);
            }
            // restore removes both the clip and the translate before the next star.
            canvas.restore();
        }
    }

    /**
     * 五角星，外接于边长为size的正方形
     */
    private void buildStarPath(float size) {
        if (size == pathSize) {
            return;
        }
        pathSize = size;
        starPath.reset();
        float center = size / 2f;
        float outer = size / 2f;
        // The inner points sit at 0.382 of the outer radius.
        float inner = outer * 0.382f;
        for (int i = 0; i < 10; i++) {
            // Ten points, 36 degrees apart, start straight up (y grows downward) and alternate
            // between an outer tip and an inner notch.
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = center + (float) (r * Math.cos(angle));
            float y = center + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on DOWN is what makes the view receive the MOVE and UP events of the same
        // gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setMarkFromX(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                setMarkFromX(event.getX());
                // Calling performClick lets click listeners and accessibility see the tap.
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setMarkFromX(float x) {
        float size = getStarSize();
        if (size <= 0) {
            return;
        }
        float step = size * (1 + SPACING_RATIO);
        // For example, with size 40, step 50 and no padding, x = 120 gives position 2.4, index 2
        // and a fraction of 0.4 × 50 / 40 = 0.5, so the mark is 2.5. x = 145 gives 1.125, which is
        // capped at 1, so touching a gap counts as the whole star before it.
        float position = (x - getPaddingLeft()) / step;
        int index = (int) Math.floor(position);
        float newMark = index + Math.min(1f, (position - index) * step / size);
        if (integerMark) {
            // Rounding up means 2.5 becomes 3 and 0.1 becomes 1. A touch left of the stars gives
            // 0, which becomes 1.
            newMark = Math.max(1, (float) Math.ceil(newMark));
        }
        // A touch past the last star gives more than 5 and is capped at 5.
        newMark = Math.max(0, Math.min(STAR_COUNT, newMark));
        // Moves that keep the same value neither redraw nor call the listener.
        if (newMark != mark) {
            mark = newMark;
            invalidate();
            if (onStarChangeListener != null) {
                onStarChangeListener.onStarChange(mark);
            }
        }
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
