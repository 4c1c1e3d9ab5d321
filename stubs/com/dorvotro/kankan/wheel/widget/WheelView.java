/*
 * Stand-in for the wheel picker library that RemindActivity imports (no registry serves it): a small
 * replacement written from this project's callers, with only the members they use, under their names.
 * WheelView is a vertical wheel of labelled items: it shows five at a time with the current one in a
 * band at its centre, scrolls and flings under the finger (wrapping round when made cyclic), tells its
 * OnWheelChangedListeners each time the current item changes and its OnWheelScrollListeners when it
 * comes to rest.
 */
package com.dorvotro.kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.dorvotro.kankan.wheel.widget.adapters.WheelAdapter;

import java.util.ArrayList;

public class WheelView extends View {
	private static final int visibleItems = 5;
	/** Milliseconds between two steps of a fling, about one frame. */
	private static final int flingStepDelay = 16;

	private WheelAdapter adapter = null;
	private int currentItem = 0;
	private boolean cyclic = false;
	/** Pixels by which the items are drawn below their resting place while the wheel moves. */
	private int scrollingOffset = 0;
	private boolean scrolling = false;
	private int lastFlingY = 0;
	private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private Paint textPaint;
	private Paint highlightPaint;
	private Paint centerPaint;
	private GestureDetector gestureDetector;
	private Scroller scroller;

	private final Runnable flingStep = new Runnable() {
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				scrollItems(y - lastFlingY);
				lastFlingY = y;
			}
			if (scroller.isFinished()) {
				finishScrolling();
			} else {
				postDelayed(this, flingStepDelay);
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				getResources().getDisplayMetrics()));
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		highlightPaint = new Paint(textPaint);
		highlightPaint.setColor(0xff1e64c8);
		highlightPaint.setFakeBoldText(true);
		centerPaint = new Paint();
		centerPaint.setColor(0x401e64c8);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				removeCallbacks(flingStep);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrolling = true;
				scrollItems((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				scrolling = true;
				lastFlingY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -1000000, 1000000);
				postDelayed(flingStep, flingStepDelay);
				return true;
			}
		});
	}

	/** Sets the adapter that labels the items; the current index is kept. */
	public void a(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Makes index the current item, wrapped round on a cyclic wheel and kept within the items
	 * otherwise, and tells the OnWheelChangedListeners when that changes the current item.
	 */
	public void a(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			// Here an index outside a non-cyclic wheel is moved to the nearest end; the wheel
			// library ignores such an index and keeps the current item.
			index = Math.max(0, Math.min(index, count - 1));
		}
		scrollingOffset = 0;
		setCurrent(index);
		invalidate();
	}

	public int d() {
		return currentItem;
	}

	/** Makes the wheel cyclic: past its last item it goes on with the first. */
	public void makeCyclic() {
		cyclic = true;
		invalidate();
	}

	/** Draws the items again after their labels have changed. */
	public void invalidateWheel(boolean clearCaches) {
		// clearCaches is ignored and nothing is cached here; in the wheel library, true clears the
		// cached item views and resets the scroll offset.
		requestLayout();
		invalidate();
	}

	public void a(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void a(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void setCurrent(int index) {
		if (index != currentItem) {
			currentItem = index;
			for (int i = 0; i < changingListeners.size(); i++) {
				changingListeners.get(i).onChanged();
			}
		}
	}

	private int itemHeight() {
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		return Math.max(1, (fm.descent - fm.ascent) * 3 / 2);
	}

	/**
	 * Moves the items by delta pixels. Each time they pass half an item the current item steps by
	 * one; a wheel that is not cyclic stops at its first and last item.
	 */
	private void scrollItems(int delta) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int height = itemHeight();
		scrollingOffset += delta;
		int steps = Math.round((float) scrollingOffset / height);
		int item = currentItem - steps;
		if (cyclic) {
			item = ((item % count) + count) % count;
		} else {
			item = Math.max(0, Math.min(item, count - 1));
			steps = currentItem - item;
		}
		scrollingOffset -= steps * height;
		if (!cyclic && ((item == 0 && scrollingOffset > 0) || (item == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		setCurrent(item);
		invalidate();
	}

	private void finishScrolling() {
		// The offset drops straight to zero here; the wheel library instead animates the wheel to
		// the nearest item before it reports the end of scrolling.
		scrollingOffset = 0;
		invalidate();
		if (scrolling) {
			scrolling = false;
			for (int i = 0; i < scrollingListeners.size(); i++) {
				scrollingListeners.get(i).onScrollingFinished();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			finishScrolling();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float widest = 0;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		for (int i = 0; i < count; i++) {
			widest = Math.max(widest, highlightPaint.measureText(adapter.getItemText(i)));
		}
		int width = getPaddingLeft() + getPaddingRight() + (int) widest + itemHeight();
		int height = getPaddingTop() + getPaddingBottom() + itemHeight() * visibleItems;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = itemHeight();
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		canvas.drawRect(0, centerY - height / 2, getWidth(), centerY + height / 2, centerPaint);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * height + scrollingOffset + baselineShift;
			canvas.drawText(adapter.getItemText(index), x, y,
					adapter.isHighlighted(index) ? highlightPaint : textPaint);
		}
	}
}
