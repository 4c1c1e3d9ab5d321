/*
 * Image button that draws a text string over its image after the normal drawing.
 */
package com.dorvotro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MyImageButtonWithText extends ImageButton
{
	private String text = "";
	private int textColor;
	private float textSize = 0.0f;

	public MyImageButtonWithText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(this.textColor);
		paint.setTextSize(this.textSize);
		String theText = this.text;
		Paint tPaint = new Paint();
		if (this.textSize != 0.0f) {
			tPaint.setTextSize(this.textSize);
		}
		Paint.FontMetrics fontMetrics = tPaint.getFontMetrics();
		int baseX = 0;
		// The baseline sits one text height, descent minus ascent, below the top; ascent -10 and
		// descent 3 give baseY 13. With textSize 0 the metrics use the default size.
		int baseY = (int) (fontMetrics.descent - fontMetrics.ascent);
		canvas.drawText(theText, baseX, baseY, paint);
	}
}
