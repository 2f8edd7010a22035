/*
 * Draws a thin bar split by its percentage text: the reached part grows with progress, the text
 * follows its end, and the unreached part fills the rest. setProgress clamps the value and asks
 * for a redraw. onMeasure sizes the height to the taller of the text line and the bar. onDraw lays
 * the three pieces out from left to right.
 */
package com.vellalor.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的下载进度条：已完成 | 数字 | 未完成
 */
public class NumberProgressBar extends View {
    private static final int MAX = 100;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    /**
     * Gap kept on each side of the text, 4dp.
     */
    private final float textOffset;
    private int progress = 0;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textOffset = 4 * density;
        reachedPaint.setColor(Color.parseColor("#36b3a2"));
        unreachedPaint.setColor(Color.parseColor("#cccccc"));
        textPaint.setColor(Color.parseColor("#36b3a2"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param progress 0~100
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0. An unchanged
        // value skips the redraw.
        progress = Math.max(0, Math.min(MAX, progress));
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(Math.max(textPaint.descent() - textPaint.ascent(), barHeight)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - barHeight / 2;
        float bottom = centerY + barHeight / 2;
        // The bar spans only the width left after the text and its two gaps. Example: width 300,
        // text 30, gaps 8 gives (300 - 30 - 16) * 50 / 100 = 127 at 50%.
        float reachedEnd = left + Math.max(0, right - left - textWidth - 2 * textOffset) * progress / MAX;
        float textStart = left;
        if (progress > 0) {
            canvas.drawRect(left, top, reachedEnd, bottom, reachedPaint);
            // At 0 no reached bar is drawn and the text starts at the left edge.
            textStart = reachedEnd + textOffset;
        }
        // Subtracting the average of descent and ascent centres the text vertically on the bar.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // Near 100% the text can reach the right edge, leaving no room for the unreached part.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, top, right, bottom, unreachedPaint);
        }
    }
}
