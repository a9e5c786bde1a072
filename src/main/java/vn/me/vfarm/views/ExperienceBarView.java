/*
 * Draws a bar barHeight pixels tall, centred vertically. A grey background spans the width minus
 * barMargin on each side. A red fill covers progress times that inner width, starting from the
 * left margin.
 */
package vn.me.vfarm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ExperienceBarView extends View {
    private float progress = 0;
    private int barHeight = 8;
    private int barMargin = 4;
    private Paint fillPaint;
    private Paint backgroundPaint;
    private Rect fillRect;
    private Rect backgroundRect;

    public ExperienceBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fillPaint = new Paint();
        this.fillPaint.setColor(Color.argb(200, 200, 60, 60));
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(Color.argb(200, 200, 200, 200));
        this.fillRect = new Rect();
        this.backgroundRect = new Rect();

        // getHeight() is still 0 here, so top comes out as -4; onDraw recomputes top and bottom
        // once the view has a size.
        this.fillRect.left = this.barMargin;
        this.fillRect.top = (this.getHeight() - this.barHeight) / 2;
        this.fillRect.bottom = this.fillRect.top + this.barHeight;

        this.backgroundRect.left = this.fillRect.left;
        this.backgroundRect.top = this.fillRect.top;
        this.backgroundRect.bottom = this.fillRect.bottom;
    }

    /**
     * Stores the fraction and invalidates the view so onDraw repaints it. A value of 0 gives no
     * fill, and 1 fills the whole background.
     */
    public final void setProgress(float inProgress) {
        this.progress = inProgress;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: height 20 and width 200 give top 6, bottom 14 and a background from 4 to 196.
        // Progress 0.5 then gives a fill right edge of 4 + 0.5*192 = 100.
        this.fillRect.top = (this.getHeight() - this.barHeight) / 2;
        this.fillRect.bottom = this.fillRect.top + this.barHeight;
        this.fillRect.right = this.fillRect.left + ((int)(this.progress * ((float)(this.getWidth() - this.barMargin * 2))));

        this.backgroundRect.left = this.fillRect.left;
        this.backgroundRect.top = this.fillRect.top;
        this.backgroundRect.bottom = this.fillRect.bottom;
        this.backgroundRect.right = this.fillRect.left + this.getWidth() - this.barMargin * 2;

        canvas.drawRect(this.backgroundRect, this.backgroundPaint);
        canvas.drawRect(this.fillRect, this.fillPaint);
        super.onDraw(canvas);
    }
}
