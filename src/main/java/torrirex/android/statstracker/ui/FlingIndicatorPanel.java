/*
 * Draws a horizontal page indicator: a left arrow, a row of dots for earlier pages, the current
 * page's title, a row of dots for later pages and a right arrow. The constructor builds one dot
 * view per title plus the fixed children. setEnabledPosition must run before setTitles can rely on
 * the selected position. Each setEnabledPosition call redistributes the same dot views between the
 * left and right rows, so the current page shows as its title rather than a dot.
 */
package torrirex.android.statstracker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import torrirex.android.statstracker.R;

public class FlingIndicatorPanel extends LinearLayout {

	private TextView statsTypeTextView;
	private ImageView arrowLeftImageView;
	private ImageView arrowRightImageView;
	private ImageView[] dotViews;
	private LinearLayout dotsRight;
	private LinearLayout dotsLeft;
	private int amount;
	private int selectedPos;
	private String[] titles;

	public FlingIndicatorPanel(Context ctx, String[] titles, int dotResId, float distanceBetweenIndicatorsCoeff) {
		super(ctx);

		amount = titles.length;
		this.titles = titles;
		dotViews = new ImageView[amount];

		Resources res = ctx.getResources();
		int padTopGeneral = Math.round(res.getDimension(R.dimen.flingIndicatorTopPadding));
		setPadding(0, padTopGeneral, 0, -padTopGeneral);
		setGravity(Gravity.CENTER_VERTICAL);

		Drawable dotDrawable = res.getDrawable(dotResId);
		// The gap between dots is the dot's intrinsic width times the coefficient, split evenly on
		// both sides; with a coefficient of 0 the dots get no side padding.
		int distanceBetweenIndicators = Math.round(dotDrawable.getIntrinsicWidth() * distanceBetweenIndicatorsCoeff);
		int padDotSide = distanceBetweenIndicators / 2;
		int padDotTop = Math.round(res.getDimension(R.dimen.flingIndicatorDotTopPadding));

		for (int i = 0; i < amount; i++) {
			ImageView dotView = new ImageView(ctx);
			// All dots share the single drawable loaded above.
			dotView.setImageDrawable(dotDrawable);
			dotView.setPadding(padDotSide, padDotTop, padDotSide, 0);
			dotViews[i] = dotView;
		}

		statsTypeTextView = new TextView(ctx);
		statsTypeTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		statsTypeTextView.setTextAppearance(ctx, R.style.textStatsTypeIndicator);

		initUI(ctx);
	}

	public void setEnabledPosition(int pos) {
		selectedPos = pos;

		// At the first and last page the arrows become INVISIBLE, not GONE, so they keep their
		// space and the title does not shift.
		int leftVisibility = VISIBLE;
		int rightVisibility = VISIBLE;

		if (pos == 0) {
			leftVisibility = INVISIBLE;
		}

		if (pos + 1 == amount) {
			rightVisibility = INVISIBLE;
		}

		arrowLeftImageView.setVisibility(leftVisibility);
		arrowRightImageView.setVisibility(rightVisibility);

		// The dot views are reused, and a view can have only one parent, so each must leave its
		// old row before being added again. For example, with three titles and pos 1, dot 0 goes
		// left, dot 2 goes right and dot 1 is not shown.
		dotsLeft.removeAllViews();
		dotsRight.removeAllViews();

		for (int i = 0; i < pos; i++) {
			dotsLeft.addView(dotViews[i]);
		}

		for (int i = pos + 1; i < amount; i++) {
			dotsRight.addView(dotViews[i]);
		}

		statsTypeTextView.setText(titles[pos]);
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
		// Only the label is refreshed; the arrows and dots keep the layout of the last
		// setEnabledPosition call. The new array must have an entry at selectedPos.
		statsTypeTextView.setText(titles[selectedPos]);	
	}
	
	private void initUI(Context ctx) {
		Resources res = ctx.getResources();
		arrowLeftImageView = new ImageView(ctx);
		arrowLeftImageView.setImageResource(R.drawable.arrow_left);
		int arrowSidePadding = (int) res.getDimension(R.dimen.arrowPadding);
		arrowLeftImageView.setPadding(arrowSidePadding, 0, 0, 0);
		this.addView(arrowLeftImageView);

		dotsLeft = new LinearLayout(ctx);
		dotsLeft.setGravity(Gravity.RIGHT);
		dotsRight = new LinearLayout(ctx);
		// Both dot rows use these params, with zero width and weight 1, so they split the space
		// beside the title equally and keep it centred; dotsLeft's right gravity packs its dots
		// against the title.
		LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		this.addView(dotsLeft, lp);

		LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statsTypeTextView.setPadding(0, 0, 0, 5);
		this.addView(statsTypeTextView, lpText);

		this.addView(dotsRight, lp);

		arrowRightImageView = new ImageView(ctx);
		arrowRightImageView.setImageResource(R.drawable.arrow_right);
		arrowRightImageView.setPadding(0, 0, arrowSidePadding, 0);
		this.addView(arrowRightImageView);
	}

}
