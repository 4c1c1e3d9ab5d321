/*
 * Collects pen strokes into a path that is drawn live on the pad, and hands each finished word out
 * as a bitmap. Touch events extend currentWord and reset the timer's count under drawLock. After
 * the pen goes up and rests, WordTimerThread moves the strokes into finishedWord and calls
 * finishWord for their bounds, and the main thread then runs handleWordFinished to render and
 * deliver the picture. drawLock guards the shared paths across the touch, timer and main threads,
 * and release must be called to stop the timer.
 */
package com.dorvotro.touchpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.dorvotro.NoteSetting;

/**
 * The writing pad. Strokes collect into the current word; once the pen has rested for the pause
 * setting (0.4-1.0 s), WordTimerThread cuts the word and the main thread turns it into a bitmap
 * for the callback. The bitmap keeps the pad's full height, cropped to the word's width, and is
 * scaled so that the pad's height becomes the pen size: every word has the same height and keeps
 * its place between the lines.
 */
public final class TouchOverlayView extends View
{
	/**
	 * Read by the timer thread, hence volatile; it is true only from a pen-up until the word ends,
	 * which is the span in which the pause is counted.
	 */
	volatile boolean isWriting;
	/**
	 * Milliseconds per timer tick.
	 */
	int timerInterval;
	/**
	 * The pause in ticks: a 600 ms setting gives 6, and integer division drops any remainder under
	 * 100 ms.
	 */
	int wordTimeoutTicks;
	/**
	 * Guards both paths and wordBounds, which the touch, timer and main threads all use.
	 */
	final Object drawLock;
	Path finishedWord;
	Path currentWord;
	Handler handler;

	private WordTimerThread timer;
	private BitmapCallback callback;
	private TouchWordEditView editView;
	private ScrollView scrollView;
	private final Paint paint;
	private final RectF wordBounds;
	private int penSize;
	private float lastX;
	private float lastY;

	public TouchOverlayView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		this.isWriting = false;
		this.timerInterval = 100;
		this.wordTimeoutTicks = NoteSetting.getTouchWordSeparatedTime(context) / this.timerInterval;
		this.drawLock = new Object();
		this.finishedWord = new Path();
		this.currentWord = new Path();
		this.wordBounds = new RectF();
		// The picture height used until setPenSize is called.
		this.penSize = 40;
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeJoin(Paint.Join.ROUND);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
		this.paint.setStrokeWidth(8);
		// Bound to the main looper so word bitmaps are made and delivered on the UI thread.
		this.handler = new OverlayHandler(this, Looper.getMainLooper());
		this.timer = new WordTimerThread(this);
		// A daemon thread does not keep the process alive, but release still has to stop it when
		// the view goes away.
		this.timer.setDaemon(true);
		this.timer.start();
	}

	public final void setBitmapCallback(final BitmapCallback callback)
	{
		this.callback = callback;
	}

	public final void setEditView(final TouchWordEditView editView)
	{
		this.editView = editView;
	}

	public final void setScrollView(final ScrollView scrollView)
	{
		this.scrollView = scrollView;
	}

	public final void setPenColor(final int color)
	{
		this.paint.setColor(color);
	}

	/**
	 * The height in pixels of the next word's picture.
	 */
	public final void setPenSize(final int size)
	{
		this.penSize = size;
	}

	public final void release()
	{
		this.timer.requestStop();
	}

	@Override
	protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// A stroke a 25th of the pad's height stays about as thick in every pen size.
		this.paint.setStrokeWidth(Math.max(3, h / 25));
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event)
	{
		final float x = event.getX();
		final float y = event.getY();
		synchronized (this.drawLock)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					// The pause is counted from the pen going up, not while it is down.
					this.isWriting = false;
					this.timer.timerCount = 0;
					this.currentWord.moveTo(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					this.timer.timerCount = 0;
					// Smooths the stroke: the previous sample is the control point and the curve
					// ends halfway to the new one, so a move from (0,0) to (10,4) ends the curve
					// at (5,2).
					this.currentWord.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2, (y + this.lastY) / 2);
					break;
				case MotionEvent.ACTION_UP:
					this.currentWord.lineTo(x, y);
					this.timer.timerCount = 0;
					// Starts the pause; an ACTION_DOWN before the timeout clears it, and the new
					// strokes stay in the same word.
					this.isWriting = true;
					break;
			}
			// Kept as the control point for the next move's curve.
			this.lastX = x;
			this.lastY = y;
		}
		this.invalidate();
		return true;
	}

	@Override
	protected final void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);
		synchronized (this.drawLock)
		{
			// Only the word in progress is shown; a finished word leaves the pad once
			// clearCurrentWord resets it.
			canvas.drawPath(this.currentWord, this.paint);
		}
	}

	/**
	 * Timer thread, holding drawLock, right after finishedWord took the strokes.
	 */
	final void finishWord()
	{
		// The bounds are taken while the lock is held, so drawWord later crops to the extent of
		// these same strokes.
		this.finishedWord.computeBounds(this.wordBounds, true);
	}

	final void clearCurrentWord()
	{
		synchronized (this.drawLock)
		{
			this.currentWord.reset();
		}
		// postInvalidate, because this can be called off the main thread.
		this.postInvalidate();
	}

	/**
	 * Ends the word: the timer idles until the pen writes again.
	 */
	final void resetWordArea()
	{
		this.isWriting = false;
	}

	/**
	 * Main thread: draws the finished word and hands it to the callback.
	 */
	final void handleWordFinished()
	{
		Bitmap word = null;
		synchronized (this.drawLock)
		{
			// A zero height would make createBitmap fail, and an empty path has no word to draw.
			if (!this.finishedWord.isEmpty() && this.getHeight() > 0)
			{
				word = this.drawWord();
			}
			// Reset in either case, so the next word starts from an empty path.
			this.finishedWord.reset();
		}
		// The callback runs outside the lock, so it cannot hold up touch handling or the timer.
		if (word != null && this.callback != null)
		{
			this.callback.onBitmapReady(word);
			this.showCursor();
		}
	}

	private Bitmap drawWord()
	{
		final float pad = this.paint.getStrokeWidth();
		// Adds a stroke width on each side so round caps are not cut off, plus one for the
		// truncation: bounds 120 wide with 8-pixel strokes give 137.
		final int width = (int) (this.wordBounds.width() + 2 * pad) + 1;
		final int height = this.getHeight();
		final Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(full);
		// Shifts only horizontally, so the word keeps its vertical place in the pad.
		canvas.translate(pad - this.wordBounds.left, 0);
		canvas.drawPath(this.finishedWord, this.paint);
		// A pad 500 high with pen size 40 gives 0.08, so a 137-wide picture becomes 10 by 40.
		final float scale = (float) this.penSize / height;
		// At least one pixel wide, because a very narrow word could round to zero.
		final Bitmap word = Bitmap.createScaledBitmap(full, Math.max(1, (int) (width * scale)), this.penSize, true);
		// createScaledBitmap can return the same bitmap when no scaling is needed, and that bitmap
		// must not be recycled.
		if (word != full)
		{
			full.recycle();
		}
		return word;
	}

	/**
	 * Scrolls the note so that the line with the cursor is in sight.
	 */
	private void showCursor()
	{
		if (this.scrollView == null || this.editView == null)
		{
			return;
		}
		// Posted so the scroll is measured after the edit view has laid out the newly inserted
		// text.
		this.scrollView.post(new Runnable()
		{
			public void run()
			{
				final Layout layout = TouchOverlayView.this.editView.getLayout();
				if (layout == null)
				{
					return;
				}
				final int line = layout.getLineForOffset(TouchOverlayView.this.editView.getSelectionEnd());
				// The scroll position that puts the bottom of the cursor's line at the bottom of
				// the scroll view; adding the edit view's top converts it to scroll-view content
				// coordinates.
				final int bottom = TouchOverlayView.this.editView.getTop() + layout.getLineBottom(line)
						- TouchOverlayView.this.scrollView.getHeight();
				// Only ever scrolls down; a line already in sight, or one above the view, leaves
				// the scroll where it is.
				if (bottom > TouchOverlayView.this.scrollView.getScrollY())
				{
					TouchOverlayView.this.scrollView.smoothScrollTo(0, bottom);
				}
			}
		});
	}
}
