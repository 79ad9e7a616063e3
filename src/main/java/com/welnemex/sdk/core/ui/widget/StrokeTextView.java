/*
 * Draws the text twice in onDraw: first as a stroke in the outline colour, then as the normal fill
 * on top. The flag drawingOutline stops the temporary colour swaps from scheduling another draw.
 */
package com.welnemex.sdk.core.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is drawn with an outline of the colour set by setOutlineColor.
 */
public class StrokeTextView extends TextView {

    /**
     * Null means no outline, and onDraw then does a single plain draw.
     */
    private Integer outlineColor;
    private boolean drawingOutline;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outlineColor != null) {
            // The fill colours are saved before setTextColor replaces them, and restored after the
            // stroke pass.
            ColorStateList fill = getTextColors();
            TextPaint paint = getPaint();
            drawingOutline = true;
            paint.setStyle(Paint.Style.STROKE);
            // The stroke width grows with the text; for example, 40px text gets a 5px stroke, and
            // the fill drawn over it leaves the outer part visible.
            paint.setStrokeWidth(getTextSize() / 8);
            setTextColor(outlineColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(fill);
            drawingOutline = false;
        }
        super.onDraw(canvas);
    }

    /** setTextColor while drawing the outline must not schedule another draw. */
    @Override
    public void invalidate() {
        if (!drawingOutline) {
            super.invalidate();
        }
    }
}
