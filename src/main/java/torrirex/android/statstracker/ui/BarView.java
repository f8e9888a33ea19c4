/*
 * Draws the drawable stretched from the left padding edge across a fraction of the content width
 * and over the full padded height. Setting the drawable remeasures the view, because the
 * wrap_content height follows the drawable's intrinsic height; setting the fraction only redraws.
 */
package torrirex.android.statstracker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Percentage bar: draws its drawable from the left edge across the given fraction of the width
 * inside the padding.
 */
public class BarView extends View {

	private Drawable pctgeDrawable;
	private float pctge;

	public BarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPctgeDrawable(Drawable drawable) {
		pctgeDrawable = drawable;
		requestLayout();
		invalidate();
	}

	/**
	 * @param pct fraction from 0 to 1
	 */
	public void setPctge(float pct) {
		pctge = pct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content height is the drawable's own height.
		int drawableHeight = pctgeDrawable != null ? pctgeDrawable.getIntrinsicHeight() : 0;
		// Math.max turns the -1 that getIntrinsicHeight gives for a drawable with no intrinsic
		// size into 0, so only the padding is left.
		int height = Math.max(drawableHeight, 0) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pctgeDrawable != null) {
			int left = getPaddingLeft();
			int contentWidth = getWidth() - left - getPaddingRight();
			// Example: width 220 with padding 10 each side leaves 200, and 0.25 puts the right
			// edge at 10 + 50 = 60; the fraction is used as given, so values outside 0 to 1 reach
			// past or before the content.
			pctgeDrawable.setBounds(left, getPaddingTop(), left + Math.round(contentWidth * pctge),
					getHeight() - getPaddingBottom());
			pctgeDrawable.draw(canvas);
		}
	}
}
