/*
 * Draws a ring whose stroke is one tenth of the shorter side. The ring is inset by half a stroke
 * so the whole stroke stays inside the view. setMax and setProgress trigger a redraw straight
 * away.
 */
package com.velsavo.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 百分比圆环：灰色底环上从顶部顺时针画出 progress/max 的彩色弧
 */
public class RoundView extends View {
	private int max = 100;
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public RoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setColor(0xffd6dadd);
		canvas.drawOval(rect, paint);
		if (max > 0) {
			paint.setColor(0xff85c226);
			// Progress is capped at max, so values above it draw a full ring. The sweep starts at
			// -90 degrees, the top, and is 360 * progress / max; 25 of 100 gives 90 degrees. When
			// max is 0 or less, the arc is skipped instead of dividing by zero.
			canvas.drawArc(rect, -90, 360f * Math.min(progress, max) / max, false, paint);
		}
	}
}
