// Stand-in for the outside library VerticalMarqueeTextView (android.lib.widget.verticalmarqueetextview):
// a text that scrolls up through the view, enters at the bottom, leaves at the top and starts over.
// Attributes (R.styleable.VerticalMarqueeTextView): text, textColor, textSize, textAppearance,
// textStyle (normal 0, bold 1, italic 2), typeface (normal 0, sans 1, serif 2, monospace 3),
// marqueeSpeed (dp per second, default 20) and autoStartMarquee (default true).
package android.lib.widget.verticalmarqueetextview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

public class VerticalMarqueeTextView extends ScrollView {
    /** Milliseconds between two steps of the scroll. */
    private static final int STEP_MS = 30;

    private final TextView textView;
    /** Pixels the text moves per step. */
    private final float stepPx;
    private final boolean autoStart;
    private float position;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            position += stepPx;
            if (position > textView.getHeight() - getHeight()) {
                position = 0;
            }
            scrollTo(0, (int) position);
            postDelayed(this, STEP_MS);
        }
    };

    public VerticalMarqueeTextView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalMarqueeTextView);
        int appearance = a.getResourceId(R.styleable.VerticalMarqueeTextView_textAppearance, 0);
        if (appearance != 0) {
            textView.setTextAppearance(context, appearance);
        }
        CharSequence text = a.getText(R.styleable.VerticalMarqueeTextView_text);
        if (text != null) {
            textView.setText(text);
        }
        ColorStateList color = a.getColorStateList(R.styleable.VerticalMarqueeTextView_textColor);
        if (color != null) {
            textView.setTextColor(color);
        }
        int size = a.getDimensionPixelSize(R.styleable.VerticalMarqueeTextView_textSize, -1);
        if (size >= 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        int style = a.getInt(R.styleable.VerticalMarqueeTextView_textStyle, Typeface.NORMAL);
        switch (a.getInt(R.styleable.VerticalMarqueeTextView_typeface, 0)) {
            case 1:
                textView.setTypeface(Typeface.SANS_SERIF, style);
                break;
            case 2:
                textView.setTypeface(Typeface.SERIF, style);
                break;
            case 3:
                textView.setTypeface(Typeface.MONOSPACE, style);
                break;
            default:
                textView.setTypeface(textView.getTypeface(), style);
                break;
        }
        int speed = a.getInt(R.styleable.VerticalMarqueeTextView_marqueeSpeed, 20);
        stepPx = speed * getResources().getDisplayMetrics().density * STEP_MS / 1000f;
        autoStart = a.getBoolean(R.styleable.VerticalMarqueeTextView_autoStartMarquee, true);
        a.recycle();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Empty space of the view's height above and below lets the text enter and leave whole.
        textView.setPadding(0, h, 0, h);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            removeCallbacks(step);
            postDelayed(step, STEP_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
