/*
 * Holds a list and the index of the line shown. While attached and holding at least two lines, a
 * Runnable posted 3 s later starts a 0.5 s animator. The animator drives progress, and onDraw uses
 * it to slide the current line up and the next one in. When the animation ends, the index moves
 * on, the text and callback are updated and the next Runnable is posted. stopSwitch clears the
 * animator first, so ending it by cancel does not move on.
 */
package com.fenvinor.jafubao.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 垂直滚动切换的文字（头条新闻）：每条停留一段时间后向上滑出，下一条从下面滑入，循环显示。
 * 点击时回调当前显示的那一条的位置。
 */
public class VerticalSwitchTextView extends TextView implements View.OnClickListener {
    private static final long IDLE_DURATION = 3000;
    private static final long SWITCH_DURATION = 500;

    private List<String> lists;
    private int currentIndex;
    /**
     * 0到1，当前条滑出（下一条滑入）的进度
     */
    private float progress;
    /**
     * Not null only while switching runs; it is also the check that stops a second cycle from
     * starting.
     */
    private ValueAnimator animator;
    private VerticalSwitchTextViewCbInterface cbInterface;
    // 停留时不占用动画帧，到时再开始下一次切换
    private final Runnable switchNext = new Runnable() {
        @Override
        public void run() {
            animator.start();
        }
    };

    public VerticalSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * 设置要轮流显示的文字，从第一条开始；多于一条时自动切换
     */
    public void setTextContent(List<String> content) {
        // Stops the old cycle first, so its pending Runnable and end listener cannot act on the
        // new list.
        stopSwitch();
        lists = content;
        currentIndex = 0;
        progress = 0;
        // The TextView's own text follows the current line; it is what gets measured and what is
        // drawn when the list is empty.
        setText(lists == null || lists.isEmpty() ? "" : lists.get(0));
        // When not attached, onAttachedToWindow starts switching later.
        if (isAttachedToWindow()) {
            startSwitch();
        }
    }

    public void setCbInterface(VerticalSwitchTextViewCbInterface cbInterface) {
        this.cbInterface = cbInterface;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSwitch();
        super.onDetachedFromWindow();
    }

    private void startSwitch() {
        // Fewer than two lines have nothing to switch to, so no animator is made.
        if (animator != null || lists == null || lists.size() < 2) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWITCH_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 已停止（stopSwitch先把animator置空）时不再继续
                if (animation != animator) {
                    return;
                }
                // Wraps around: with three lines the index goes 0, 1, 2, 0.
                currentIndex = (currentIndex + 1) % lists.size();
                progress = 0;
                setText(lists.get(currentIndex));
                if (cbInterface != null) {
                    cbInterface.showNext(currentIndex);
                }
                // The next switch is planned only after this slide ends, so each line takes 3 s
                // still plus 0.5 s sliding.
                postDelayed(switchNext, IDLE_DURATION);
            }
        });
        postDelayed(switchNext, IDLE_DURATION);
    }

    private void stopSwitch() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            removeCallbacks(switchNext);
            // cancel also calls onAnimationEnd, which the listener ignores because animator is
            // already null.
            running.cancel();
            progress = 0;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no list, plain TextView drawing is used; otherwise only the lines drawn below
        // appear.
        if (lists == null || lists.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        // The slide distance is the full content height.
        float lineHeight = bottom - top;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 文字在一行的高度内垂直居中
        float baseline = top + lineHeight / 2f - (fm.ascent + fm.descent) / 2f;
        // With a height of 40 and progress 0.5, the current line is 20 px above its rest place and
        // the next is 20 px below its own.
        float offset = progress * lineHeight;

        canvas.save();
        // The clip hides the parts of both lines that are outside the content area.
        canvas.clipRect(left, top, right, bottom);
        drawLine(canvas, lists.get(currentIndex), left, baseline - offset, right - left, paint);
        // The next line is drawn only during a slide.
        if (progress > 0) {
            String next = lists.get((currentIndex + 1) % lists.size());
            drawLine(canvas, next, left, baseline - offset + lineHeight, right - left, paint);
        }
        canvas.restore();
    }

    private void drawLine(Canvas canvas, String text, float x, float y, float width, TextPaint paint) {
        // Long lines are cut to the content width with an ellipsis at the end.
        CharSequence line = TextUtils.ellipsize(text == null ? "" : text, paint, width, TextUtils.TruncateAt.END);
        canvas.drawText(line, 0, line.length(), x, y, paint);
    }

    @Override
    public void onClick(View v) {
        // The position given is currentIndex, even partway through a slide.
        if (cbInterface != null && lists != null && !lists.isEmpty()) {
            cbInterface.onItemClick(currentIndex);
        }
    }

    public interface VerticalSwitchTextViewCbInterface {
        /**
         * 切换到了第pointer条
         */
        void showNext(int pointer);

        /**
         * 点击了第pos条
         */
        void onItemClick(int pos);
    }
}
