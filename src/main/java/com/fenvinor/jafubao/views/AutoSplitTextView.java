/*
 * Keeps the text the caller set. Each time measuring finds a new content width, it sets a copy of
 * that text with a line break before every character that would overflow, then measures again.
 * Calls made while splitting leave the stored text alone.
 */
package com.fenvinor.jafubao.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按字符折行的TextView：在每行放不下的那个字符前换行，中英文混排时每行都排满，
 * 不会因为英文单词或标点整体移到下一行而留下大段空白。文字中的样式（如Html转换的Spanned）保留。
 */
public class AutoSplitTextView extends TextView {
    /**
     * 最后一次设置的原始文字
     */
    private CharSequence rawText;
    /**
     * Kept so the split copy is set with the same buffer type the caller asked for.
     */
    private BufferType rawType;
    /**
     * 当前显示的文字是按这个宽度折行的，0表示还没有折行
     */
    private int splitWidth;
    /**
     * True only while onMeasure sets the split copy, so setText does not take that copy as new
     * caller text.
     */
    private boolean splitting;

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's own constructor calls this too, before this class's fields are set up
        if (!splitting) {
            rawText = text;
            rawType = type;
            splitWidth = 0;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Compound padding covers both padding and any compound drawables, so this is the width
        // the text really gets.
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // When the width has not changed, the text is already split. Splitting again would set the
        // text on every measure.
        if (rawText == null || width <= 0 || width == splitWidth) {
            return;
        }
        splitWidth = width;
        splitting = true;
        super.setText(split(rawText, width), rawType);
        splitting = false;
        // Measures again because the extra line breaks change the number of lines, and with it the
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 逐字测量，一行超出width时在该字符前插入换行
     */
    private CharSequence split(CharSequence text, int width) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        TextPaint paint = getPaint();
        int lineStart = 0;
        int i = 0;
        while (i < sb.length()) {
            // An existing line break starts a new line, so the measuring begins again after it.
            if (sb.charAt(i) == '\n') {
                i++;
                lineStart = i;
                continue;
            }
            // end covers a whole code point, so a surrogate pair is never cut in two.
            int end = i + Character.charCount(Character.codePointAt(sb, i));
            // The i > lineStart test keeps at least one character on each line, even one wider
            // than width. For example, with width 100 and 30 px characters, three fit (90 px) and
            // a break goes in before the fourth (120 px).
            if (i > lineStart && paint.measureText(sb, lineStart, end) > width) {
                sb.insert(i, "\n");
                // Steps over the inserted break. The character that moved down then starts the
                // next line and is measured again.
                i++;
                lineStart = i;
                continue;
            }
            i = end;
        }
        return sb;
    }
}
